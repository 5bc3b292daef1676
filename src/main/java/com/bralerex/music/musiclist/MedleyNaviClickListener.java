package com.bralerex.music.musiclist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

/**
 * Handles a tap on a nav button. The switch goes by the clicked view's id, so behaviour matches
 * the other nav listeners for the same button.
 */
final class MedleyNaviClickListener extends DebouncedClickListener {
    final MusicTopFragment fragment;

    MedleyNaviClickListener(MusicTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // A single transaction hides all six children and shows one, so two lists never appear
        // together.
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();

        Fragment designType = null;

        transaction.hide(fragment.allFragment);
        transaction.hide(fragment.medleyFragment);
        transaction.hide(fragment.titleFragment);
        transaction.hide(fragment.tagFragment);
        transaction.hide(fragment.emptyAllFragment);
        transaction.hide(fragment.emptyOtherFragment);

        // Clear every selection first. Afterwards exactly one button is selected, which
        // updateFragment relies on.
        fragment.allButton.setSelected(false);
        fragment.medleyButton.setSelected(false);
        fragment.titleButton.setSelected(false);
        fragment.tagButton.setSelected(false);

        // Each case shows its list, or a placeholder when its data set is empty. emptyAllFragment
        // serves all and medley; emptyOtherFragment serves title and tag.
        switch (v.getId()) {
            case R.id.btn_navi_all: {
                if (MusicRepository.getDownloadedMusic().size() == 0) {
                    designType = fragment.emptyAllFragment;
                } else {
                    designType = fragment.allFragment;
                }
                fragment.allButton.setSelected(true);
                // An analytics event is sent on every tap, including a re-tap of the tab already
                // selected.
                AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_music), fragment.getString(R.string.ga_event_act_select), fragment.getString(R.string.ga_event_label_all));
                break;
            }
            case R.id.btn_navi_medley: {
                if (MusicRepository.getDownloadedMedleys().size() == 0) {
                    designType = fragment.emptyAllFragment;
                } else {
                    designType = fragment.medleyFragment;
                }
                fragment.medleyButton.setSelected(true);
                AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_music), fragment.getString(R.string.ga_event_act_select), fragment.getString(R.string.ga_event_label_medley));
                break;
            }
            case R.id.btn_navi_title: {
                if (TitleRepository.getTitlesWithDownloads().size() == 0) {
                    designType = fragment.emptyOtherFragment;
                } else {
                    designType = fragment.titleFragment;
                }
                fragment.titleButton.setSelected(true);
                AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_music), fragment.getString(R.string.ga_event_act_select), fragment.getString(R.string.ga_event_label_title));
                break;
            }
            case R.id.btn_navi_tag: {
                // Tag emptiness uses the current language preference, default "en".
                if (TagRepository.getTagsSorted(PreferenceStore.getString(fragment.getActivity(), "pref_lang", "en")).size() == 0) {
                    designType = fragment.emptyOtherFragment;
                } else {
                    designType = fragment.tagFragment;
                }
                fragment.tagButton.setSelected(true);
                AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_music), fragment.getString(R.string.ga_event_act_select), fragment.getString(R.string.ga_event_label_tag));
                break;
            }
        }
        // The show is queued after the six hides in the same transaction, so the chosen child ends
        // up visible.
        transaction.show(designType);
        transaction.commit();
    }
}
