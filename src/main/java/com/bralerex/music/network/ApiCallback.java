package com.bralerex.music.network;

/**
 * APIのコールバック
 * 
 * @param <T> コールバックの型
 */
public interface ApiCallback<T> {
	
	/**
	 * In these handlers errorCode is a string resource id, or Integer.MIN_VALUE when the message
	 * was saved under pref_api_error_msg.
	 */
	public void onError(int errorCode);
	
	public void onSuccess(T result);

}
