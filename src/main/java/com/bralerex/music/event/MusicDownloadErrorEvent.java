/*
 * Immutable bus event for a failed download; both public fields are final and set only in the
 * constructor, which also keeps an int code privately.
 */
package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Posted when a download fails: its model and download type. The error code stays private and cannot
 * be read outside.
 */
public final class MusicDownloadErrorEvent
{
	public final MusicModel musicModel;
	
	public final DownloadType downloadItem;
	
	private final int errorCode;

	public MusicDownloadErrorEvent(MusicModel aMusicModel, DownloadType aDownloadItem, int aErrorCode)
	{
		musicModel = aMusicModel;
		downloadItem = aDownloadItem;
		errorCode = aErrorCode;
	}
}
