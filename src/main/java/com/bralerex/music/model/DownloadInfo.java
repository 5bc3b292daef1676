/*
 * Flattens a stored UserPurchase row into a plain holder. The row id, purchased music id, purchase
 * time and product id stay private. The purchase data, signature and verified flag are public, so
 * callers can read or update them directly.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.UserPurchase;

import java.util.Date;

public final class DownloadInfo {

	private Long id;
	private long purchasedMusicId;
	private Date purchaseAt;
	private String productId;
	
	public String purchaseData;
	public String signature;
	public boolean isVerified;

	public DownloadInfo(UserPurchase userPurchase) {
		this.id = userPurchase.getId();
		this.purchasedMusicId = userPurchase.purchasedMusicId;
		this.purchaseAt = userPurchase.purchaseAt;
		this.purchaseData = userPurchase.purchaseData;
		this.signature = userPurchase.signature;
		this.isVerified = userPurchase.isVerified;
		this.productId = userPurchase.productId;
	}
}
