/*
 * Shows the tracks under one tag, with the tag name, a track count, a shuffle bar and a delete
 * mode. The list is loaded lazily in onResume, and bus events for download completion, refresh and
 * delete-mode end reload or re-render it; the first two are ignored until onResume has built the
 * adapter. Delete mode is entered here and mirrored into the hosting MusicActivity, and leaving it
 * either updates the count or pops this screen when the tag has no tracks left.
 */
package com.bralerex.music.musiclist;

import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerex.music.MusicActivity;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.RefreshEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class TagDetailFragment extends PlayingGuardFragment {

    /**
     * Read by the adapter for row state and click enabling and by TrackItemClickListener; change
     * it only together with adapter.notifyDataSetChanged so the rows follow.
     */
    boolean deleteMode;
    long tagId;

    /**
     * Backing data for TagDetailAdapter's count, ids and rows; DeleteConfirmListener removes
     * entries from it directly.
     */
    ArrayList<MusicItem> musicList;

    BehindFooterListView listView;
    TextView musicCountText;
    RelativeLayout shuffleNavi;
    private LinearLayout shuffleLayout;
    TagDetailAdapter adapter;

    /**
     * Packs the tag id, name and preformatted count into the arguments bundle; onCreate restores
     * tagId from the tag_id key.
     */
    public static TagDetailFragment newInstance(long tid, String tagname, String musicCount) {
        TagDetailFragment fragment = new TagDetailFragment();

        Bundle args = new Bundle();
        args.putLong("tag_id", tid);
        args.putString("name", tagname);
        args.putString("music_count", musicCount);
        fragment.setArguments(args);

        return fragment;
    }

    final ArrayList<MusicItem> loadMusicList() {
        // Searches by this fragment's tagId, passing -1L, false and false as the other arguments
        // and the saved pref_lang language, which defaults to en.
        return MylistRepository.searchMusic(-1L, tagId, false, false, PreferenceStore.getString(getActivity(), "pref_lang", "en"));
    }

    /**
     * Stores the flag in the activity's deleteMode field. It is set true on entering delete
     * mode and false on leaving it.
     */
    private void setActivityDeleteMode(boolean status) {
        ((MusicActivity) getActivity()).deleteMode = status;
    }

    /**
     * Switches the list into delete mode and notifies subscribers.
     */
    void enterDeleteMode() {
        // The flag is set before notifying so that rebinding rows already sees delete mode and
        // shows the delete buttons.
        deleteMode = true;
        adapter.notifyDataSetChanged();
        setActivityDeleteMode(true);
        shuffleNavi.setVisibility(View.GONE);
        listView.removeFooter();
        // This fragment also receives this START post, but subscribeDeleteMode acts only on
        // DeleteMode.END.
        BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.START));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView; listView has already been assigned by then.
        listView.setOnItemClickListener(new TrackItemClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Bus registration spans onAttach to onDetach, matching the unregister call there.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments tagId stays 0.
            tagId = getArguments().getLong("tag_id");
        }
        deleteMode = false;
    }

    @Override
    public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
        View view = infalter.inflate(R.layout.music_tag_detail_fragment, container, false);
        // tagInfo is dereferenced without a null check, so the tag must exist in the repository.
        final TagInfo tagInfo = TagRepository.getTag(tagId);

        shuffleNavi = (RelativeLayout) view.findViewById(R.id.fl_shuffle_navi);
        shuffleLayout = (LinearLayout) view.findViewById(R.id.ll_music_shuffle);
        shuffleLayout.setOnClickListener(new TagDetailShuffleClickListener(this));

        listView = (BehindFooterListView) view.findViewById(android.R.id.list);

        final TextView tagNameText = (TextView) view.findViewById(R.id.txt_tag_name);
        tagNameText.setText(tagInfo.name);
        tagNameText.setMovementMethod(ScrollingMovementMethod.getInstance());

        musicCountText = (TextView) view.findViewById(R.id.txt_music_count);
        // The header count comes from the repository when the view is created; later updates come
        // from the event handlers and deletions.
        musicCountText.setText(String.format(getString(R.string.format_music_num), TagRepository.getTagMusicCount(tagId)));

        ImageView deleteButton = (ImageView) view.findViewById(R.id.btn_delete_mode);
        deleteButton.setOnClickListener(new TagDetailDeleteModeClickListener(this));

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
        // Only the first resume loads the list; later resumes keep the existing adapter and rely
        // on bus events for updates.
        if (adapter == null) {
            musicList = loadMusicList();
            adapter = new TagDetailAdapter(this, getActivity(), musicList);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(final MusicDownloadCompleteEvent task) {
        // Trial downloads never refresh the list. Other downloads do when the track's category is
        // non-zero or fileIndex is 2.
        if (!task.downloadItem.category.equals(DownloadCategory.TRY) && ((task.musicModel.getCategory() != 0 || task.fileIndex == 2))) {
            if (adapter != null) {
                musicList = loadMusicList();
                // Clearing and re-adding keeps the same adapter attached to the list view instead
                // of creating a new one.
                adapter.clear();
                adapter.addAll(musicList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void subScribeTagChangeEvent(final RefreshEvent event) {
        if (adapter != null) {
            musicList = loadMusicList();
            adapter.clear();
            adapter.addAll(musicList);
            adapter.notifyDataSetChanged();
            // Here the count is the reloaded list's size, and an empty tag hides the shuffle bar.
            musicCountText.setText(String.format(getString(R.string.format_music_num), musicList.size()));
            if (musicList.size() == 0) {
                shuffleNavi.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void subscribeDeleteMode(final DeleteModeEvent event) {
        if (DeleteMode.END == event.value) {
            deleteMode = false;
            adapter.notifyDataSetChanged();
            setActivityDeleteMode(false);
            shuffleNavi.setVisibility(View.VISIBLE);
            // With tracks left the header count is refreshed; with none, for example after
            // deleting a tag's last track and ending delete mode, the fragment is popped from the
            // back stack.
            long tagCount = TagRepository.getTagMusicCount(tagId);
            if (0 != tagCount) {
                musicCountText.setText(String.format(getString(R.string.format_music_num), tagCount));
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

}
