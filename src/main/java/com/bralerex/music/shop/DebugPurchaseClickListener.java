/*
 * Handles a tap by writing 1 to the "debug_type" preference through the fragment's activity and
 * showing a short toast, so any later read of that key sees the new value.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.Toast;

import com.bralerex.music.util.PreferenceStore;

final class DebugPurchaseClickListener implements View.OnClickListener {
    final ShopTopFragment fragment;

    DebugPurchaseClickListener(ShopTopFragment shopTopFragment) {
        this.fragment = shopTopFragment;
    }

    @Override
    public final void onClick(View view) {
        PreferenceStore.putInt(this.fragment.getActivity(), "debug_type", 1);
        Toast.makeText(this.fragment.getActivity(), "実購入テストモード", Toast.LENGTH_SHORT).show();
    }
}
