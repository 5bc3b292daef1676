/*
 * Records an in-app purchase: when it happened, the purchased track's id, the product id, and the
 * raw purchase data with its signature.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * isVerified and isConsumed are required flags that start false on a new instance, and each is
 * tracked on its own.
 */
@Table(name = "user_purchase", id = "_id")
public class UserPurchase extends Model {
    // 購入日時
    @Column(name = "purchase_at")
    public Date purchaseAt;
    
    // 購入した楽曲ID
    @Column(name = "purchased_music_id")
    public long purchasedMusicId;
    
    // 購入ID
    @Column(name = "product_id")
    public String productId;
    
    // 購入データ
    @Column(name = "purchase_data")
    public String purchaseData;
    
    // 署名データ(検証用)
    @Column(name = "signature")
    public String signature;
    
    // 検証済みフラグ
    @Column(name = "is_verified", notNull = true)
    public boolean isVerified;
    
    // 消費済みフラグ
    @Column(name = "is_consumed", notNull = true)
    public boolean isConsumed;
}
