/*
 * Drives the shop through its purchase paths against the billing service set up by ShopHost:
 * handling at start-up of purchases already on the store, a buy through the store's result intent,
 * a refused verification, downloading an owned track again, and the history screen. Each test sets
 * the store's purchases with billing.setPurchase before acting and reads the store back through
 * owned(), as the app asks it. It checks the app's database through PurchaseHistory and
 * ActiveAndroid Select queries. A buy always follows one order: click the price, await the
 * intent-sender request, feed buyResult to onActivityResult with request code 1001, then await
 * verification.
 */
package com.bralerex.music.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.bralerex.music.database.UserPurchase;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.inAppBilling.SignatureHelper;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.service.downloadmanager.MusicDownloadManagerService;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Base64;

import jp.pokemon.music.R;

/** Purchases, one test per job; a purchase exists on the store only where a test sets it. */
@RunWith(RobolectricTestRunner.class)
public class ShopPurchaseTest extends ShopHost {

    /** The payload the app gives its own purchases. */
    String payload() {
        // Purchases set with this payload count as this user's; in the first test, a purchase with
        // a different payload is the one the app must leave unrecorded.
        return SignatureHelper.derivePayloadKey(app, userId);
    }

    /** What the store lists as owned, asked as the app asks it. */
    java.util.List<String> owned() throws Exception {
        // Binds afresh and calls getPurchases with API version 3, the inapp type and no
        // continuation token, returning the purchase data strings the store currently lists.
        return IInAppBillingService.Stub.asInterface(billing.onBind(null))
                .getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    }

    /** The store's purchase data for productId, taken from the buy flow's result intent. */
    Intent buyResult() {
        // Fails the test unless the app launched a buy flow with request code 1001.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(1001, request.requestCode);
        // With FLAG_NO_CREATE this only looks up an existing pending intent. An empty Intent with
        // request code 0 matches one made under the billing context, since extras do not count
        // when intents are matched. Its saved intent carries the purchase data and signature
        // handed back to the app.
        PendingIntent sent = PendingIntent.getActivity(billing, 0, new Intent(),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return shadowOf(sent).getSavedIntent();
    }

    @Test
    public void startConsumesPendingPurchasesAndRecordsTheStoresOwn() throws Exception {
        // a purchase stored earlier and not yet consumed, still owned on the store
        billing.setPurchase("music_103", payload(), "sig-103");
        // a store purchase of this user's not yet stored, and one made for someone else
        billing.setPurchase("music_104", payload(), "sig-104");
        billing.setPurchase("music_102", "someone-else", "sig-102");
        // Taken as music_103's data, the first purchase set, and stored as a purchase the app
        // already holds but has not consumed.
        String stored = owned().get(0);
        PurchaseHistory.insertIfAbsent("music_103", stored, "sig-103", System.currentTimeMillis());

        // Only the launch happens between setting up the store and the checks below, so start-up
        // alone makes the changes they check.
        launchTop();

        assertTrue(new Select().from(UserPurchase.class).where("product_id = ?", "music_103")
                .<UserPurchase>executeSingle().isConsumed);
        UserPurchase recorded = new Select().from(UserPurchase.class).where("product_id = ?", "music_104").executeSingle();
        assertEquals("sig-104", recorded.signature);
        // music_102 carries another user's payload, so it gets no row.
        assertNull(new Select().from(UserPurchase.class).where("product_id = ?", "music_102").executeSingle());
        // both the consumed purchase and the foreign one are gone from the store
        assertEquals(1, owned().size());
    }

    @Test
    public void buyingIsVerifiedDownloadedAndConsumedOnlyWhenTheStoreSold() throws Exception {
        ShopTopFragment top = launchTop();
        // Row 106 starts unbought: nothing is set on the store for it until just before the second
        // click.
        View price = top.musicViews.get(106L).findViewById(R.id.rl_price);

        // unpaid: the store ends the flow as cancelled, which the app leaves silent
        click(price);
        // Waits on the activity's responseCode rather than on a request, because with no purchase
        // set no intent sender is ever launched.
        await(() -> activity.responseCode == 1);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(PurchaseHistory.hasPurchase("music_106", 106));

        // Setting the purchase now lets the next buy flow succeed, where the same click just
        // before only ended the flow.
        billing.setPurchase("music_106", null, "sig-106");
        click(price);
        await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // Hands the store's result to the activity as the buy flow would, with RESULT_OK and
        // request code 1001.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, buyResult());
        await(() -> PurchaseHistory.find("music_106", 106).isVerified);
        DownloadInfo info = PurchaseHistory.find("music_106", 106);
        assertEquals("sig-106", info.signature);
        // the store's purchase time is stored as the date it is
        long stored = new Select().from(UserPurchase.class).where("product_id = ?", "music_106")
                .<UserPurchase>executeSingle().purchaseAt.getTime();
        // The stored time must lie within an hour of now; a time read in seconds instead of
        // milliseconds would land far outside this window.
        assertTrue(Math.abs(stored - System.currentTimeMillis()) < 60 * 60 * 1000L);
        // The download intent is taken off the queue here and reused below to start the service by
        // hand.
        Intent download = startedService(MusicDownloadManagerService.class);
        assertEquals("MUSIC_MANUAL_DOWNLOAD", download.getStringExtra("mDLType"));
        // BooleanSupplier cannot throw checked exceptions, so owned()'s are wrapped; this waits
        // until the purchase is consumed and the store lists nothing.
        await(() -> { try { return owned().isEmpty(); } catch (Exception e) { throw new RuntimeException(e); } });
        // the host runs the download: the row ends with the purchased mark
        ServiceController<MusicDownloadManagerService> downloads =
                Robolectric.buildService(MusicDownloadManagerService.class, download).create().startCommand(0, 1);
        await(() -> top.musicViews.get(106L).findViewById(R.id.img_purchased).getVisibility() == View.VISIBLE);
        // The service is destroyed here, since the host's teardown only handles the activity and
        // the server.
        downloads.destroy();
    }

    @Test
    public void eachBuyInOneRunCarriesItsOwnPurchase() throws Exception {
        ShopTopFragment top = launchTop();
        for (long id : new long[] { 103, 202 }) {
            // Ids below 200 are singles: 103 gives music_103 and 202 gives medley_202.
            String product = (id < 200 ? "music_" : "medley_") + id;
            billing.setPurchase(product, null, "sig-" + id);
            // The previous request is kept so the wait below accepts only a new request object;
            // without it, the second round would match the first round's request at once.
            ShadowActivity.IntentSenderRequest before = shadowOf(activity).getLastIntentSenderRequest();
            click(top.musicViews.get(id).findViewById(R.id.rl_price));
            await(() -> shadowOf(activity).getLastIntentSenderRequest() != before);
            shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, buyResult());
            // Each product must verify in its own round, so the second result cannot pass on the
            // first one's verification.
            await(() -> PurchaseHistory.find(product, id).isVerified);
        }
    }

