/*
 * Toggles the fragment's extra-items section between shown and hidden on each debounced tap,
 * keeping the label text and arrow image in step with the section's visibility.
 */
package com.bralerex.music.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class OtherItemsToggleListener extends DebouncedClickListener {
    final SpecialDetailFragment fragment;
    final LinearLayout itemsLayout;
    final TextView toggleText;
    final ImageView arrowImage;

    OtherItemsToggleListener(SpecialDetailFragment fragment, LinearLayout llOtherItem, TextView txtExpand, ImageView imgExpand) {
        this.fragment = fragment;
        this.itemsLayout = llOtherItem;
        this.toggleText = txtExpand;
        this.arrowImage = imgExpand;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // The section's visibility is the only state: VISIBLE collapses it, while GONE or
        // INVISIBLE expands it.
        if (itemsLayout.getVisibility() == View.VISIBLE) {
            toggleText.setText(fragment.getString(R.string.view_other_items_show));
            itemsLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.special_arrow_down);
            // Returning here keeps the expand branch below from undoing the collapse just made.
            return;
        }
        // The label switches to the hide text since the section is now open.
        toggleText.setText(fragment.getString(R.string.view_other_items_hide));
        itemsLayout.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.drawable.special_arrow_top);
    }
}
