package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Mutable pair of MusicModel and DownloadType. Both fields can be reassigned after construction.
 */
public final class DownloadPair
{
	public MusicModel musicModel;
	public DownloadType downloadItem;
	
	public DownloadPair(MusicModel aMusicModel, DownloadType aDownloadItem)
	{
		musicModel = aMusicModel;
		downloadItem = aDownloadItem;
	}
}
