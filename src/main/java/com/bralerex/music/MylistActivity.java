/*
 * Shows the mylist tab on top of BaseActivity, with the same bus subscribers as the music tab for
 * playback, now-playing state, transitions and errors. Building the top screen also checks for
 * news. If any recent InformationItem was distributed after the stored pref_newest_info_date, a
 * MyListInfoFragment is stacked above the MylistTopFragment. onNewIntent rebuilds the screen only
 * when pref_is_id_takeover_mylist, which is cleared on each build, has been set again.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralerex.music.database.mylist.InformationRepository;
import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.model.InformationItem;
import com.bralerex.music.mylist.MyListInfoFragment;
import com.bralerex.music.mylist.MylistTopFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import java.util.Date;
import java.util.List;

import jp.pokemon.music.R;

public class MylistActivity extends BaseActivity {
    @Override
    protected final void initTopFragment() {
        HeaderState button = new HeaderState(HeaderKey.MYLIST);
        button.isSelected = false;
        button.isEnabled = true;
        button.label = getString(R.string.mylist);
        Fragment fragment = new MylistTopFragment();
        showFragment(fragment, button);

        PreferenceStore.putBoolean(MylistActivity.this, "pref_is_id_takeover_mylist", false);

        // The stored date string is parsed with Date(String). With no stored value the fallback
        // 2000/01/01 is used, so an item distributed in 2001 already counts as new and opens the
        // info fragment.
        Date dateB = new Date(PreferenceStore.getString(this, "pref_newest_info_date", "2000/01/01 00:00:00"));
        List<InformationItem> itemList = InformationRepository.getRecentInformations();
        for (InformationItem item : itemList) {
            // distributeDate must be set on every recent item, or after() throws.
            Date dateA = item.distributeDate;
            if (dateA.after(dateB)) {
                // break stops at the first newer item, so the info fragment is stacked at most
                // once per build, however many items are new.
                showFragmentStacked(MyListInfoFragment.newInstance(), true, button);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without the flag a new intent leaves the current fragments untouched.
        if (PreferenceStore.getBoolean(this, "pref_is_id_takeover_mylist")) {
            initTopFragment();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_mylist));
    }

    @Subscribe
    public void subscribeNowPlayingNotificate(BooleanHolder holder) {
        setNowPlaying(holder.flag);
    }

    @Subscribe
    public void subscribePlayMusic(MusicListHolder holder) {
        // The position is passed on exactly as received; unlike MusicActivity, this handler does
        // not skip negative positions.
        playMusic(holder.records, holder.position, holder.expanded, false);
    }

    @Subscribe
    public void subscribeTransition(FragmentEntry entry) {
        // Same routing as the other tab activities: 0 adds the fragment, 1 transitions with a
        // header state, and other ids are ignored.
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
