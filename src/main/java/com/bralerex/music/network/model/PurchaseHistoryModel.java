/*
 * Records one purchase: a numeric id, product id, purchase time as text, purchase data, signature
 * and a verified flag.
 */
package com.bralerex.music.network.model;

/**
 * PurchaseHistoryModel
 *
 */
public class PurchaseHistoryModel {

    private int id;

    private String product_id;

    /**
     * purchase_at is plain text, not a Date, so any parsing or comparison of it happens elsewhere.
     */
    private String purchase_at;

    private String purchase_data;

    private String signature;

    /**
     * is_verified is false until setIsVerified is called, and isVerified reads it back.
     */
    private boolean is_verified;

    public int getId() {
        return id;
    }

    /**
     * These accessors keep the snake_case field names, as in getProduct_id, unlike the camelCase
     * accessors in MusicModel.
     */
    public String getProduct_id() {
        return product_id;
    }

    public String getPurchase_at() {
        return purchase_at;
    }

    public String getPurchase_data() {
        return purchase_data;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isVerified() {
        return is_verified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsVerified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPurchase_at(String purchase_at) {
        this.purchase_at = purchase_at;
    }

    public void setPurchase_data(String purchase_data) {
        this.purchase_data = purchase_data;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
