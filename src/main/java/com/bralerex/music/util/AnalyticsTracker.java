package com.bralerex.music.util;

import android.app.Activity;

import com.bralerex.music.PokemonApplication;
import com.bralerex.music.TrackerType;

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
    com.google.android.gms.a.g tracker =
            application.getTracker(TrackerType.APP_TRACKER);

    // 画面タグの設定
    tracker.a("&cd", screenTag);
    tracker.a(new com.google.android.gms.a.c().a());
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
    com.google.android.gms.a.g tracker =
            application.getTracker(TrackerType.APP_TRACKER);

    // イベントの生成と送信
    com.google.android.gms.a.d event = new com.google.android.gms.a.d();
    event.a("&ec", category);
    event.a("&ea", action);
    event.a("&el", label);
    tracker.a(event.a());

    // ログ用文字列（出力なし）
    new StringBuilder("category=").append(category)
            .append(", action=").append(action)
            .append(", label=").append(label);
  }

}
