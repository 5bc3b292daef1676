/*
 * Flag constants for base64 encoding; they can be OR-ed together, so NO_PADDING | NO_WRAP gives 3.
 */
package com.bralerex.music.util;

/**
 * Base64エンコード種別（android.util.Base64 のフラグと同じ値）
 */
public final class Base64Mode {

  public static final int DEFAULT = 0;
  public static final int NO_PADDING = 1;
  public static final int NO_WRAP = 2;
  public static final int CRLF = 4;
  public static final int NO_CLOSE = 16;
}
