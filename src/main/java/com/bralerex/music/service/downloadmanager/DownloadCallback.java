/*
 * Handles the outcome of one queued download for MusicDownloadManagerService. On success it
 * encrypts the received bytes into a per-music folder under the app's files directory. It then
 * inserts or updates the matching database rows (special file, music or trial file, plus titles,
 * tags and medley links) and posts a completion event. On failure it posts an error event instead.
 * Both paths clear the service's currentTask and then either stop the service when pendingTasks is
 * empty or start the next request, so only one download is in flight at a time.
 */
package com.bralerex.music.service.downloadmanager;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.bralerex.music.database.MedleyDetail;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.SpecialFile;
import com.bralerex.music.database.SpecialMedleyDetail;
import com.bralerex.music.database.SpecialTagRelation;
import com.bralerex.music.database.Tag;
import com.bralerex.music.database.TagRelation;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.TrialFile;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TagRelationRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.util.AesCipher;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.pokemon.music.R;

final class DownloadCallback implements ApiCallback {

    /**
     * Returned when no file record id is reported for a download.
     */
    private static final long NO_FILE_ID = -2147483648L;

    /**
     * The owning service; this callback reads and resets its currentTask and reads its
     * pendingTasks, so it relies on the service still holding its queue when the callback runs.
     */
    final MusicDownloadManagerService service;

    DownloadCallback(MusicDownloadManagerService service) {
        this.service = service;
    }

    /**
     * Reports the failure for the current task, then advances the queue the same way onSuccess
     * does; it reads service.currentTask, so a request must be in flight when this runs.
     */
    @Override
    public final void onError(int errorCode) {
        BusProvider.getBus().post(new MusicDownloadErrorEvent(service.currentTask.music, service.currentTask.type, errorCode));
        // Must be cleared before startNextDownload, which polls a new request only while
        // currentTask is null.
        service.currentTask = null;
        if (service.pendingTasks.size() == 0) {
            service.stopSelf();
        } else {
            service.startNextDownload();
        }
    }

