package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadItem;

/**
 * Mutable pair of MusicModel and DownloadItem. Both fields can be reassigned after construction.
 */
public final class DownloadPair
{
	public MusicModel musicModel;
	public DownloadItem downloadItem;
	
	public DownloadPair(MusicModel aMusicModel, DownloadItem aDownloadItem)
	{
		musicModel = aMusicModel;
		downloadItem = aDownloadItem;
	}
}
