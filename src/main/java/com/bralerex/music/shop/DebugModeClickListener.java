/*
 * When clicked, stores 0 under the "debug_type" preference and shows a short toast, using the
 * owning fragment's activity as the context for both.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.Toast;

import com.bralerex.music.util.PreferenceStore;

final class DebugModeClickListener implements View.OnClickListener {
    final ShopTopFragment shopTop;

    DebugModeClickListener(ShopTopFragment shopTop) {
        this.shopTop = shopTop;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.putInt(shopTop.getActivity(), "debug_type", 0);
        Toast.makeText(shopTop.getActivity(), "APIテストモード", Toast.LENGTH_SHORT).show();
    }
}
