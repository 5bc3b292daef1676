/*
 * Callback for list requests that also report whether a further page exists.
 */
package com.bralerex.music.network;

/**
 * ページネーションAPIのコールバック
 * 
 * @param <T> コールバックの型
 */
public interface PagedCallback<T> {
	
	public void onError(int errorCode);
	
	public void onSuccess(T result, boolean hasNextPage);

}
