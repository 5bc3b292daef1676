/*
 * Encodes a string to Base64 with android.util.Base64, translating the app's Base64Mode constants
 * into the matching Base64 flags. A null input gives null.
 */
package com.bralerex.music.util;

import android.util.Base64;

/**
 * Base64
 */
public final class Base64Helper {

  /**
   * Base64でエンコードする
   *
   * 文字列をBase64でエンコードする。
   *
   * @param str 文字列
   * @param encodeFlag エンコード種別
   * @return Base64文字列 null可
   */
  public static String encodeBase64(final String str, final int encodeFlag) {
    String base64Id;

    if (null == str) { // 引数エラー防止
      base64Id = null;
    } else {
      // getBytes without a charset uses the platform default charset, which is UTF-8 on Android.
      byte[] strBytes = str.getBytes();

      int flag = -1;

      switch (encodeFlag) {
        case Base64Mode.DEFAULT:
          flag = Base64.DEFAULT;
          break;
        case Base64Mode.CRLF:
          flag = Base64.CRLF;
          break;
        case Base64Mode.NO_WRAP:
          flag = Base64.NO_WRAP;
          break;
        case Base64Mode.NO_CLOSE:
          flag = Base64.NO_CLOSE;
          break;
        case Base64Mode.NO_PADDING:
          flag = Base64.NO_PADDING;
          break;
        default:
          break;
      }
      base64Id = Base64.encodeToString(strBytes, flag);
    }
    return base64Id;
  }
}
