/*
 * Reads and writes single values in the app's private SharedPreferences file "pref". Each method
 * opens the file from the given Context, so all callers share one store. Writes use commit, which
 * writes to disk synchronously and blocks the calling thread, so a value is saved by the time a
 * put method returns.
 */
package com.bralerex.music.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences格納／取得。
 * ファイル名："pref"
 */
public final class PreferenceStore {

  /**
   * プリファレンス格納 (int型)
   *
   * @param context コンテキスト
   * @param key キー
   * @param value 値
   */
  public static void putInt(final Context context,
                            final String key,
                            final int value) {
    // プリファレンス設定取得
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, value);
    // commit returns whether the write succeeded, but that result is not used here.
    editor.commit();
  }

  /**
   * プリファレンス格納 (String型)
   *
   * @param context コンテキスト
   * @param key キー
   * @param value 値
   */
  public static void putString(final Context context,
                               final String key,
                               final String value) {
    // プリファレンス設定取得
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * プリファレンス格納 (boolean型)
   *
   * @param context コンテキスト
   * @param key キー
   * @param value 値
   */
  public static void putBoolean(final Context context,
                                final String key,
                                final boolean value) {
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * プリファレンス 取得 (boolean型)
   *
   * @param context コンテキスト
   * @param key キー
   * @return Preferences
   */
  public static boolean getBoolean(final Context context,
                                    final String key) {
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    // A missing key reads as false, so an unset flag cannot be told apart from an explicit false.
    return (preferences.getBoolean(key, false));
  }

  /**
   * プリファレンス 取得 (int型)
   *
   * @param context コンテキスト
   * @param key キー
   * @param defValue 既定値
   * @return Preferences
   */
  public static int getInt(final Context context,
                            final String key,
                            final int defValue) {
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    // If the key holds a value of another type, SharedPreferences throws ClassCastException, so
    // each key must always be written with the matching put method.
    return (preferences.getInt(key, defValue));
  }

  /**
   * プリファレンス 取得 (String型)
   *
   * @param context コンテキスト
   * @param key キー
   * @param defValue 既定値
   * @return Preferences
   */
  public static String getString(final Context context,
                                  final String key,
                                  final String defValue) {
    SharedPreferences preferences =
            context.getSharedPreferences("pref",
                    Context.MODE_PRIVATE);
    // defValue is returned only when the key is absent. Storing null with putString removes the
    // key, so it also reads back as defValue.
    return (preferences.getString(key, defValue));
  }

}