    @Test
    public void refusedVerificationShowsAnError() throws Exception {
        ShopTopFragment top = launchTop();
        billing.setPurchase("music_106", null, "");
        click(top.musicViews.get(106L).findViewById(R.id.rl_price));
        await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The store's result still comes back OK; the app then shows the unknown-error dialog,
        // keeps the row unverified and starts no download.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, buyResult());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.e_999_unknown_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(PurchaseHistory.find("music_106", 106).isVerified);
        assertNull(startedService(MusicDownloadManagerService.class));
    }

    @Test
    public void ownedTrackIsDownloadedAgainFromTheTop() throws Exception {
        // Records 105 as bought before launch, so its row on the top shows the download button.
        verifiedOnServer("music_105", 105);
        ShopTopFragment top = launchTop();
        View row = top.musicViews.get(105L);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_download).getVisibility());

        click(row.findViewById(R.id.img_download));
        Intent[] download = new Intent[1];
        // The array lets the lambda keep the intent it found; startedService removes it from the
        // queue, so it could not be fetched again after the wait.
        await(() -> (download[0] = startedService(MusicDownloadManagerService.class)) != null);
        assertEquals("MUSIC_MANUAL_DOWNLOAD", download[0].getStringExtra("mDLType"));
        // The track reaches the service as JSON, and the check only looks for its id field.
        assertTrue(download[0].getStringExtra("music_model_json").contains("\"id\":105"));
    }

    @Test
    public void historyListsPurchasesWithDownloadAndCloses() throws Exception {
        verifiedOnServer("music_105", 105);
        launchTop();
        click(activity.findViewById(R.id.btn_header_action));
        // musicList is null until the history has loaded, so this wait covers both the screen
        // switch and the load.
        await(() -> screen() instanceof ShopHistoryFragment && ((ShopHistoryFragment) screen()).musicList != null);
        ShopHistoryFragment history = (ShopHistoryFragment) screen();
        assertEquals(1, history.musicList.size());
        // The name comes from the server's data for 105, not from anything saved in this test.
        assertEquals("Island Breeze", history.musicList.get(0).getName());

        click(history.getView().findViewById(R.id.btn_shop_purchase_history_exit));
        await(() -> screen() instanceof ShopTopFragment);
    }

    /** A purchase made and verified earlier: on the server and stored as verified. */
    void verifiedOnServer(String productId, int musicId) throws Exception {
        // Purchase data in the store's JSON shape; for 105 it holds orderId order-105, productId
        // music_105 and purchaseToken t105.
        String data = "{\"orderId\":\"order-" + musicId + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"t" + musicId + "\"}";
        final boolean[] done = new boolean[1];
        // getMusic sends the data Base64-encoded with its signature and order id, which records
        // the purchase on the server.
        PokeApiClient.getInstance(app).getMusic("en", userId, musicId, Base64.getEncoder().encodeToString(data.getBytes()),
                "sig", "order-" + musicId, new ApiCallback<MusicModel>() {
                    // Only success sets done, so a server error makes the await below fail the
                    // test.
                    public void onError(int errorCode) { }
                    public void onSuccess(MusicModel result) { done[0] = true; }
                });
        await(() -> done[0]);
        // The same purchase is also saved locally, already marked verified, as a finished purchase
        // would be.
        PurchaseHistoryModel bought = new PurchaseHistoryModel();
        bought.setId(musicId);
        bought.setProduct_id(productId);
        bought.setPurchase_data(data);
        bought.setSignature("sig");
        bought.setPurchase_at("20150201120000");
        bought.setIsVerified(true);
        PurchaseHistory.save(bought);
    }
}
