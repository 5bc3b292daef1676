/*
 * Stores in-app purchase records in the user_purchase table through ActiveAndroid and reads them
 * back as DownloadInfo objects. Rows are found by product ID, by purchased music ID, or by both
 * with product ID tried first. save and insertIfAbsent create rows, markConsumed and markVerified
 * set flags on an existing row, and replaceAll rebuilds the whole table from a server list by
 * calling save inside one transaction. Server purchase times are parsed with one shared formatter
 * fixed to Tokyo time, while insertIfAbsent takes epoch milliseconds directly.
 */
package com.bralerex.music.database.mylist;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.bralerex.music.database.UserPurchase;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.model.PurchaseHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class PurchaseHistory {

    /**
     * Expects a 14-digit value in year, month, day, hour, minute, second order with no separators.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    static {
        // Server times are read as Tokyo wall-clock time, so the stored Date is the matching
        // instant whatever the device's own zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    public static ArrayList<DownloadInfo> getAll() {
        // No ordering clause is given, so the list follows the order SQLite returns the rows in.
        final List<UserPurchase> userPurchases = new Select().from(UserPurchase.class).execute();
        final ArrayList<DownloadInfo> result = new ArrayList<>(userPurchases.size());
        for (UserPurchase bean : userPurchases) {
            result.add(new DownloadInfo(bean));
        }

        return result;
    }

    /**
     * An existing row with the same purchased music ID keeps all its fields except the purchase
     * time. A new row copies the ID, purchase data, signature, verified flag and product ID from
     * the model.
     */
    public static void save(PurchaseHistoryModel historyModel) {
        UserPurchase bean = new Select().from(UserPurchase.class).where("purchased_music_id = ?", historyModel.getId())
                .executeSingle();
        if (bean == null) {
            bean = new UserPurchase();
            bean.purchasedMusicId = historyModel.getId();
            bean.purchaseData = historyModel.getPurchase_data();
            bean.signature = historyModel.getSignature();
            bean.isVerified = historyModel.isVerified();
            bean.productId = historyModel.getProduct_id();
        }
        try {
            // Runs for new and existing rows alike; if the text fails to parse, the exception is
            // printed, purchaseAt keeps its previous value and the row is still saved.
            bean.purchaseAt = dateFormat.parse(historyModel.getPurchase_at());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bean.save();
    }

    /**
     * Looks up by product ID only; a row with that product ID must already exist, because the
     * result is used without a null check.
     */
    public static void markConsumed(String productId) {
        final UserPurchase bean = new Select().from(UserPurchase.class)
                .where("product_id = ?", productId).executeSingle();
        bean.isConsumed = true;
        bean.save();
    }

    /**
     * Product ID is tried first and purchased music ID is the fallback; one of the two must match
     * a row.
     */
    public static void markVerified(String productId, long musicId) {
        UserPurchase bean = new Select().from(UserPurchase.class)
                .where("product_id = ?", productId).executeSingle();
        if (bean == null) {
            bean = (UserPurchase) new Select().from(UserPurchase.class)
                    .where("purchased_music_id = ?", musicId).executeSingle();
        }
        bean.isVerified = true;
        bean.save();
    }

    /**
     * Does nothing if any row already has this product ID; otherwise it inserts an unverified row
     * with no purchased music ID, timed from the given epoch milliseconds.
     */
    public static void insertIfAbsent(String productId, String purchaseData, String signature, long timePurchased) {
        final UserPurchase existBean = new Select().from(UserPurchase.class)
                .where("product_id = ?", productId).executeSingle();
        if (existBean == null) {
            final UserPurchase bean = new UserPurchase();
            bean.purchaseData = purchaseData;
            bean.signature = signature;
            bean.isVerified = false;
            bean.productId = productId;
            final Date date = new Date();
            date.setTime(timePurchased);
            bean.purchaseAt = date;
            bean.save();
        }
    }

    /**
     * A null or empty list leaves the table as it is. Otherwise the delete and all inserts commit
     * together in one transaction, which a failing save rolls back.
     */
    public static void replaceAll(List<PurchaseHistoryModel> models) {
        if (models != null && models.size() !=0 ) {
            ActiveAndroid.beginTransaction();
            try {
                SQLiteUtils.execSql("DELETE FROM user_purchase");
                final int size = models.size();
                for (int i = 0; i < size; i++) {
                    PurchaseHistoryModel model = models.get(i);
                    // Every server entry is forced to verified, so each rebuilt row has isVerified
                    // true.
                    model.setIsVerified(true);
                    // The table was just emptied, so each call inserts a new row unless two models
                    // share an ID; in that case the later one only updates the purchase time.
                    save(model);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public static ArrayList<DownloadInfo> getUnconsumed() {
        // A row counts only when its consumed flag is stored as 0 and it has purchase data; rows
        // with null purchase data are left out whatever their flag says.
        final List<UserPurchase> beans =
                new Select().from(UserPurchase.class).where("is_consumed = 0 AND purchase_data is not null").execute();
        final ArrayList<DownloadInfo> result = new ArrayList<>();
        for (UserPurchase bean : beans) {
            result.add(new DownloadInfo(bean));
        }
        return result;

    }

    public static boolean hasPurchase(String productId, long musicId) {
        // The music ID query runs only when no row matches the product ID.
        return new Select().from(UserPurchase.class).where("product_id = ?", productId).count() > 0 ||
                new Select().from(UserPurchase.class).where("purchased_music_id = ?", musicId).count() > 0;
    }

    public static DownloadInfo find(String productId, long musicId) {
        UserPurchase bean = null;
        // A null or empty product ID skips the first query and goes straight to the music ID
        // lookup.
        if (!TextUtils.isEmpty(productId)) {
            bean = new Select().from(UserPurchase.class)
                    .where("product_id = ?", productId).executeSingle();
        }
        if (bean == null) {
            bean = new Select().from(UserPurchase.class).where("purchased_music_id = ?", musicId).executeSingle();
        }
        // When neither lookup matches, bean is still null here and is passed to DownloadInfo as
        // is.
        return new DownloadInfo(bean);
    }
}
