package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Immutable record of one download attempt. Model, item, retry count and download id are all fixed
 * at construction.
 */
public final class DownloadTask
{
	public final MusicModel musicModel;
	
	public final DownloadType downloadItem;
	
	public final int retryCount;
	
	public final long downloadId;
	
	public
			DownloadTask(
			MusicModel aMusicModel,
			DownloadType aDownloadItem,
			int aRetryCount,
			long aDownloadId)
	{
		this.musicModel = aMusicModel;
		this.downloadItem = aDownloadItem;
		this.retryCount = aRetryCount;
		this.downloadId = aDownloadId;
	}
}
