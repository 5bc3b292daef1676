/*
 * Shows the others tab on top of BaseActivity. Normally it displays OthersTopFragment. When
 * launched with the from_shop_top extra, it opens the commercial-transactions-law web view
 * directly and records this, so that finish() slides the screen out to the right. showChangeDevice
 * stacks an IdTutorialFragment under the same OTHERS header, labelled as the change-device screen.
 * Bus subscribers handle now-playing state, fragment transitions and unexpected errors.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.info.IdTutorialFragment;
import com.bralerex.music.info.OthersTopFragment;
import com.bralerex.music.info.WebViewFragment;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

public class OthersActivity extends BaseActivity {

    // 特定商取引法からの起動だった場合はtrue
    private boolean fromShopTop = false;

    @Override
    protected final void initTopFragment() {
        HeaderState button = new HeaderState(HeaderKey.OTHERS);
        button.isSelected = false;
        button.isEnabled = true;
        button.label = getString(R.string.others);
        Fragment fragment = new OthersTopFragment();
        showFragment(fragment, button);
    }

    public final void showChangeDevice() {
        HeaderState button = new HeaderState(HeaderKey.OTHERS);
        // Marked selected, unlike the top screen built in initTopFragment, where isSelected is
        // false.
        button.isSelected = true;
        button.isEnabled = true;
        button.label = getString(R.string.change_device);
        Fragment fragment = new IdTutorialFragment();
        showFragmentStacked(fragment, false, button);
    }

    @Override
    public void finish() {
        super.finish();
        // 特定商取引法から飛ばされてきた場合
        if (fromShopTop) {
            // overridePendingTransition must follow finish() to take effect. The 0 means no enter
            // animation for the screen returning to view, while this one slides out to the right.
            this.overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // This local shadows the field; only the true branch copies it to the field, at the end of
        // that branch.
        boolean fromShopTop = intent.getBooleanExtra("from_shop_top", false);
        if (fromShopTop) {
            // 特定商取引法からの起動の場合は、特定商取引法のWebViewをそのまま開く
            WebViewFragment fragment = WebViewFragment.newInstance(4, false);
            HeaderState button = new HeaderState(HeaderKey.OTHERS);
            button.isSelected = true;
            button.isEnabled = true;
            button.label = getString(R.string.commercial_transactions_law);
            showFragment(fragment, button);

            this.fromShopTop = true;
        } else {
            initTopFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_other));
    }

    @Subscribe
    public void subscribeNowPlayingNotificate(BooleanHolder holder) {
        setNowPlaying(holder.flag);
    }

    @Subscribe
    public void subscribeTransition(FragmentEntry entry) {
        // 0 adds the fragment, 1 goes through transitionTo with the header state, and any other
        // containerId is ignored.
        switch (entry.containerId) {
            case 0: {
                addFragment(entry.fragment, entry.addToBackStack);
                break;
            }
            case 1: {
                transitionTo(entry.fragment, entry.addToBackStack, entry.listener);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void subscribeUnexpectedErrorEvent(UnexpectedErrorEvent event) {
        handleUnexpectedError();
    }
}
