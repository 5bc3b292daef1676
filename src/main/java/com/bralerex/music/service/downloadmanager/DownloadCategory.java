/*
 * Download categories, each naming the subfolder of the app files directory that holds its
 * downloaded files.
 */
package com.bralerex.music.service.downloadmanager;

public enum DownloadCategory {
    MUSIC("music"), SPECIAL("special"), TRY("temp");

    public final String folderName;

    DownloadCategory(String folderName) {
        this.folderName = folderName;
    }
}
