/*
 * Holds one track's catalogue details and purchase state as plain fields with getters and setters.
 * The snake_case field names differ from the camelCase accessors. Beside scalar values it nests a
 * list of further MusicModel entries and a tag list, and it keeps the distribution end and
 * purchase times as Date objects.
 */
package com.bralerex.music.network.model;

import java.util.Date;
import java.util.List;

/**
 * 音楽情報モデル
 *
 */
public class MusicModel {

    private int category;

    private int series;

    /**
     * Primitive ints such as loop_count, series and price read as 0 when never set.
     */
    private int loop_count;

    private String product_id;

    private String name;

    private String furigana;

    private String title;

    /**
     * title_id sits beside the title text, but setTitle and setTitleId are independent, so nothing
     * here keeps the two in step.
     */
    private int title_id;

    private String composer;

    private String arranger;

    private String play_time;

    private String thumbnail;

    /**
     * The release date is kept as text, unlike distribute_end_at and purchase_date, which are Date
     * objects.
     */
    private String release_date;

    private String additional_info;

    /**
     * id is a boxed Long, so it can stay null while every other number here defaults to zero.
     */
    private Long id;

    /**
     * have_music is a list of the same type, so one entry can carry other tracks. have_music_count
     * is a separate field and is not derived from this list's size.
     */
    private List<MusicModel> have_music;

    private int have_music_count;

    private int price;

    private boolean is_verify_purchase;

    private boolean is_available_loop;

    private boolean is_available_purchase;

    private String trial_url;

    private List<TagModel> tag;

    private Date distribute_end_at;

    /**
     * Three download URLs are held side by side, each with its own getter and setter numbered 1 to
     * 3.
     */
    private String download_url_1;
    private String download_url_2;
    private String download_url_3;

    /**
     * specialId is the one camelCase field name, so a by-field-name mapper looks for the key
     * specialId, not special_id.
     */
    private long specialId;

    private Date purchase_date;

    public String getAdditionalInfo() {
        return additional_info;
    }

    public String getArranger() {
        return arranger;
    }

    public int getCategory() {
        return category;
    }

    public String getComposer() {
        return composer;
    }

    public Date getDistributeEndAt() {
        return distribute_end_at;
    }

    public String getDownloadUrl1() {
        return download_url_1;
    }

    public String getDownloadUrl2() {
        return download_url_2;
    }

    public String getDownloadUrl3() {
        return download_url_3;
    }

    public String getFurigana() {
        return furigana;
    }

    public List<MusicModel> getHaveMusic() {
        return have_music;
    }

    public int getHaveMusicCount() {
        return have_music_count;
    }

    /**
     * The Long field is unboxed here, so calling this before setId throws NullPointerException
     * instead of returning zero.
     */
    public long getId() {
        return id;
    }

    public int getLoopCount() {
        return loop_count;
    }

    public String getName() {
        return name;
    }

    public String getPlayTime() {
        return play_time;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return product_id;
    }

    public Date getPurchaseDate() {
        return purchase_date;
    }

    public String getReleaseDate() {
        return release_date;
    }

    public int getSeries() {
        return series;
    }

    public long getSpecialId() {
        return specialId;
    }

    public List<TagModel> getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return title_id;
    }

    public String getTrialUrl() {
        return trial_url;
    }

    public boolean isAvailableLoop() {
        return is_available_loop;
    }

    public boolean isAvailablePurchase() {
        return is_available_purchase;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additional_info = additionalInfo;
    }

    public void setArranger(String arranger) {
        this.arranger = arranger;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setDistributeEndAt(Date distributeEndAt) {
        this.distribute_end_at = distributeEndAt;
    }

    public void setDownloadUrl1(String downloadUrl) {
        this.download_url_1 = downloadUrl;
    }

    public void setDownloadUrl2(String downloadUrl) {
        this.download_url_2 = downloadUrl;
    }

    public void setDownloadUrl3(String downloadUrl) {
        this.download_url_3 = downloadUrl;
    }

    public void setFurigana(String furigana) {
        this.furigana = furigana;
    }

    public void setHaveMusic(List<MusicModel> haveMusic) {
        this.have_music = haveMusic;
    }

    public void setHaveMusicCount(int haveMusicCount) {
        this.have_music_count = haveMusicCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Setters for the is_ flags keep the Is prefix while the getters drop it; for example,
     * setIsAvailableLoop pairs with isAvailableLoop.
     */
    public void setIsAvailableLoop(boolean isAvailableLoop) {
        this.is_available_loop = isAvailableLoop;
    }

    public void setIsAvailablePurchase(boolean isAvailablePurchase) {
        this.is_available_purchase = isAvailablePurchase;
    }

    /**
     * The Boolean argument is unboxed on assignment into the primitive field, so passing null
     * throws NullPointerException.
     */
    public void setIsVerifyPurchase(Boolean isVerified) {
        this.is_verify_purchase = isVerified;
    }

    public void setLoopCount(int loopCount) {
        this.loop_count = loopCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayTime(String playTime) {
        this.play_time = playTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchase_date = purchaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.release_date = releaseDate;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public void setTag(List<TagModel> tag) {
        this.tag = tag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleId(int titleId) {
        this.title_id = titleId;
    }

    public void setTrialUrl(String trialUrl) {
        this.trial_url = trialUrl;
    }

    /**
     * Reads the flag written by setIsVerifyPurchase and returns false if it was never set.
     */
    public boolean isVerifyPurchase() {
        return is_verify_purchase;
    }
}
