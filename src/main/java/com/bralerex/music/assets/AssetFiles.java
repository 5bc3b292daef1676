/*
 * Opens a file from the app's assets as an AssetFileDescriptor, using folderName + "/" + fileName
 * as the path; any failure is printed and returns null.
 */
package com.bralerex.music.assets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

public final class AssetFiles {

	/**
	 * 指定されたアセットファイルをAssetFileDescriptorとして取得します。
	 * 
	 * @param folderName アセットファイルがある場所の名前
	 * @param fileName ファイル名
	 * @return 取得できなければnull
	 */
	public static AssetFileDescriptor openAssetFd(Context context,
			String folderName, String fileName) {
		AssetFileDescriptor fd = null;
		try {
			fd = context.getResources().getAssets()
					.openFd(folderName + "/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fd;
	}

}
