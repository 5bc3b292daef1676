/*
 * Top music screen with four tabs (All, medley, title and tag), whose lists live as six sibling
 * fragments in the activity's fragment manager: two MusicListFragments, a title list, a tag list
 * and two empty placeholders. onCreate adds them once, or finds them again by tag after
 * re-creation. The navigation listeners and updateFragment then keep one of them visible by hiding
 * all six and showing one. The current tab is held only in the buttons' selected state. Between
 * resume and pause it listens for delete-mode events, locking its controls during delete mode.
 */
package com.bralerex.music.musiclist;

import com.squareup.otto.Subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerex.music.BaseActivity;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public final class MusicTopFragment extends AlertFragment {
    /**
     * The selected state marks the current tab; the navigation listeners set it and updateFragment
     * reads it.
     */
    ImageView allButton;
    ImageView medleyButton;
    ImageView titleButton;
    ImageView tagButton;
    private ImageView leftChara;
    private ImageView centerChara;
    private ImageView rightChara;

    /**
     * Package-private so the navigation listeners can hide and show them directly.
     */
    Fragment allFragment;
    Fragment medleyFragment;
    Fragment titleFragment;
    Fragment tagFragment;

    /**
     * emptyAllFragment keeps its shuffle navigation visible and emptyOtherFragment hides it.
     */
    Fragment emptyAllFragment;
    Fragment emptyOtherFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A re-created activity restores the six children itself; they are found again by tag.
        if (savedInstanceState != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            allFragment = fm.findFragmentByTag("all");
            medleyFragment = fm.findFragmentByTag("medley");
            titleFragment = fm.findFragmentByTag("title");
            tagFragment = fm.findFragmentByTag("tag");
            emptyAllFragment = fm.findFragmentByTag("emptyAll");
            emptyOtherFragment = fm.findFragmentByTag("emptyOther");
            return;
        }

        // Each child is added to R.id.list_container with a tag so onCreate can find it again
        // after re-creation. Only allFragment stays visible; the others are hidden in the same
        // transaction that adds them.
        allFragment = MusicListFragment.newInstance(1);

        // commit schedules the transaction on the main thread rather than running it at once.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, allFragment, "all").commit();

        medleyFragment = MusicListFragment.newInstance(2);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, medleyFragment, "medley").hide(medleyFragment).commit();

        titleFragment = new TitleListFragment();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, titleFragment, "title").hide(titleFragment).commit();

        tagFragment = new TagTitleListFragment();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, tagFragment, "tag").hide(tagFragment).commit();

        emptyAllFragment = EmptyMusicFragment.newInstance(true);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, emptyAllFragment, "emptyAll").hide(emptyAllFragment).commit();

        emptyOtherFragment = EmptyMusicFragment.newInstance(false);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.list_container, emptyOtherFragment, "emptyOther").hide(emptyOtherFragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view always starts with All selected, so after view re-creation updateFragment
        // shows the All list or its placeholder.
        View view = inflater.inflate(R.layout.music_top_fragment, null);

        allButton = (ImageView) view.findViewById(R.id.btn_navi_all);
        allButton.setOnClickListener(new AllNaviClickListener(this));
        allButton.setSelected(true);

        medleyButton = (ImageView) view.findViewById(R.id.btn_navi_medley);
        medleyButton.setOnClickListener(new MedleyNaviClickListener(this));
        medleyButton.setSelected(false);

        titleButton = (ImageView) view.findViewById(R.id.btn_navi_title);
        titleButton.setOnClickListener(new TitleNaviClickListener(this));
        titleButton.setSelected(false);

        tagButton = (ImageView)view.findViewById(R.id.btn_navi_tag);
        tagButton.setOnClickListener(new TagNaviClickListener(this));
        tagButton.setSelected(false);

        leftChara = (ImageView) view.findViewById(R.id.chara_left);
        centerChara = (ImageView) view.findViewById(R.id.chara_center);
        rightChara = (ImageView) view.findViewById(R.id.chara_right);

        // The characters start enabled and are disabled only while delete mode is on.
        leftChara.setEnabled(true);
        centerChara.setEnabled(true);
        rightChara.setEnabled(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Put out of place by a new top screen (a re-created activity, an id takeover), this one
        // takes its six children along, since they sit in the activity's fragment manager.
        if (isRemoving()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(allFragment).remove(medleyFragment).remove(titleFragment).remove(tagFragment)
                    .remove(emptyAllFragment).remove(emptyOtherFragment).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are not received; onResume re-registers and calls
        // updateFragment to re-check what each tab should show.
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        updateFragment();
    }

    // Shows the list for the selected tab, or the empty placeholder when it has no content.
    private void updateFragment() {

        // With no downloaded songs at all, every tab shows emptyAllFragment, whichever button is
        // selected.
        if (MusicRepository.getDownloadedMusic().size() == 0) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(allFragment).hide(medleyFragment).hide(titleFragment).hide(tagFragment)
                    .hide(emptyOtherFragment)
                    .show(emptyAllFragment).commit();

        } else {
            Fragment designType = null;

            // Example: medley is selected and songs are downloaded but no medleys are, so the
            // medley branch picks emptyAllFragment.
            if (allButton.isSelected()) {
                if (MusicRepository.getDownloadedMusic().size() == 0) {
                    designType = emptyAllFragment;
                } else {
                    designType = allFragment;
                }
            } else if (medleyButton.isSelected()) {
                if (MusicRepository.getDownloadedMedleys().size() == 0) {
                    designType = emptyAllFragment;
                } else {
                    designType = medleyFragment;
                }
            } else if (titleButton.isSelected()) {
                // The title and tag tabs use emptyOtherFragment as their placeholder, the one
                // without shuffle navigation.
                if (TitleRepository.getTitlesWithDownloads().size() == 0) {
                    designType = emptyOtherFragment;
                } else {
                    designType = titleFragment;
                }
            } else if (tagButton.isSelected()) {
                // Tags are counted in the pref_lang language, "en" when unset, as the navigation
                // listeners do.
                if (TagRepository.getTagsSorted(PreferenceStore.getString(getActivity(), "pref_lang", "en")).size() == 0) {
                    designType = emptyOtherFragment;
                } else {
                    designType = tagFragment;
                }
            }

            // Every other child is hidden, since a tab's list may have emptied since the nav
            // listener showed it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(allFragment).hide(medleyFragment).hide(titleFragment).hide(tagFragment)
                    .hide(emptyOtherFragment)
                    .hide(emptyAllFragment)
                    .show(designType).commit();
        }
    }

    @Subscribe
    public void subscribeDeleteMode(DeleteModeEvent event) {
        // START means a list entered delete mode. Navigation and characters are locked so the
        // visible list cannot change mid-delete. A dismiss through the activity posts END via
        // DeleteModeExitCallback.
        if (DeleteMode.START == event.value) {
            allButton.setEnabled(false);
            medleyButton.setEnabled(false);
            titleButton.setEnabled(false);
            tagButton.setEnabled(false);
            leftChara.setEnabled(false);
            centerChara.setEnabled(false);
            rightChara.setEnabled(false);
            ((BaseActivity) getActivity()).setOnDismissListener(new DeleteModeExitCallback(this));
        } else if (DeleteMode.END == event.value) {
            // DeleteMode.END ends delete mode. Controls are restored and the dismiss listener is
            // cleared.
            allButton.setEnabled(true);
            medleyButton.setEnabled(true);
            titleButton.setEnabled(true);
            tagButton.setEnabled(true);
            leftChara.setEnabled(true);
            centerChara.setEnabled(true);
            rightChara.setEnabled(true);
            ((BaseActivity)getActivity()).clearOnDismissListener();
        }
        // Runs for every event value, so after END a tab whose list was emptied by deletions
        // switches to its placeholder.
        updateFragment();
    }
}
