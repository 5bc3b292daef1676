/*
 * One queued download of a single file part, ordered in the service's priority queue first by type
 * priority and then by creation order.
 */
package com.bralerex.music.service.downloadmanager;

import com.bralerex.music.network.model.MusicModel;

import java.util.concurrent.atomic.AtomicLong;

final public class DownloadRequest implements Comparable {
    final MusicModel music;
    final DownloadType type;
    final int fileIndex;

    /**
     * Taken from sequenceCounter when the request is built, so earlier requests of the same type
     * run first.
     */
    final long sequenceNumber;

    /**
     * Source of request sequence numbers, counting from 0.
     */
    static final AtomicLong sequenceCounter = new AtomicLong();

    public DownloadRequest(MusicModel music, int fileIndex, DownloadType type) {
        sequenceNumber = sequenceCounter.getAndIncrement();
        this.music = music;
        this.type = type;
        this.fileIndex = fileIndex;
    }

    /**
     * A lower priority value sorts first; for example, TRY_MUSIC (0) against
     * SPECIAL_MANUAL_DOWNLOAD (20) gives -20. Within one type, the lower sequence number wins, and
     * 0 is never returned.
     */
    @Override
    public final int compareTo(Object another) {
        DownloadRequest other = (DownloadRequest) another;
        DownloadType left = this.type;
        DownloadType right = other.type;
        return left != right ? PriorityComparator.comparePriority(left, right) : (this.sequenceNumber < other.sequenceNumber ? -1 : 1);
    }
}
