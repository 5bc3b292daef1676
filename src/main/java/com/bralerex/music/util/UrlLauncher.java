/*
 * Opens a URI with an ACTION_VIEW intent only after the package manager reports that some activity
 * can handle it, and returns whether it was launched.
 */
package com.bralerex.music.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * URLランチャー
 */
public final class UrlLauncher {

  /**
   * 解決できる場合のみ指定のURIを開く
   *
   * @param context コンテキスト
   * @param uriString URI
   * @return 実行結果：URIが開けた場合 true / 開けなかった場合 false
   */
  public static boolean openUriIfResolvable(final Context context, final String uriString) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
    List<ResolveInfo> activities = context.getPackageManager()
            .queryIntentActivities(intent, 0);
    // An empty match list means there is no handler. Starting the intent in that case would throw
    // ActivityNotFoundException, which this check prevents.
    boolean isIntentSafe = activities != null && !activities.isEmpty();
    if (isIntentSafe) {
      context.startActivity(intent);
    }
    return isIntentSafe;
  }
}
