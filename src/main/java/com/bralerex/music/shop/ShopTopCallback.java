/*
 * Receives the shop top API result for ShopTopFragment. On success with at least one music item,
 * it stores the model on the fragment and posts the product ids on the bus as a SHOP_TOP list,
 * leaving the spinner up for the price step. On an error or an empty list, it swaps the spinner
 * for the empty view. Both paths do nothing once the fragment has left its activity.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.ShopTopModel;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

final class ShopTopCallback implements ApiCallback {
    final ShopTopFragment fragment;

    ShopTopCallback(ShopTopFragment shopTopFragment) {
        this.fragment = shopTopFragment;
    }

    @Override
    public final void onError(int statusCode) {
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.emptyView.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE means the message saved under "pref_api_error_msg" is shown, or an
        // empty text if none is saved; any other value goes to setText(int) and so must be a
        // string resource id.
        if (Integer.MIN_VALUE == statusCode) {
            this.fragment.emptyView.setText(PreferenceStore.getString(this.fragment.getActivity(), "pref_api_error_msg", ""));
        } else {
            this.fragment.emptyView.setText(statusCode);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ShopTopModel shopTop = (ShopTopModel) obj;
        if (this.fragment.getActivity() != null) {
            if (shopTop.getMusic().size() > 0) {
                ArrayList<String> productIds = new ArrayList<>();
                for (MusicModel music : shopTop.getMusic()) {
                    productIds.add(music.getProductId());
                }
                this.fragment.shopTop = shopTop;
                BusProvider.getBus().post(new StringListHolder(productIds, com.bralerex.music.event.ListType.SHOP_TOP));
                return;
            }
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
