/*
 * Compares download types by priority; comparePriority, also used by DownloadRequest.compareTo, is
 * negative when the left type should run first.
 */
package com.bralerex.music.service.downloadmanager;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    final DownloadRequest task;

    private PriorityComparator(DownloadRequest request) {
        this.task = request;
    }

    /**
     * Plain subtraction; with the priorities 0 to 31 it cannot overflow.
     */
    public static int comparePriority(DownloadType left, DownloadType right) {
        return left.priority - right.priority;
    }

    @Override
    public final int compare(Object p1, Object p2) {
        DownloadType left = (DownloadType) p1;
        DownloadType right = (DownloadType) p2;
        return PriorityComparator.comparePriority(left, right);
    }
}
