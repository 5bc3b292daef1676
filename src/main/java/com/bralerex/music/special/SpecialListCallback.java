/*
 * Receives the first page of special music for a SpecialListFragment and builds its list. onError
 * hides the spinner and shows an error text. When the player service is not running, onSuccess
 * first purges expired downloaded files. For a non-empty page it then advances page, stores
 * hasMore, rebuilds musicList and the adapter, and links each model to its local SpecialFile row.
 * It also queues auto downloads for items without content and attaches the item click and scroll
 * listeners. The scroll listener then loads later pages through LoadMoreCallback.
 */
package com.bralerex.music.special;

import android.view.View;

import com.activeandroid.query.Select;
import com.bralerex.music.database.SpecialFile;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.MusicPlayerService;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.service.downloadmanager.DownloadType;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.DownloadChecker;
import com.bralerex.music.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A callback class to handle passing of data from network callback to the owning fragment.
 */
final class SpecialListCallback implements PagedCallback {
    final SpecialListFragment fragment;

    /**
     * Constructs a SpecialListCallback object.
     * @param fragment the SpecialListFragment which owns this class
     */
    SpecialListCallback(SpecialListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int identifier) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.errorText.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE means the text comes from the pref_api_error_msg preference, which is
        // empty when unset; any other value is used as a string resource id.
        if (Integer.MIN_VALUE == identifier) {
            fragment.errorText.setText(PreferenceStore.getString(fragment.getActivity(), "pref_api_error_msg", ""));
        } else {
            fragment.errorText.setText(identifier);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object data, boolean hasMore) {
        List<MusicModel> returnedList = (List<MusicModel>) data;

        // A detached fragment has no activity, so the result is dropped before any view or
        // database row is touched.
        if (fragment.getActivity() == null) {
            return;
        }

        // Delete the special files which have passed expiration date
        if (!AppUtils.isServiceRunning(fragment.getActivity(), MusicPlayerService.class)) {
            // The cutoff is midnight at the start of today: at 15:30, a file whose distribution
            // ended at 23:00 yesterday is purged, while one ending at 09:00 today is not.
            Calendar deletionCal = Calendar.getInstance();
            deletionCal.set(Calendar.HOUR_OF_DAY, 0);
            deletionCal.set(Calendar.MINUTE, 0);
            deletionCal.set(Calendar.SECOND, 0);
            deletionCal.set(Calendar.MILLISECOND, 0);

            List<SpecialFile> deletionTargets = new Select().from(SpecialFile.class)
                    .where("distribute_end_at < ? and is_delete = 0", deletionCal.getTimeInMillis()).execute();
            ArrayList<SpecialFileInfo> infoArray = new ArrayList<>();
            for (SpecialFile target : deletionTargets) {
                infoArray.add(new SpecialFileInfo(target));
            }

            // Each target's files are removed from disk, skipping blank paths and files already
            // gone. Its row is then flagged through isDelete and saved instead of being removed.
            for (SpecialFileInfo info : infoArray) {
                for (String path : info.fileNames) {
                    if (!AppUtils.isBlank(path)) {
                        File delFile = new File(path);
                        if (delFile.exists()) {
                            delFile.delete();
                        }
                    }
                }
                SpecialFile targetFile = new Select().from(SpecialFile.class).where("_id = ?", info.id).executeSingle();
                targetFile.isDelete = true;
                targetFile.save();
            }
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.errorText.setVisibility(View.GONE);
        // Display error message if there is no item
        if (returnedList.size() <= 0) {
            fragment.noContentLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Display special music list
        ++fragment.page;
        // hasMore holds the server's flag. The scroll listener asks for another page
        // only while it is true.
        fragment.hasMore = hasMore;
        fragment.musicList = new ArrayList<>();
        fragment.musicList.addAll(returnedList);
        if (fragment.adapter != null) {
            fragment.adapter.clear();
        }
        // Only a row with is_delete = 0 and a positive id sets specialId, which PlayClickListener
        // later uses to fetch the file; otherwise the model keeps its own value.
        for (MusicModel music : fragment.musicList) {
            long masterId = music.getId();
            SpecialFile entity = new Select().from(SpecialFile.class).where("master_id = ? and is_delete = 0", masterId).executeSingle();
            long id = -1;
            if (entity != null) {
                id = entity.getId();
            }
            if (0 < id) {
                music.setSpecialId(id);
            }
        }
        // The adapter is given fragment.musicList itself, which LoadMoreCallback appends to before
        // calling notifyDataSetChanged.
        fragment.adapter = new SpecialListAdapter(fragment, fragment.getActivity(), fragment.musicList);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.listView.setVisibility(View.VISIBLE);

        // Auto download
        com.squareup.otto.Bus bus = BusProvider.getBus();
        for (MusicModel music : returnedList) {
            if (!DownloadChecker.hasDownloadableContent(music, DownloadCategory.SPECIAL)) {
                if (music.getCategory() == 0) {
                    bus.post(new DownloadPair(music, DownloadType.SPECIAL_AUTO_DOWNLOAD_SINGLE));
                } else {
                    bus.post(new DownloadPair(music, DownloadType.SPECIAL_AUTO_DOWNLOAD_MEDLEY));
                }
            }
        }

        /*
         * Listeners
         */
        fragment.listView.setOnItemClickListener(new SpecialListItemClickListener(this));
        // The scroll listener reads the page and hasMore values set above, so it must be
        // attached after them.
        fragment.listView.setOnScrollListener(new SpecialScrollListener(this));
    }
}
