/*
 * Opens the tutorial as its own TutorialActivity rather than as a fragment through the event bus,
 * started from the others top fragment on a debounced tap.
 */
package com.bralerex.music.info;

import android.content.Intent;
import android.view.View;

import com.bralerex.music.TutorialActivity;
import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

/**
 * チュートリアル表示リスナ
 *
 */
final class TutorialClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    TutorialClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        // Activityとして新規ページ起動
        Intent intent = new Intent(
                fragment.getActivity(), TutorialActivity.class);
        // overridePendingTransition must follow startActivity to take effect; it slides the new
        // screen in from the right while the current one holds.
        fragment
                .startActivity(intent);
        // アクティビティSlideInアニメーションセット
        fragment
                .getActivity()
                .overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.hold);
    }
}
