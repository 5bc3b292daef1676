/*
 * Immutable bus event reporting a stored download; all four fields are final and set once in the
 * constructor.
 */
package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Posted when a downloaded file is stored: its model, its download type, the file's index within the
 * track (0 to 2 for a single) and the id of the stored file's record.
 */
public final class MusicDownloadCompleteEvent
{
	public final MusicModel musicModel;
	
	public final DownloadType downloadItem;
	
	/**
	 * Nothing here checks fileIndex against the 0 to 2 range of a single.
	 */
	public final int fileIndex;
	
	public final long fileId;
	
	public
			MusicDownloadCompleteEvent(
			MusicModel aMusicModel,
			DownloadType aDownloadItem,
			int aFileIndex,
			long aFileId)
	{
		this.musicModel = aMusicModel;
		this.downloadItem = aDownloadItem;
		this.fileIndex = aFileIndex;
		this.fileId = aFileId;
	}
}
