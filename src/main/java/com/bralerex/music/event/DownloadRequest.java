package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Immutable request pairing a model with its item. The priority stays private and cannot be read
 * outside.
 */
public final class DownloadRequest
{
	public final MusicModel musicModel;
	
	public final DownloadType downloadItem;
	
	private final int priority;

	public DownloadRequest(MusicModel aMusicModel, DownloadType aDownloadItem, int aPriority)
	{
		musicModel = aMusicModel;
		downloadItem = aDownloadItem;
		priority = aPriority;
	}
}
