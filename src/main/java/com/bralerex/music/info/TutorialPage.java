package com.bralerex.music.info;

/**
 * チュートリアル用Page情報
 */
final class TutorialPage {
    /** ページ種別 */
    int type;

    /** 背景画像リソース */
    int mainImageRes;

    /** アイコンリソース. */
    int iconRes;

    /** タイトル文字列. */
    String title;

    /** 詳細文字列. */
    String detail;
}
