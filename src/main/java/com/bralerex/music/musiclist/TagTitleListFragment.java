/*
 * Lists all tags sorted for the saved pref_lang language and opens a tag's detail on tap. The list
 * is first built in onActivityCreated, after onCreateView has found listView, and is rebuilt with
 * a fresh adapter on refresh events, on non-trial download completions and when delete mode ends.
 * Bus registration runs from onCreate to onDetach.
 */
package com.bralerex.music.musiclist;

import com.squareup.otto.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.RefreshEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class TagTitleListFragment extends AlertFragment {

    ArrayList<TagInfo> tags;
    private BehindFooterListView listView;
    private TagListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here depends on listView, which onCreateView assigns earlier in the lifecycle.
        tags = TagRepository.getTagsSorted(PreferenceStore.getString(getActivity(), "pref_lang", "en"));
        adapter = new TagListAdapter(this, getActivity(), tags);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TagItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
        View view = infalter.inflate(R.layout.music_tag_title_list_fragment, container, false);
        listView = (BehindFooterListView) view.findViewById(android.R.id.list);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(final MusicDownloadCompleteEvent task) {
        // Same filter as TagDetailFragment: trial downloads are skipped, and other downloads
        // reload only for a non-zero category or a fileIndex of 2.
        if (!task.downloadItem.category.equals(DownloadCategory.TRY) && ((task.musicModel.getCategory() != 0 || task.fileIndex == 2))) {
            reloadList();
        }

    }

    @Subscribe
    public void subScribeTagChangeEvent(final RefreshEvent event) {
        reloadList();
    }

    /**
     * Replaces tags first and then the adapter, so the new adapter's count follows the new list; a
     * null result leaves the current adapter attached.
     */
    private void reloadList() {
        tags = TagRepository.getTagsSorted(PreferenceStore.getString(getActivity(), "pref_lang", "en"));
        if (tags != null) {
            adapter.clear();
            adapter = new TagListAdapter(this, getActivity(), tags);
            listView.removeFooter();
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void subscribeDeleteMode(final DeleteModeEvent event) {
        // Only the END event reloads, so counts changed by deletions show once delete mode is
        // over.
        if (DeleteMode.END == event.value) {
            reloadList();
        }
    }

}
