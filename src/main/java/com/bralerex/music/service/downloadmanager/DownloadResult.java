/*
 * Carries the raw response bytes of one download, together with the music, part index and type
 * copied from its request, to DownloadCallback.
 */
package com.bralerex.music.service.downloadmanager;

import com.bralerex.music.network.model.MusicModel;

final public class DownloadResult {
    public byte[] data;

    public MusicModel music;
    public DownloadType type;
    public int fileIndex;

    public DownloadResult(MusicModel music, int fileIndex, DownloadType type) {
        this.music = music;
        this.fileIndex = fileIndex;
        this.type = type;
    }
}
