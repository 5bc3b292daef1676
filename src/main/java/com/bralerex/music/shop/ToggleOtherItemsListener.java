/*
 * Expands or collapses the extra-items section of the music detail screen, using the content
 * layout's current visibility as the only state.
 */
package com.bralerex.music.shop;

import android.view.View;

import jp.pokemon.music.R;

final class ToggleOtherItemsListener implements View.OnClickListener {
    final MusicDetailCallback parent;

    ToggleOtherItemsListener(MusicDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        // The label text and the arrow icon follow the new visibility, so each tap flips all three
        // together. GONE also removes the collapsed section from the layout.
        if (parent.fragment.otherItemsContentLayout.getVisibility() == View.VISIBLE) {
            // 閉じる
            parent.fragment.otherItemsText.setText(parent.fragment.getString(R.string.view_other_items_show));
            parent.fragment.otherItemsContentLayout.setVisibility(View.GONE);
            parent.fragment.arrowIcon.setImageResource(R.drawable.special_arrow_down);
        } else {
            // 開く
            parent.fragment.otherItemsText.setText(parent.fragment.getString(R.string.view_other_items_hide));
            parent.fragment.otherItemsContentLayout.setVisibility(View.VISIBLE);
            parent.fragment.arrowIcon.setImageResource(R.drawable.special_arrow_top);
        }
    }
}
