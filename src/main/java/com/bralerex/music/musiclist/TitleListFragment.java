/*
 * Lists the titles that have downloaded music, and a tap on a title opens its detail screen
 * through TitleListItemClickListener. The list is first loaded in onActivityCreated, after
 * onCreateView has found the list view. reloadItems builds a new adapter from a fresh query when a
 * qualifying download finishes or delete mode ends. The fragment stays registered on the event bus
 * from onCreate to onDetach.
 */
package com.bralerex.music.musiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.service.downloadmanager.DownloadCategory;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * タイトルリストのFragment
 */

public final class TitleListFragment extends Fragment {

    /**
     * TitleListAdapter reads this directly for its size, ids and rows, so it is replaced together
     * with the adapter in reloadItems.
     */
    ArrayList<TitleItem> items;
    private BehindFooterListView list;
    private TitleListAdapter adapter;

    private void reloadItems() {

        items = TitleRepository.getTitlesWithDownloads();
        // A null result leaves the current list and adapter in place.
        if (items != null) {
            adapter.clear();
            adapter = new TitleListAdapter(this, getActivity(), items);
            list.removeFooter();
            list.setAdapter(adapter);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        items = TitleRepository.getTitlesWithDownloads();

        adapter = new TitleListAdapter(this, getActivity(), items);

        list.setAdapter(adapter);

        //リストアイテムクリック時のタイトル詳細を開くイベントリスナーセット
        list.setOnItemClickListener(new TitleListItemClickListener(this));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paired with BusProvider.getBus().unregister(this) in onDetach.
        BusProvider.getBus().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.music_tag_title_list_fragment, container, false);
        list = (BehindFooterListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event) {
        // Same filter as in TitleDetailFragment: TRY status is skipped, and so are category 0
        // events whose fileIndex is not 2.
        if (!(event.downloadItem.category.equals(DownloadCategory.TRY))) {

            // For example, a category 1 download reloads, a category 0 download with fileIndex 2
            // reloads, and one with fileIndex 0 does not.
            if (!(event.musicModel.getCategory() == 0 && event.fileIndex != 2)) {
                reloadItems();
            }
        }
    }

    @Subscribe
    public final void subscribeDeleteMode(DeleteModeEvent event) {
        // Only END reloads, so titles left with no downloads after delete mode drop out of the
        // list.
        if (DeleteMode.END == event.value) {
            reloadItems();
        }
    }
}
