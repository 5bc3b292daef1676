/*
 * Opens OthersActivity when tapped, after the parent's debounce, passing the boolean extra
 * "from_shop_top" set to true.
 */
package com.bralerex.music.shop;

import android.content.Intent;
import android.view.View;

import com.bralerex.music.OthersActivity;
import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class OpenOthersClickListener extends DebouncedClickListener {
    final ShopTopFragment fragment;

    OpenOthersClickListener(ShopTopFragment shopTopFragment) {
        this.fragment = shopTopFragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), OthersActivity.class);
        intent.putExtra("from_shop_top", true);
        this.fragment.startActivity(intent);
        // The transition override must come right after startActivity to apply to it; the new
        // screen slides in from the right while the current one uses the hold animation.
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
    }
}
