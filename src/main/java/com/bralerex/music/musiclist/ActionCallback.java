/*
 * Single no-argument callback, run by StopPlayerClickListener after it posts the playback stop
 * event.
 */
package com.bralerex.music.musiclist;

public interface ActionCallback {
    void onAction();
}
