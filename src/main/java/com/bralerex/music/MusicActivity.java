/*
 * Shows the music tab on top of BaseActivity. The top screen is a MusicTopFragment under a MUSIC
 * header. Events posted on the bus drive playback, the now-playing state, fragment transitions and
 * unexpected-error handling. The public deleteMode flag is read by onBackPressed, so that back
 * ends delete mode instead of leaving. The pref_is_id_takeover_music flag is cleared each time the
 * top screen is built, and it makes a later onNewIntent rebuild that screen only if it has been
 * set again.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.musiclist.MusicTopFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public class MusicActivity extends BaseActivity {

    /**
     * Starts false, so back behaves normally until some caller sets this flag.
     */
    public boolean deleteMode;

    @Override
    protected final void initTopFragment() {
        HeaderState button = new HeaderState(HeaderKey.MUSIC);
        button.isSelected = false;
        button.isEnabled = true;
        button.label = getString(R.string.music);
        Fragment fragment = new MusicTopFragment();
        showFragment(fragment, button);

        // Clearing the flag here means onNewIntent reinitialises only when the flag has been set
        // to true since this screen was last built.
        PreferenceStore.putBoolean(MusicActivity.this, "pref_is_id_takeover_music", false);
    }

    @Override
    public void onBackPressed() {
        // When deleteMode is true, back posts DeleteMode.END and never leaves the activity.
        if (deleteMode) {
            BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.END));
        } else {
            super.onBackPressed();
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

        if (PreferenceStore.getBoolean(this, "pref_is_id_takeover_music")) {
            initTopFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_music));
    }

    @Subscribe
    public void subscribeNowPlayingNotificate(BooleanHolder holder) {
        setNowPlaying(holder.flag);
    }

    @Subscribe
    public void subscribePlayMusic(MusicListHolder holder) {
        // Negative positions are ignored. For example, a holder with position -1 starts no
        // playback, while position 0 plays the first of holder.records.
        if (holder.position >= 0) playMusic(holder.records, holder.position, holder.expanded, false);
    }

    @Subscribe
    public void subscribeTransition(FragmentEntry entry) {
        // containerId 0 adds the fragment, optionally to the back stack. 1 goes through
        // transitionTo with the header state in entry.listener. Any other id is dropped without
        // effect.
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
