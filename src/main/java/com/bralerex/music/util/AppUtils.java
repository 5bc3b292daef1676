/*
 * Groups independent, stateless helpers for package info, formatting, files, services, device
 * checks, string validation and small conversions. isTooLong builds on isBlank, and encodeBase64
 * delegates to Base64Helper. Most helpers catch their failures, print the stack trace and return a
 * fallback value instead of throwing.
 */
package com.bralerex.music.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーティリティクラス（アプリ用）
 */
public final class AppUtils {

  /**
   * バージョンコードの取得
   *
   * @param context コンテキスト
   * @return 取得失敗時はInteger.MIN_VALUEを返す
   */
  public static int getVersionCode(final Context context) {
    int versionCode = Integer.MIN_VALUE;
    try {
      // Any exception here keeps the Integer.MIN_VALUE sentinel, which callers can compare
      // against.
      versionCode = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0)
              .versionCode;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return versionCode;
  }

  /**
   * バージョン名の取得
   *
   * @param context コンテキスト
   * @return 取得失敗時は空文字を返す
   */
  public static String getVersionName(final Context context) {
    String versionName = "";
    try {
      versionName = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0)
              .versionName;
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    return versionName;
  }

  /**
   * ゼロパディングの文字列化
   *
   * @param number        整数値
   * @param digitsRequest 文字列化させたい桁数
   * @return ゼロパディングの文字列
   */
  public static String formatZeroPadded(final int number,
                                        final int digitsRequest) {
    String strFormat = "";
    // Builds a pattern of digitsRequest zeros, which makes DecimalFormat output at least that many
    // digits. For example, 7 with 3 gives "007". Longer numbers are not cut: 1234 with 3 gives
    // "1234".
    for (int i = 0; i < digitsRequest; i++) {
      strFormat += "0";
    }
    DecimalFormat decimalFormat = new DecimalFormat(strFormat);
    return decimalFormat.format(number);
  }

  /**
   * 日付文字列化
   *
   * @param format 日付フォーマット ex) yyyy/MM/dd HH:mm
   * @param date 日付
   * @return 日付文字列
   */
  public static String formatDate(final String format,
                                  final Date date) {
    // A new SimpleDateFormat on each call avoids sharing a formatter that is not thread-safe; the
    // default locale and time zone apply.
    SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat(format);
    return simpleDateFormat.format(date);
  }

