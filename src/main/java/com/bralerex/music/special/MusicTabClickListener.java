package com.bralerex.music.special;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

/**
 * A debounced click listener class for music tab.
 */
final class MusicTabClickListener extends DebouncedClickListener {
    final SpecialTopFragment fragment;
    final ImageView musicTab;
    final ImageView medleyTab;

    /**
     * Constructs a MusicTabClickListener object.
     * @param fragment the SpecialTopFragment object which owns myself
     * @param musicTab the ImageView for music tab
     * @param medleyTab the ImageView for medley tab
     */
    MusicTabClickListener(SpecialTopFragment fragment, ImageView musicTab, ImageView medleyTab) {
        super();
        this.fragment = fragment;
        this.musicTab = musicTab;
        this.medleyTab = medleyTab;
    }

    /**
     * Acts only when the medley tab is active, so a click on the current tab makes no transaction
     * and sends no analytics event. tabPosition is updated before switchTab.
     */
    @Override
    public final void onDebouncedClick(View v) {
        if (fragment.tabPosition == 1) {
            fragment.tabPosition = 0;
            musicTab.setImageResource(R.drawable.special_tab_music_on);
            medleyTab.setImageResource(R.drawable.special_tab_medley_off);

            SpecialTopFragment.switchTab(fragment, 0);
            AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_special), fragment.getString(R.string.ga_event_act_select), fragment.getString(R.string.ga_event_label_songs));
        }
    }
}
