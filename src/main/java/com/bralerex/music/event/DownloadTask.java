package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Posted when one file of a track is downloaded and stored. retryCount holds the file index (2 is
 * the third file of a loopable track); downloadId holds the SpecialFile id, or Integer.MIN_VALUE.
 */
public final class DownloadTask
{
	public final MusicModel musicModel;
	
	public final DownloadType downloadItem;
	
	public final int retryCount;
	
	public final long downloadId;
	
	public
			DownloadTask(
			MusicModel aMm,
			DownloadType aDownloadItem,
			int aRetryCount,
			long aDownloadId)
	{
		this.musicModel = aMm;
		this.downloadItem = aDownloadItem;
		this.retryCount = aRetryCount;
		this.downloadId = aDownloadId;
	}
}
