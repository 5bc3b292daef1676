/*
 * Runs the shop tab on top of InAppBillingActivity. onCreate hands setup to setUp with a
 * ShopInventoryListener. When completeSetUp runs, it shows the shop top or the detail page named
 * by the shop_detail extra. Bus events drive price queries, purchases, consumption, trial playback
 * and fragment transitions, and every billing request first checks the inherited setupState. Trial
 * tracks are stored encrypted: decryptToTrialFile writes a decrypted copy under trial_dec for the
 * MediaPlayer held in player. That player is released on pause, and onDestroy removes the
 * TrialFile rows and both trial folders.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.bralerex.music.database.TrialFile;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.ExitEvent;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.LoadMode;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.event.StringHolder;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.event.TrialMusicEvent;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.inAppBilling.BillingResult;
import com.bralerex.music.inAppBilling.ConsumeListener;
import com.bralerex.music.inAppBilling.InAppBillingActivity;
import com.bralerex.music.inAppBilling.InventoryCheckTask;
import com.bralerex.music.inAppBilling.PricesTask;
import com.bralerex.music.inAppBilling.PricesListener;
import com.bralerex.music.inAppBilling.PurchaseFlowAdapter;
import com.bralerex.music.inAppBilling.PurchasesQueryTask;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.service.PlaybackAction;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.shop.MusicDetailFragment;
import com.bralerex.music.shop.ShopTagDetailFragment;
import com.bralerex.music.shop.ShopTopFragment;
import com.bralerex.music.util.AesCipher;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

public class ShopActivity extends InAppBillingActivity {
    // 音楽再生
    MediaPlayer player;
    ArrayList<DownloadInfo> pendingItems;
    int pendingIndex;
    boolean detailLoaded;

    boolean slideOutOnFinish = false;

    /**
     * Consumes with a null listener, so no callback runs, unlike subScribeConsumePurchaseEvent,
     * which passes a ShopPurchaseConsumeListener.
     */
    final void consumeProduct(String productId) {
        consume(productId, null);
    }

    // 全件の処理が終わったら購入情報を取得する
    final void onPendingItemFinished() {
        // Once completeSetUp has set detailLoaded, this does nothing. Otherwise each call counts
        // one pending item, and the purchase query runs only on the call that brings pendingIndex
        // up to the list size. For example, with 3 items and pendingIndex at 0, calls one and two
        // return early and call three reaches 3 and queries. With no list, or an empty one, the
        // first call queries at once.
        if (!detailLoaded) {
            if (pendingItems != null && pendingItems.size() != 0) {
                pendingIndex++;
                if (pendingIndex != pendingItems.size()) {
                    return;
                }
            }
            ShopPurchaseQueryCallback listener = new ShopPurchaseQueryCallback(this);
            new PurchasesQueryTask(this, listener).execute();
        }
    }

    final void completeSetUp() {
        PreferenceStore.putInt(this, "debug_type", 1);
        headerImage.setImageResource(R.drawable.header_height_adjustment_small);
        String detail = getIntent().getStringExtra("shop_detail");
        // An empty or missing shop_detail shows the top screen. Otherwise the extra is JSON whose
        // type depends on filterMode.
        if (AppUtils.isEmpty(detail)) {
            initTopFragment();
        } else {
            Gson gson = new Gson();
            HeaderState state = new HeaderState(HeaderKey.SHOP);
            state.isSelected = true;
            state.isEnabled = true;
            Fragment fragment;
            // filterMode 0, or no filterMode, parses MusicModel and opens MusicDetailFragment. Any
            // other value parses TagModel and opens ShopTagDetailFragment. Either way the header
            // label is the parsed name.
            if (getIntent().getIntExtra("filterMode", 0) == 0) {
                state.label = gson.fromJson(detail, MusicModel.class).getName();
                fragment = MusicDetailFragment.newInstance(detail);
            } else {
                state.label = gson.fromJson(detail, TagModel.class).getName();
                fragment = ShopTagDetailFragment.newInstance(detail);
            }
            // A launch straight onto a detail page makes finish() slide the screen out to the
            // right.
            slideOutOnFinish = true;
            showFragment(fragment, state);
        }
        // Set on both branches; after this, onPendingItemFinished starts no more purchase queries.
        detailLoaded = true;
    }

    final void releaseTrialPlayer() {
        // プレイヤー破棄
        if (player != null) {
            // Reset comes before release. Nulling the field makes repeated calls harmless and lets
            // the trial-play handler see that no player exists.
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    protected final void initTopFragment() {
        // The top screen is not a direct detail launch, so finish() should not use the slide-out
        // animation. The header action is the history button, with empty text and a
        // ShopHistoryButtonListener.
        slideOutOnFinish = false;
        HeaderState state = new HeaderState(HeaderKey.SHOP);
        state.isEnabled = true;
        state.label = getString(R.string.shop);
        state.actionBackground = R.drawable.header_history;
        state.text = "";
        state.actionListener = new ShopHistoryButtonListener(this);
        Fragment fragment = new ShopTopFragment();
        showFragment(fragment, state);

        PreferenceStore.putBoolean(ShopActivity.this, "pref_is_id_takeover_shop", false);

        setNowPlaying(null);
    }

    @Override
    public void finish() {
        super.finish();
        if (slideOutOnFinish) {
            this.overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through setUp, which receives the saved state together with the inventory
        // listener.
        super.setUp(savedInstanceState, new ShopInventoryListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Context context = getApplicationContext();
        // データベースのtrialFile削除
        List<TrialFile> list = new Select().from(TrialFile.class).where("master_id >  ?", 0).execute();
        for (TrialFile file : list) {
            TrialFile.delete(TrialFile.class, file.getId());
        }
        // 実際のファイルを削除
        String trialPath = context.getFilesDir().getPath() + "/" + DownloadCategory.TRY.folderName;

        AppUtils.deleteRecursively(new File(trialPath));

        AppUtils.deleteRecursively(new File(getFilesDir() + "/trial_dec/"));
    }

    /**
     * shop_detail が渡された場合は曲の詳細を表示する
     *
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String detail = intent.getStringExtra("shop_detail");
        // As in completeSetUp, a filterMode of 0, or none at all, means MusicModel JSON; any other
        // value means TagModel JSON.
        if (detail != null) {
            Gson gson = new Gson();

            HeaderState button = new HeaderState(HeaderKey.SHOP);
            button.isSelected = true;
            button.isEnabled = true;
            Fragment fragment;
            if (intent.getIntExtra("filterMode", 0) == 0) {
                button.label = gson.fromJson(detail, MusicModel.class).getName();
                fragment = MusicDetailFragment.newInstance(detail);
            } else {
                button.label = gson.fromJson(detail, TagModel.class).getName();
                fragment = ShopTagDetailFragment.newInstance(detail);
            }
            // Unlike completeSetUp, the detail is pushed with transitionTo and added to the back
            // stack, and slideOutOnFinish keeps its current value.
            transitionTo(fragment, true, button);
        } else {
            // Without shop_detail, the top screen is rebuilt only if pref_is_id_takeover_shop has
            // been set since the last initTopFragment cleared it.
            if (PreferenceStore.getBoolean(this, "pref_is_id_takeover_shop")) {
                initTopFragment();
            }
        }
    }

    @Override
    protected void onPause() {
        // Releasing the player on every pause stops trial audio whenever the screen leaves the
        // foreground; the next trial play builds a new MediaPlayer.
        super.onPause();
        // 音楽を停止する
        releaseTrialPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_shop));
    }

    @Subscribe
    public void subScribeConsumePurchaseEvent(StringHolder event) {
        // The event's text is the SKU. The event itself is handed to the consume listener along
        // with this activity.
        String sku = event.text;
        ConsumeListener listener = new ShopPurchaseConsumeListener(this, event);
        consume(sku, listener);
    }

    @Subscribe
    public void subScribeExitEvent(ExitEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack();
    }

    @Subscribe
    public void subScribeGetPricesEvent(StringListHolder event) {
        ArrayList<String> skuList = event.items;
        PricesListener listener = new ShopProductQueryListener(this, event);
        // Before billing is ready, price requests fail at once through onErrorCode:
        // NOT_INITIALIZED and INITIALIZING map to the same-named results, and BILLING_ERROR maps
        // to SETUP_ERROR. Only in any other state does a PricesTask run.
        switch (setupState) {
            case BILLING_NOT_INITIALIZED:
                listener.onErrorCode(BillingResult.NOT_INITIALIZED);
                break;
            case BILLING_INITIALIZING:
                listener.onErrorCode(BillingResult.INITIALIZING);
                break;
            case BILLING_ERROR:
                listener.onErrorCode(BillingResult.SETUP_ERROR);
                break;
            default:
                PricesTask task = new PricesTask(ShopActivity.this, skuList, listener);
                task.execute();
                break;
        }
    }

    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event) {
        // Only TRY-category downloads are handled here. The stored trialUrl for the model's id is
        // reposted as a PLAY TrialMusicEvent, which subScribePlayTrialMusicEvent handles when it
        // is delivered.
        if (event.downloadItem.category.equals(DownloadCategory.TRY)) {
            MusicModel musicModel = event.musicModel;
            //  ファイル情報を取得
            TrialFileItem record = TrialFileRepository.getTrialFile(musicModel.getId());
            //  再生
            new StringBuilder("試聴曲DL完了 id = ").append(record.id).append(" path = ").append(record.trialUrl);

            BusProvider.getBus().post(new TrialMusicEvent(LoadMode.PLAY, record.trialUrl));
        }
    }

    @Subscribe
    public void subScribePlayTrialMusicEvent(TrialMusicEvent event) {
        if (LoadMode.PLAY == event.mode) {
            String path = event.path;
            // Main playback is paused first, and any previous trial player is stopped and released
            // before a new one replaces it.
            BusProvider.getBus().post(new BusEvent(1, PlaybackAction.PAUSE));
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
            }
            player = new MediaPlayer();
            player.setOnPreparedListener(new ShopPreparedListener(this));
            player.setOnCompletionListener(new ShopCompletionListener(this));
            try {
                //  復号済みフォルダをクリア
                AppUtils.deleteRecursively(new File(getFilesDir() + "/trial_dec/"));
                // ファイルの復号処理
                String trialPath = decryptToTrialFile(path);
                // decryptToTrialFile returns null on failure. Errors from setDataSource or prepare
                // land in the catch below, which prints the trace; the new player stays assigned
                // but unprepared.
                player.setDataSource(trialPath);
                player.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (LoadMode.STOP == event.mode) {
            // STOP only releases the player; any other mode does nothing.
            releaseTrialPlayer();
        }
    }

    @Subscribe
    public void subscribeNowPlayingNotificate(BooleanHolder event) {
        setNowPlaying(event.flag);
    }

    @Subscribe
    public void subscribePurchaseEvent(MusicModelHolder event) {
        {
            String productId = event.musicModel.getProductId();
            String uid = PreferenceStore.getString(getApplicationContext(), "pref_user_id", "");
            ShopPurchaseFinishListener listener = new ShopPurchaseFinishListener(this, event);

            logDebug("start purchase InApp", null);
            if (TextUtils.isEmpty(productId)) {
                logDebug("", null);
            }

            // The purchase fields inherited from InAppBillingActivity are cleared, with
            // responseCode set to -999. They are then set to this purchase's listener and product
            // id, so values left over from an earlier purchase are not reused.
            this.listener = null;
            this.productId = null;
            this.developerPayload = null;
            this.responseCode = -999;

            this.listener = listener;
            this.productId = productId;

            // Uses the same gating as price queries, but reports through onFailure. Only a ready
            // billing state runs an InventoryCheckTask with a PurchaseFlowAdapter carrying the
            // stored user id.
            switch (setupState) {
                case BILLING_NOT_INITIALIZED:
                    this.listener.onFailure(BillingResult.NOT_INITIALIZED);
                    break;
                case BILLING_INITIALIZING:
                    this.listener.onFailure(BillingResult.INITIALIZING);
                    break;
                case BILLING_ERROR:
                    this.listener.onFailure(BillingResult.SETUP_ERROR);
                    break;
                default:
                    PurchaseFlowAdapter adapter = new PurchaseFlowAdapter(this, uid);
                    InventoryCheckTask task = new InventoryCheckTask(this, adapter);
                    task.execute();
                    break;
            }
        }

    }

    @Subscribe
    public void subscribeTransition(FragmentEntry entry) {
        switch (entry.containerId) {
            case 0: {
                Fragment fragment = entry.fragment;
                boolean isRoot = entry.addToBackStack;
                HeaderState state = entry.listener;
                // Unlike the other tab activities, containerId 0 is handled inline. Here
                // addToBackStack is read as an isRoot flag, and nothing happens at all while
                // canTransact is false.
                if (!canTransact) return;
                super.prepareTransaction();

                FragmentManager fManager = getSupportFragmentManager();
                FragmentTransaction transaction = fManager.beginTransaction();
                // The arguments are enter, exit, popEnter and popExit. The new fragment slides in
                // from the bottom when added and out to the bottom when popped, and the fragment
                // beneath it does not animate.
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
                transaction.add(R.id.fl_container, fragment).addToBackStack(null);
                // Because addToBackStack was called, commit() returns the back-stack entry id.
                // That id keys the isRoot flag in backStackFlags and is appended to backStackIds.
                int backStackId = transaction.commit();

                backStackFlags.put(backStackId, isRoot);
                backStackIds.add(backStackId);

                // The header state is applied only after the transaction has been committed and
                // recorded.
                super.applyState(state);
                break;
            }
            case 1: {
                transitionTo(entry.fragment, entry.addToBackStack, entry.listener);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void subscribeUnexpectedErrorEvent(UnexpectedErrorEvent event) {
        handleUnexpectedError();
    }

    /***
     * 試聴ファイルを復号して trial_dec に書き出す
     * @param filePath 暗号化された試聴ファイルのパス
     * @return 書き出し先のパス。読み込み・復号・書き込みに失敗した場合は null
     */
    private String decryptToTrialFile(String filePath) {

        // The file name is the last '/' segment, so a/b/song.bin becomes trial_dec/song.bin and
        // the decrypted copy keeps the source's name.
        String[] items = filePath.split("/");
        String fileName = items[items.length - 1];

        String outPutfilePath = getFilesDir() + "/trial_dec/" + fileName;

        File fTmp = new File(getFilesDir() + "/trial_dec/");

        // The folder must be recreated here, because the trial-play handler deletes trial_dec just
        // before each call.
        if (!fTmp.exists() || !fTmp.isDirectory()) {
            fTmp.mkdirs();
        }

        try {
            BufferedInputStream bis = null;
            byte[] bArray;
            try {
                bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole encrypted file is read into memory in 1024-byte chunks, because
                // decryptAes takes a single byte array.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bArray = bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure returns null, and so does a failure after this point.
                return null;
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The key and IV are derived from the stored pref_user_id, with a fixed fallback
            // string used when none is stored. The two results are passed to decryptAes in that
            // order.
            String[] keyAndIv = AesCipher.deriveKeyAndIv(PreferenceStore.getString(this, "pref_user_id", "abncefg123"));
            // ファイルの書き込み
            File fOut = new File(outPutfilePath);
            // createNewFile leaves an existing file in place; the FileOutputStream that follows
            // truncates it anyway.
            fOut.createNewFile();
            BufferedOutputStream bos2 = new BufferedOutputStream(new FileOutputStream(fOut));
            try {
                byte[] decData = AesCipher.decryptAes(bArray, keyAndIv[0], keyAndIv[1]);
                bos2.write(decData);
                bos2.flush();
            } finally {
                // Closing in finally releases the output file even when decryption throws. The
                // outer catch then returns null.
                bos2.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return outPutfilePath;
    }
}