  /**
   * ファイル／ディレクトリの削除
   *
   * @param file 削除対象のファイルまたはディレクトリ
   */
  public static void deleteRecursively(final File file) {
    // Children are deleted depth-first before their directory, because File.delete removes only
    // empty directories. The return values of delete are not checked.
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
      }
      if (file.isDirectory()) {
        File[] children = file.listFiles();
        for (int i = 0; i < children.length; i++) {
          deleteRecursively(children[i]);
        }
        file.delete();
      }
    }
  }

  /**
   * サービスが実行中かチェック
   *
   * @param context コンテキスト
   * @param serviceClass Serviceクラス
   * @return 実行中：true / 停止中：false
   */
  public static boolean isServiceRunning(final Context context,
                                         final Class serviceClass) {
    String serviceClassName = serviceClass.getName();
    ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // From Android 8.0 onward this call returns only the calling app's own services, so only those
    // can be found.
    List<ActivityManager.RunningServiceInfo> runningServices =
            activityManager.getRunningServices(Integer.MAX_VALUE);
    if (runningServices != null) {
      for (ActivityManager.RunningServiceInfo runningService : runningServices) {
        String className = runningService.service.getClassName();
        if (className.endsWith(serviceClassName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 文字列が NULL、空文字、空白（全角・半角）のみの場合に true
   *
   * @param str 対象文字列
   * @return 対象文字列が NULL、空文字、空白（全角・半角）のみの場合はtrue
   */
  public static boolean isBlank(final String str) {
    boolean isBlank = false;
    if (str == null || str.length() == 0) {
      isBlank = true;
    } else if (str != null) {
      // Strips leading and trailing whitespace, including the full-width space, which String.trim
      // does not remove. For example, a string made only of full-width and half-width spaces
      // becomes empty and counts as blank.
      String trimStr = str.replaceAll("^[\\s　]*", "")        // 前方の空白を削除
              .replaceAll("[\\s　]*$", ""); // 後方の空白を削除
      if (trimStr.length() == 0) {
        isBlank = true;
      }
    }

    return isBlank;
  }

  /**
   * 文字列が NULL または空文字の場合に true
   *
   * @param str 対象文字列
   * @return 対象文字列が NULL または空文字の場合はtrue
   */
  public static boolean isEmpty(final String str) {
    return str == null || str.length() == 0;
  }

  /**
   * 文字列が255文字を超えているかどうか
   *
   * @param str 対象の文字列
   * @return 文字列が255文字を超えている場合にtrue
   */
  public static boolean isTooLong(final String str) {
    boolean result = false;
    // isBlank is checked first, so a blank string is never too long. A string with 256 non-blank
    // characters returns true.
    if (!isBlank(str) && 255 < str.length()) {
      result = true;
    }
    return result;
  }

  /**
   * 文字列が半角文字のみで表現されているかどうか
   *
   * @param str 対象の文字列
   * @return 文字列が半角文字のみ、またはNULL・空文字の場合にtrue
   */
  public static boolean isAscii(final String str) {
    boolean result = false;
    if (!(str != null && !str.equals(""))) {
      result = true;
    } else {
      // Accepts only printable ASCII from space to tilde plus the half-width katakana range, and
      // the whole string must match. Any other character, such as a full-width letter, makes the
      // result false.
      result = Pattern.compile("[ -~｡-ﾟ]+").matcher(str).matches();
    }
    return result;
  }

  /**
   * ルートユーザー確認
   *
   * @param context コンテキスト
   * @return ルートユーザー：true、非ルートユーザー：false
   */
  public static boolean isRooted(final Context context) {
    // The checks run from cheapest to most expensive and stop at the first positive: a fixed APK
    // path, an installed package name, an su binary in common directories, and finally trying to
    // start su.
    boolean isRooted = false;
    try {
      isRooted = (new File("/system/app/Superuser.apk").exists());
    } catch (Exception e) {
      // ignore ex. security exception
    }
    if (!isRooted) {
      try {
        context.getPackageManager()
                .getApplicationInfo("com.noshufou.android.su", 0);
        isRooted = true;
      } catch (PackageManager.NameNotFoundException e) {
        // ignore
      }
    }
    if (!isRooted) {
      String[] rootedSuCandidates = {
              "/sbin/",
              "/system/bin/",
              "/system/xbin/",
              "/data/local/xbin/",
              "/data/local/bin/",
              "/system/sd/xbin/",
              "/system/bin/failsafe/",
              "/data/local/"
      };

      for (int i = 0; i < rootedSuCandidates.length; i++) {
        String file = rootedSuCandidates[i];
        if (new File(file + "su").exists()) {
          isRooted = true;
          break;
        }
      }
    }
    if (!isRooted) {
      try {
        // If starting su does not throw, the process is destroyed at once and the device counts as
        // rooted; only an IOException from exec counts as not rooted.
        Runtime.getRuntime().exec("su").destroy();
        isRooted = true;
      } catch (IOException e) {
        // ignore
      }
    }
    return isRooted;
  }

  /**
   * orderid 文字列に変換
   *
   * @param res JSON文字列
   * @return orderidの値
   */
  public static String getOrderId(final String res) {
    String orderId = "";
    JSONObject jsonObject;
    try {
      // Invalid JSON and JSON without an orderId key both leave the empty string.
      jsonObject = new JSONObject(res);
      orderId = jsonObject.getString("orderId");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return orderId;
  }

  /**
   * 現在日時のフォーマット
   *
   * @param pattern フォーマット用パターン 例）HH:mm
   * @return フォーマット後のデータ
   */
  public static String formatCurrentTime(final String pattern) {
    Date date = new Date();
    SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat(pattern);
    return simpleDateFormat.format(date);
  }

  /**
   * 時分秒の編集（時間が０の場合は削除する）
   *
   * @param orgText 時分秒のデータ
   * @return 編集後の時分秒のデータ
   */
  public static String stripLeadingHours(final String orgText) {
    String str = orgText;
    if (!TextUtils.isEmpty(str)) {
      String[] texts = str.split(":");
      // Only a value with more than two parts whose hours are "00" is shortened. For example,
      // "00:03:25" becomes "03:25", while "01:03:25" and "03:25" pass through unchanged.
      if (2 != texts.length && "00".equals(texts[0])) {
        // 時間が"00"だった場合、時間を削除する
        str = texts[1] + ":" + texts[2];
      }
    }
    return str;
  }

  /**
   * 文字列をbase64変換して返す
   *
   * @param src base64化したい文字列
   * @return base64した文字列
   */
  public static String encodeBase64(final String src) {
    String strEncode = "";
    try {
      // A failure gives an empty string. A null src gets null back from Base64Helper without an
      // exception, so the result is null.
      strEncode = Base64Helper.encodeBase64(src, Base64Mode.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return strEncode;
  }
}