    /**
     * The target path is filesDir/folderName/musicId/(fileIndex+1)+extension; for example, MUSIC
     * category, music id 42, loop-capable, fileIndex 1 gives filesDir + "/music/42/2.ogg".
     */
    @Override
    public final void onSuccess(Object o) {
        DownloadResult result = (DownloadResult) o;
        String.format("Complete download Name: %s, File No: %d", result.music.getName(), result.fileIndex);
        try {
            Context context = service.getApplicationContext();
            String dirPath = context.getFilesDir().getPath() + "/" + result.type.category.folderName + "/" + result.music.getId();
            File dir = new File(dirPath);
            // The result of mkdirs is not checked; if the folder is still missing, createNewFile
            // or FileOutputStream throws IOException and the catch below reports file_write_error.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs(); // create the folders
            }
            // The file name is the one-based part number, so fileIndex 0 becomes "1.ogg" and a
            // trial download (fileIndex 9) becomes "10.mp3" or "10.ogg".
            String extension = result.music.isAvailableLoop() ? ".ogg" : ".mp3";
            File outFile = new File(dir, (result.fileIndex + 1) + extension);

            String userId = PreferenceStore.getString(context, "pref_user_id", "abncefg123");
            // Element 0 is used as the AES key and element 1 as the IV, both derived from the user
            // id kept in preferences, so the stored bytes depend on that id.
            String[] keyMaterial = AesCipher.deriveKeyAndIv(userId);
            String aesKey = keyMaterial[0];
            String aesIV = keyMaterial[1];

            // createNewFile returns false when the file already exists; FileOutputStream then
            // truncates it, so a repeated download overwrites the earlier file.
            outFile.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile))) {
                // encrypt the downloaded file before storing it
                byte[] encryptedByteArray = AesCipher.encryptAes(result.data, aesKey, aesIV);
                bos.write(encryptedByteArray);
                bos.flush();
            }

            // record file info
            long fileId = recordDownloadedFile(result, outFile.getPath());
            MusicDownloadCompleteEvent completedEvent = new MusicDownloadCompleteEvent(result.music, result.type, result.fileIndex, fileId);
            BusProvider.getBus().post(completedEvent);
        } catch (IOException e) {
            e.printStackTrace();
            MusicDownloadErrorEvent requestFailEvent = new MusicDownloadErrorEvent(result.music, result.type, R.string.file_write_error);
            BusProvider.getBus().post(requestFailEvent);
        } finally {
            service.currentTask = null;
            if (service.pendingTasks.size() == 0) {
                service.stopSelf();
            } else {
                service.startNextDownload();
            }
        }
    }

    /**
     * Chooses the record kind by category: SPECIAL and MUSIC store the path in slot fileIndex, and
     * anything else (the TRY category) stores it as the trial path and yields NO_FILE_ID.
     */
    private static long recordDownloadedFile(DownloadResult result, String filePath) {
        long fileId;
        if (result.type.category == DownloadCategory.SPECIAL) {
            fileId = recordSpecialFile(result.music, filePath, result.fileIndex);
        } else if (result.type.category == DownloadCategory.MUSIC) {
            fileId = recordMusicFile(result.music, filePath, result.fileIndex);
        } else {
            fileId = recordTrialFile(result.music, filePath);
        }
        return fileId;
    }

    /**
     * Merges the new part path into the stored non-deleted special file for this music, or into
     * fresh info from the network model, and returns whatever saveSpecialFileInfo returns.
     */
    private static long recordSpecialFile(MusicModel musicModel, String filePath, int fileIndex) {
        // create a new SpecialFile record or load an existing one from db
        SpecialFile specialFile = new Select().from(SpecialFile.class).where("master_id = ? and is_delete = 0", musicModel.getId()).executeSingle();
        SpecialFileInfo fileInfo = null;
        if (specialFile != null) {
            fileInfo = new SpecialFileInfo(specialFile);
        }
        // With no stored record, or one without a first-part path, the info is rebuilt from the
        // network model; saveSpecialFileInfo never stores later parts before the first, so nothing
        // useful is discarded.
        if (fileInfo == null || fileInfo.fileNames[0] == null) {
            fileInfo = new SpecialFileInfo(musicModel);
        }
        // assign a file path to the corresponding file slot
        fileInfo.fileNames[fileIndex] = filePath;
        long fileId = saveSpecialFileInfo(musicModel, fileInfo);
        return fileId;
    }

    private static long recordMusicFile(MusicModel musicModel, String filePath, int fileIndex) {
        // load an existing music record or create a new MusicItem object
        MusicItem music = MusicRepository.getMusic(musicModel.getId());
        // Same rebuild rule as for special files: a stored item without a first-part path is
        // replaced by a fresh MusicItem built from the model.
        if (music == null || music.fileNames[0] == null) {
            music = new MusicItem(musicModel);
        }
        // assign a file path to the corresponding file slot
        music.fileNames[fileIndex] = filePath;
        long fileId = saveMusicInfo(musicModel, music);
        return fileId;
    }

    /**
     * A trial keeps a single path per music, so an existing record simply gets its path replaced;
     * no row id is reported.
     */
    private static long recordTrialFile(MusicModel musicModel, String filePath) {
        // load an existing trial record or create a new TrialFileItem object
        TrialFileItem music = TrialFileRepository.getTrialFile(musicModel.getId());
        if (music == null) {
            music = new TrialFileItem(musicModel);
        }
        // change file path to new one
        music.trialUrl = filePath;
        saveTrialInfo(music);
        return NO_FILE_ID;
    }

    /**
     * Inserts or updates the non-deleted SpecialFile row for this master id, its title, medley
     * members and tags, and returns the row id, or NO_FILE_ID when a later loop part arrives
     * before the first.
     */
    private static long saveSpecialFileInfo(MusicModel musicInfo, SpecialFileInfo specialInfo) {
        SpecialFile specialFile = new Select().from(SpecialFile.class).where("master_id = ? and is_delete = 0", musicInfo.getId()).executeSingle();
        if (specialFile == null) {
            specialFile = new SpecialFile();
        }

        // Stays true for files without loop parts, so a single-part file is complete on its first
        // save.
        boolean isDownloadComplete = true;
        /*
         * A later loop part arrived while the first part is not recorded yet.
         */
        boolean isFirstPartMissing = musicInfo.isAvailableLoop() && TextUtils.isEmpty(specialFile.fileName1) && (!TextUtils.isEmpty(specialInfo.fileNames[1]) || !TextUtils.isEmpty(specialInfo.fileNames[2]));

        // Parts of one request are queued in index order with the same type, so they run 0, 1, 2;
        // if part 0 failed, parts 1 and 2 find an empty stored fileName1 and are dropped here
        // without saving.
        if (!isFirstPartMissing) {
            if (specialInfo.isAvailableLoop) {
                // A title is created only when none exists for the title id; an existing title is
                // left unchanged.
                Title title = new Select().from(Title.class).where("master_id = ?", musicInfo.getTitleId()).executeSingle();
                if (title == null) {
                    title = new Title();
                    title.masterId = musicInfo.getTitleId();
                    title.name = musicInfo.getTitle();
                    title.series = musicInfo.getSeries();
                    title.releaseDate = musicInfo.getReleaseDate();
                    title.thumbnail = musicInfo.getThumbnail();
                    title.save();
                }
                specialFile.title = title;
                specialFile.fileName2 = specialInfo.fileNames[1];
                specialFile.fileName3 = specialInfo.fileNames[2];
                /*
                 * Check file complete
                 */
                if (TextUtils.isEmpty(specialFile.fileName1) || TextUtils.isEmpty(specialFile.fileName2) || TextUtils.isEmpty(specialFile.fileName3)) {
                    isDownloadComplete = false;
                }
            }
            // isDlCompleted is only ever set to true here, never reset to false.
            if (isDownloadComplete) {
                specialFile.isDlCompleted = true;
            }
            specialFile.additionalInfo = specialInfo.additionalInfo;
            specialFile.arranger = specialInfo.arranger;
            specialFile.category = specialInfo.category;
            specialFile.composer = specialInfo.composer;
            specialFile.distributeEndAt = specialInfo.distributeEndAt;
            specialFile.fileName1 = specialInfo.fileNames[0];
            specialFile.isAvailableLoop = specialInfo.isAvailableLoop;
            specialFile.loopCount = specialInfo.loopCount;
            specialFile.masterId = specialInfo.masterId;
            specialFile.name = specialInfo.name;
            specialFile.playTime = specialInfo.playTime;
            specialFile.thumbnail = specialInfo.thumbnail;
            // The lookup above skips rows with is_delete set, so a previously deleted entry gets a
            // new row rather than having its old row reused.
            specialFile.isDelete = false;
            specialFile.save();

            // Medley members are linked by the special file's master id, not by its row id.
            if (musicInfo.getHaveMusic() != null) {
                saveHasMusic(specialFile.masterId, musicInfo.getHaveMusic());
            }

            // Save tags
            for (TagModel tagModel : musicInfo.getTag()) {
                // Each tag is found by master id or inserted through TagRepository; the local row
                // id found here is what SpecialTagRelation stores.
                Tag existingTag = new Select().from(Tag.class).where("master_id = ?", tagModel.getId()).executeSingle();
                long tagId;
                if (existingTag == null) {
                    tagId = TagRepository.saveTag(tagModel);
                } else {
                    tagId = existingTag.getId();
                }

                // music--tag relation
                SpecialTagRelation existingTagMusicPair = new Select().from(SpecialTagRelation.class).where("music_id = ? AND tag_id= ?", specialInfo.masterId, tagId).executeSingle();
                // A relation is added only when a special file row with this master id exists and
                // the tag row loads; the identical lookup repeated just before the insert keeps
                // the pair unique.
                if (existingTagMusicPair == null) {
                    // check music table in db
                    SpecialFile existingMusic = new Select().from(SpecialFile.class).where("master_id = ?", specialInfo.masterId).executeSingle();
                    if (existingMusic != null) {
                        Tag tag = Tag.load(Tag.class, tagId);
                        if (tag != null) {
                            existingTagMusicPair = new Select().from(SpecialTagRelation.class).where("music_id = ? AND tag_id = ?", specialInfo.masterId, tagId).executeSingle();
                            if (existingTagMusicPair == null) {
                                SpecialTagRelation musicPair = new SpecialTagRelation();
                                musicPair.music_id = specialInfo.masterId;
                                musicPair.tag_id = tagId;
                                musicPair.save();
                            }
                        }
                    }
                }
            }
            // This row id reaches MusicDownloadCompleteEvent as its fileId.
            return specialFile.getId();
        }
        return NO_FILE_ID;
    }

    /**
     * Loads the row by the item's id when one is set, otherwise starts a new row; master id and
     * path are copied only when a path is present, but the row is saved either way.
     */
    private static void saveTrialInfo(TrialFileItem musicInfo) {
        TrialFile trialFile = null;
        if (musicInfo.id != null) {
            trialFile = TrialFile.load(TrialFile.class, musicInfo.id);
        }
        if (trialFile == null) {
            trialFile = new TrialFile();
        }
        if (musicInfo.trialUrl != null) {
            trialFile.masterId = musicInfo.masterId;
            trialFile.trialUrl = musicInfo.trialUrl;
        }
        trialFile.save();
    }

    /**
     * Inserts or updates the Music row for musicInfo.masterId, plus a title for category 0, tags,
     * and medley links for category 1; it returns NO_FILE_ID on every path, so music completion
     * events carry no row id.
     */
    private static long saveMusicInfo(MusicModel musicModel, MusicItem musicInfo) {
        Music existingMusic = new Select().from(Music.class).where("master_id = ?", musicInfo.masterId).executeSingle();
        if (existingMusic == null) {
            existingMusic = new Music();
        }
        /*
         * A later loop part arrived while the first part is not recorded yet.
         */
        boolean isFirstPartMissing = musicInfo.isAvailableLoop
                && TextUtils.isEmpty(existingMusic.fileName1)
                && (!TextUtils.isEmpty(musicInfo.fileNames[1]) || !TextUtils.isEmpty(musicInfo.fileNames[2]));

        // Same first-part rule as for special files: a later loop part with no stored first path
        // is not saved.
        if (isFirstPartMissing) {
            return NO_FILE_ID;
        }

        // Category 0 music gets its title created or refreshed from the model, with a null or
        // empty title stored as an empty string.
        if (musicInfo.category == 0) {
            // check title master_id
            Title title = new Select().from(Title.class).where("master_id = ?", musicModel.getTitleId()).executeSingle();
            if (title == null) {
                title = new Title();
            }
            title.masterId = musicModel.getTitleId();
            title.releaseDate = musicModel.getReleaseDate();
            title.series = musicModel.getSeries();
            title.thumbnail = musicModel.getThumbnail();
            if (TextUtils.isEmpty(musicModel.getTitle())) {
                title.name = "";
            } else {
                title.name = musicModel.getTitle();
            }
            title.save();
            existingMusic.title = title;
        }

        boolean isDownloadComplete = true;
        // Parts 2 and 3 are copied before the check while fileName1 still holds the stored value,
        // so completion is reached only on a save that finds all three paths present.
        if (musicModel.isAvailableLoop()) {
            existingMusic.fileName2 = musicInfo.fileNames[1];
            existingMusic.fileName3 = musicInfo.fileNames[2];
            /*
             * Check file complete
             */
            if (TextUtils.isEmpty(existingMusic.fileName1) || TextUtils.isEmpty(existingMusic.fileName2) || TextUtils.isEmpty(existingMusic.fileName3)) {
                isDownloadComplete = false;
            }
        }
        if (isDownloadComplete) {
            existingMusic.isDlCompleted = true;
        }
        existingMusic.masterId = musicInfo.masterId;
        existingMusic.category = musicInfo.category;
        existingMusic.name = musicInfo.name;
        existingMusic.furigana = musicInfo.furigana;
        existingMusic.playTime = musicInfo.playTime;
        existingMusic.composer = musicInfo.composer;
        existingMusic.arranger = musicInfo.arranger;
        existingMusic.additionalInfo = musicInfo.additionalInfo;
        existingMusic.thumbnail = musicInfo.thumbnail;
        existingMusic.isAvailableLoop = musicInfo.isAvailableLoop;
        existingMusic.loopCount = musicInfo.loopCount;
        existingMusic.fileName1 = musicInfo.fileNames[0];
        // The update time is formatted with the pattern yyyyMMddHHmmss.
        existingMusic.update_at = AppUtils.formatCurrentTime("yyyyMMddHHmmss");
        existingMusic.save();

        //Save tags
        for (TagModel tagModel : musicModel.getTag()) {
            Tag existingTag = new Select().from(Tag.class).where("master_id = ?", tagModel.getId()).executeSingle();
            long tagId;
            if (existingTag == null) {
                tagId = TagRepository.saveTag(tagModel);
            } else {
                tagId = existingTag.getId();
            }

            // music--tag relation
            TagRelation existingTagMusicPair = new Select().from(TagRelation.class).where("music_id = ? AND tag_id= ?", musicInfo.masterId, tagId).executeSingle();
            // The relation is added through TagRelationRepository only when none exists yet for
            // this master id and tag row id.
            if (existingTagMusicPair == null) {
                TagRelationRepository.addTagToMusic(musicInfo.masterId, tagId);
            }
        }

        // Category 1 is handled as a medley: each contained music gets a stub Music row (and a
        // title stub) if missing, plus a MedleyDetail linking it to this music with its start
        // time.
        if (1 == musicInfo.category && musicModel.getHaveMusic() != null) {
            for (MusicModel musicModelOfMedley : musicModel.getHaveMusic()) {
                Music connectedMusic = new Select().from(Music.class).where("master_id = ?", musicModelOfMedley.getId()).executeSingle();

                long musicId;
                if (connectedMusic == null) {
                    Title title = new Select().from(Title.class).where("master_id = ?", musicModelOfMedley.getTitleId()).executeSingle();
                    if (title == null) {
                        title = new Title();
                        title.masterId = musicModelOfMedley.getTitleId();
                        title.name = musicModelOfMedley.getTitle();
                        title.save();
                    }

                    connectedMusic = new Music();
                    connectedMusic.title = title;
                    connectedMusic.masterId = musicModelOfMedley.getId();
                    connectedMusic.name = musicModelOfMedley.getName();
                    musicId = connectedMusic.save();
                } else {
                    musicId = connectedMusic.getId();
                }

                // MedleyDetail is keyed on local row ids; existingMusic was saved above, so getId
                // returns its row id, and an existing pair has its start time overwritten.
                long medleyMusicId = existingMusic.getId();
                String playTime = musicModelOfMedley.getPlayTime();

                Music medleyMusic = Music.load(Music.class, medleyMusicId);
                if (medleyMusic != null) {
                    Music music = Music.load(Music.class, musicId);
                    if (music != null) {
                        // find MedleyDetail entity to check existing
                        MedleyDetail detail = new Select().from(MedleyDetail.class).where("medley_music_id = ? AND music_id = ?", medleyMusicId, musicId).executeSingle();
                        if (detail == null) {
                            detail = new MedleyDetail();
                        }
                        detail.music = music;
                        detail.medleyMusic = medleyMusic;
                        detail.playStartTime = playTime;
                        detail.save();
                    }
                }
            }
        }
        return NO_FILE_ID;
    }

    /**
     * For each member of a special medley, this checks that the medley row exists, looking it up
     * by master id on every pass. It creates SpecialFile and Title stubs for members not yet
     * stored. It then adds a SpecialMedleyDetail unless one for that member's master id exists, in
     * which case the stored start time is kept.
     */
    private static void saveHasMusic(long medleyMusicId, List<MusicModel> musics) {
        boolean notFound;
        for (MusicModel model : musics) {
            String playTime = model.getPlayTime();
            SpecialFile existingMedleyMusic = new Select().from(SpecialFile.class).where("master_id = ?", medleyMusicId).executeSingle();
            if (existingMedleyMusic != null) {
                SpecialFile connectedMusic = new Select().from(SpecialFile.class).where("master_id = ?", model.getId()).executeSingle();
                if (connectedMusic == null) {
                    Title title = new Select().from(Title.class).where("master_id = ?", model.getTitleId()).executeSingle();
                    if (title == null) {
                        title = new Title();
                        title.masterId = model.getTitleId();
                        title.name = model.getTitle();
                        title.save();
                    }

                    connectedMusic = new SpecialFile();
                    connectedMusic.title = title;
                    connectedMusic.name = model.getName();
                    connectedMusic.masterId = model.getId();
                    connectedMusic.save();
                }

                // check whether this music is already part of the medley
                notFound = true;
                // All details of the medley are fetched and scanned once per member, so the work
                // grows with the square of the medley size.
                List<SpecialMedleyDetail> details = new Select().from(SpecialMedleyDetail.class).where("medley_music_id = ? ", medleyMusicId).execute();
                for (SpecialMedleyDetail detail : details) {
                    if (model.getId() == detail.music.masterId) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    SpecialMedleyDetail ml_detail = new SpecialMedleyDetail();
                    ml_detail.music = connectedMusic;
                    ml_detail.medleyMusicId = medleyMusicId;
                    ml_detail.playStartTime = playTime;
                    ml_detail.save();
                }
            }
        }
    }
}
