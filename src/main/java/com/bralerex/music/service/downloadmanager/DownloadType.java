/*
 * Download kinds, each with a queue priority, where a lower number is downloaded first, and a
 * category that picks the storage folder and the kind of database record.
 */
package com.bralerex.music.service.downloadmanager;

public enum DownloadType {
    TRY_MUSIC(0, DownloadCategory.TRY),
    MUSIC_MANUAL_DOWNLOAD(10, DownloadCategory.MUSIC),
    SPECIAL_MANUAL_DOWNLOAD(20, DownloadCategory.SPECIAL),
    SPECIAL_AUTO_DOWNLOAD_SINGLE(30, DownloadCategory.SPECIAL),
    SPECIAL_AUTO_DOWNLOAD_MEDLEY(31, DownloadCategory.SPECIAL);

    public final int priority;
    public final DownloadCategory category;

    DownloadType(int priority, DownloadCategory category) {
        this.priority = priority;
        this.category = category;
    }
}
