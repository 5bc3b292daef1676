/*
 * Activity that calls finish in onCreate, so it sets no content and closes as soon as it starts.
 */
package com.bralerex.music;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空の画面。新しいタスクで開かれ、前のタスクを消した後すぐ閉じる。
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
