/*
 * Sends Google Analytics hits through the tracker that PokemonApplication provides for
 * APP_TRACKER. sendScreenName stores the screen name on the tracker and then sends a screen view.
 * sendEvent sends one event hit with a category, action and label.
 */
package com.bralerex.music.util;

import android.app.Activity;

import com.bralerex.music.PokemonApplication;
import com.bralerex.music.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics
 */
public class AnalyticsTracker {

  // タグ名
  private static final String TAG =
          AnalyticsTracker.class.getName();

  /**
   * Google Analytics / 画面タグの送信
   *
   * @param fromActivity 画面タグ遷移元アクティビティ
   * @param screenTag 画面タグ
   */
  public static void sendScreenName(final Activity fromActivity,
                                    final String screenTag) {
    // アプリケーショントラッカーの取得
    PokemonApplication application =
            ((PokemonApplication) fromActivity.getApplication());
    // The cast assumes the activity's application is a PokemonApplication; any other class throws
    // ClassCastException.
    Tracker tracker =
            application.getTracker(TrackerType.APP_TRACKER);

    // 画面タグの設定
    tracker.set("&cd", screenTag);
    // The screen name is set on the tracker rather than on the hit, so it stays attached to later
    // hits from this tracker until another name replaces it.
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * Google Analytics イベントタグの送信
   *
   * @param fromActivity 画面タグ遷移元アクティビティ
   * @param category イベントカテゴリ
   * @param action アクション
   * @param label ラベル
   */
  public static void sendEvent(final Activity fromActivity,
                               final String category,
                               final String action,
                               final String label) {
    // アプリケーショントラッカーの取得
    PokemonApplication application =
            ((PokemonApplication) fromActivity.getApplication());
    Tracker tracker =
            application.getTracker(TrackerType.APP_TRACKER);

    // イベントの生成と送信
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    // These fields are set only on this builder, so unlike the screen name they are not kept on
    // the tracker.
    event.set("&ec", category);
    event.set("&ea", action);
    event.set("&el", label);
    tracker.send(event.build());

    // ログ用文字列（出力なし）
    new StringBuilder("category=").append(category)
            .append(", action=").append(action)
            .append(", label=").append(label);
  }

}
