/*
 * Int codes for the tutorial page kinds, numbered 0 to 3 in declaration order.
 */
package com.bralerex.music.info;

/**
 * チュートリアルページ種別 (ヘッダー・フッター・ページャドットの配色)
 */
final class TutorialType {
    static final int SPECIAL = 0;
    static final int PLAYER = 1;
    static final int SHOP = 2;
    static final int OTHERS = 3;
}
