/*
 * Base fragment giving subclasses openShop, which serializes any model to JSON with Gson and
 * starts ShopActivity with it, the filter mode and the shop navigation button id, then slides the
 * new screen in from the right.
 */
package com.bralerex.music.special;

import android.content.Intent;

import com.google.gson.Gson;
import com.bralerex.music.ShopActivity;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.fragment.GlobalNaviFragment;

import jp.pokemon.music.R;

public class ShopNavFragment extends AlertFragment {
    protected final <T> void openShop(int filterMode, T model) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(model);
        Intent intent = new Intent(getActivity(), ShopActivity.class);
        intent.putExtra("shop_detail", jsonString);
        intent.putExtra("filterMode", filterMode);
        intent.putExtra(GlobalNaviFragment.KEY_BUTTON_ID, R.id.btn_navi_shop);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
    }
}
