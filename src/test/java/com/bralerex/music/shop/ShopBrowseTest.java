/*
 * Walks the shop screens with ShopHost's helpers. launchTop and launch start ShopActivity, click
 * presses views, await takes a condition on the current fragment, and screen returns that
 * fragment. Tests go from the top page into the song, title, tag and detail lists and read the
 * fragments' fields and views directly. The trial test also plays the host for
 * MusicDownloadManagerService, building it from the intent the shop started and watching
 * MediaPlayer instances through ShadowMediaPlayer.
 */
package com.bralerex.music.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.OthersActivity;
import com.bralerex.music.ShopActivity;
import com.bralerex.music.database.TrialFile;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.service.downloadmanager.MusicDownloadManagerService;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

/** Browsing the shop and listening to trials, one test per job. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends ShopHost {

    @Test
    public void topShowsSectionsWithStorePricesAndMarks() throws Exception {
        // A verified purchase of music_105, saved before launch, makes track 105 count as owned on
        // the top page.
        PurchaseHistoryModel bought = new PurchaseHistoryModel();
        bought.setId(105);
        bought.setProduct_id("music_105");
        bought.setPurchase_at("20150201120000");
        bought.setIsVerified(true);
        PurchaseHistory.save(bought);

        ShopTopFragment top = launchTop();

        // musicViews is keyed by track id as a long, hence the L suffix.
        View song = top.musicViews.get(106L);
        // An unowned track shows its price after the yen sign, written here as a Unicode escape.
        assertEquals("\u00a5120", ((TextView) song.findViewById(R.id.txt_price)).getText().toString());
        assertEquals(View.VISIBLE, song.findViewById(R.id.rl_price).getVisibility());
        View owned = top.musicViews.get(105L);
        // The owned track hides its price as INVISIBLE, so the space stays, and shows the download
        // mark instead.
        assertEquals(View.INVISIBLE, owned.findViewById(R.id.rl_price).getVisibility());
        assertEquals(View.VISIBLE, owned.findViewById(R.id.img_download).getVisibility());
        View root = top.getView();
        assertTrue(((LinearLayout) root.findViewById(R.id.ll_medley)).getChildCount() == 2);
        assertTrue(((LinearLayout) root.findViewById(R.id.ll_tag)).getChildCount() == 3);

        click(root.findViewById(R.id.ll_commercial_transactions_law));
        // The legal notice link opens OthersActivity with from_shop_top set.
        Intent others = shadowOf(activity).getNextStartedActivity();
        assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
        assertTrue(others.getBooleanExtra("from_shop_top", false));
    }

    @Test
    public void songsListSortsByReleaseOrNameAndLoadsTheNextPage() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_music).findViewById(R.id.ll_see_all));
        // Both sort orders must be loaded before the list is read.
        await(() -> screen() instanceof ShopMusicListFragment && ((ShopMusicListFragment) screen()).releaseModels != null
                && ((ShopMusicListFragment) screen()).nameModels != null);
        ShopMusicListFragment list = (ShopMusicListFragment) screen();
        // Release order and name order give different first tracks.
        assertEquals("Island Breeze", list.releaseModels.get(0).getName());
        assertEquals("Champion", list.nameModels.get(0).getName());

        // scrolled to the end, the last row asks for the next page
        list.releaseList.setSelection(list.releaseList.getCount() - 1);
        await(() -> list.releaseModels.size() == 6);
        // The name tab shows the name list and takes the release list out of the layout as GONE.
        click(list.getView().findViewById(R.id.img_tab_name));
        assertEquals(View.VISIBLE, list.nameList.getVisibility());
        assertEquals(View.GONE, list.releaseList.getVisibility());
    }

    @Test
    public void titleListOpensATitlesTracks() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_title).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopListFragment && ((ShopListFragment) screen()).titles != null);
        ShopListFragment titles = (ShopListFragment) screen();
        assertEquals(3, titles.titles.size());

        // Adding the header count turns a data index into a list position; the + 1 opens the
        // second title.
        titles.listView.performItemClick(null, titles.listView.getHeaderViewsCount() + 1, 0);
        await(() -> screen() instanceof ShopTitleDetailFragment && ((ShopTitleDetailFragment) screen()).musicList != null);
        ShopTitleDetailFragment title = (ShopTitleDetailFragment) screen();
        assertEquals("Blue Coast", title.labelText.getText().toString());
        assertEquals(3, title.musicList.size());
    }

    @Test
    public void tagListOpensATagsTracksFilteredByTags() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_tag).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopListFragment && ((ShopListFragment) screen()).tags != null);
        ShopListFragment tags = (ShopListFragment) screen();
        assertEquals("Battle", tags.tags.get(0).getName());

        // The first tag, Battle, sits at the first position after the headers.
        tags.listView.performItemClick(null, tags.listView.getHeaderViewsCount(), 0);
        await(() -> screen() instanceof ShopTagDetailFragment && ((ShopTagDetailFragment) screen()).musics != null);
        ShopTagDetailFragment tag = (ShopTagDetailFragment) screen();
        assertEquals(3, tag.musics.size());
        assertEquals("3", tag.musicCountView.getText().toString());

        // tagConditionViews holds one row per tag filter, each with its own checkbox.
        CheckBox first = (CheckBox) tag.tagConditionViews[0].findViewById(R.id.shop_tag_cond_checkbox);
        assertEquals(View.VISIBLE, tag.tagFilterLayout.getVisibility());
        click(first);
        // every track here carries the checked tag
        await(() -> tag.adapter.filteredMusic.size() == 3);
        // two tags combined: only the track that carries both
        click(tag.tagConditionViews[1].findViewById(R.id.shop_tag_cond_checkbox));
        await(() -> tag.adapter.filteredMusic.size() == 1);
    }

    @Test
    public void trackDetailShowsPriceCreditsAndAMedleysTracks() throws Exception {
        ShopTopFragment top = launchTop();
        // Track 201 is a medley; its detail lists the medley's tracks in relatedAdapter.
        click(top.musicViews.get(201L).findViewById(R.id.item_main_area));
        await(() -> screen() instanceof MusicDetailFragment && ((MusicDetailFragment) screen()).relatedAdapter != null);
        MusicDetailFragment medley = (MusicDetailFragment) screen();
        assertEquals("Battle Medley", medley.nameText.getText().toString());
        assertTrue(medley.composerText.getText().length() > 0);
        // The price can arrive after the detail itself, so it is awaited on its own.
        await(() -> "\u00a5120".equals(((TextView) medley.getView().findViewById(R.id.txt_price)).getText().toString()));
        int tracks = medley.relatedAdapter.getCount();
        assertTrue(tracks > 0);

        String first = medley.relatedAdapter.getItem(0).getName();
        medley.listView.performItemClick(null, medley.listView.getHeaderViewsCount(), 0);
        // Opening a related track shows a new detail fragment; screen() != medley tells it apart
        // from the old one.
        await(() -> screen() instanceof MusicDetailFragment && screen() != medley
                && ((MusicDetailFragment) screen()).tabAdapter != null);
        assertEquals(first, ((MusicDetailFragment) screen()).nameText.getText().toString());
    }

    @Test
    public void specialOpensItsShopDetailAndARefusedDetailShowsTheServersMessage() throws Exception {
        // shop_detail carries JSON with an id and a category; category 1 opens the special's
        // detail.
        launch(new Intent(app, ShopActivity.class).putExtra("shop_detail", "{\"id\":302,\"category\":1}"));
        await(() -> screen() instanceof MusicDetailFragment && ((MusicDetailFragment) screen()).relatedAdapter != null);
        MusicDetailFragment special = (MusicDetailFragment) screen();
        assertEquals("Festival Medley", special.nameText.getText().toString());
        await(() -> "\u00a5120".equals(((TextView) special.getView().findViewById(R.id.txt_price)).getText().toString()));
        controller.pause().stop().destroy();

        // An id the server refuses shows the server's message in emptyText instead of a detail.
        launch(new Intent(app, ShopActivity.class).putExtra("shop_detail", "{\"id\":999,\"category\":0}"));
        await(() -> screen() instanceof MusicDetailFragment && ((MusicDetailFragment) screen()).emptyText.length() > 0);
        assertEquals("Unknown id: 999", ((MusicDetailFragment) screen()).emptyText.getText().toString());
    }

    @Test
    public void trialIsDownloadedDecryptedPlayedAndRemovedOnLeaving() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded, and every data source is reported as 60 s long.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_music).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopMusicListFragment && ((ShopMusicListFragment) screen()).releaseAdapter != null);
        ShopMusicListFragment list = (ShopMusicListFragment) screen();
        View row = list.releaseAdapter.getView(0, null, list.releaseList);
        // The play button on the first release row asks for the trial download.
        click(row.findViewById(R.id.img_music_play_btn));

        // the host starts the download service the app asks for
        Intent download = startedService(MusicDownloadManagerService.class);
        // The intent the shop started is handed to a Robolectric-built download service with
        // startId 1.
        ServiceController<MusicDownloadManagerService> downloads =
                Robolectric.buildService(MusicDownloadManagerService.class, download).create().startCommand(0, 1);
        await(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        File decrypted = new File(activity.getFilesDir(), "trial_dec");
        // Exactly one decrypted file sits in trial_dec, and its first four bytes must be the WAV
        // header.
        assertTrue(decrypted.list().length == 1);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(new File(decrypted, decrypted.list()[0]))) {
            in.read(head);
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));

        // the trial is kept now, so a second tap plays it at once, on a new player; the first is released
        MediaPlayer first = players.get(players.size() - 1);
        click(row.findViewById(R.id.img_music_play_btn));
        await(() -> players.get(players.size() - 1) != first && players.get(players.size() - 1).isPlaying());
        // END is the state a released player reaches, so the first player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Leaving the shop deletes the trial rows and the decrypted directory.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(new Select().from(TrialFile.class).execute().isEmpty());
        assertTrue(!decrypted.exists());
        downloads.destroy();
    }

    @Test
    public void eachSongsTabLoadsMoreUnderItsOwnFooter() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_music).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopMusicListFragment && ((ShopMusicListFragment) screen()).nameModels != null
                && ((ShopMusicListFragment) screen()).releaseModels != null);
        ShopMusicListFragment list = (ShopMusicListFragment) screen();
        list.releaseList.setSelection(list.releaseList.getCount() - 1);
        await(() -> list.releaseModels.size() == 6);
        click(list.getView().findViewById(R.id.img_tab_name));
        list.nameList.setSelection(list.nameList.getCount() - 1);
        await(() -> list.nameModels.size() == 6);
        // Each footer progress view sits two levels below its own list, so loading more on one tab
        // shows progress only under that tab's list.
        assertSame(list.releaseList, list.releaseFooterProgress.getParent().getParent());
        assertSame(list.nameList, list.nameFooterProgress.getParent().getParent());
    }

    @Test
    public void theHeaderRowsOfTheTitleAndTagListsOpenNothing() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.getView().findViewById(R.id.list_header_title).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopListFragment && ((ShopListFragment) screen()).titles != null);
        ShopListFragment titles = (ShopListFragment) screen();
        // Position 0 is a header row; clicking it must open nothing.
        click(titles.listView);
        titles.listView.performItemClick(null, 0, 0);
        controller.pause().stop().destroy();

        top = launchTop();
        click(top.getView().findViewById(R.id.list_header_tag).findViewById(R.id.ll_see_all));
        await(() -> screen() instanceof ShopListFragment && ((ShopListFragment) screen()).tags != null);
        ShopListFragment tags = (ShopListFragment) screen();
        click(tags.listView);
        tags.listView.performItemClick(null, 0, 0);
        // The tag list is still the current screen after the header click.
        await(() -> screen() == tags);
    }

    @Test
    public void aShopDetailForATagOpensTheTagDetailInTheOpenShop() throws Exception {
        launchTop();
        // A new intent to the open shop, with a tag JSON and filterMode 3, opens that tag's detail
        // without relaunching the activity.
        controller.newIntent(new Intent(app, ShopActivity.class)
                .putExtra("shop_detail", "{\"id\":1,\"name\":\"Battle\"}").putExtra("filterMode", 3));
        await(() -> screen() instanceof ShopTagDetailFragment && ((ShopTagDetailFragment) screen()).musics != null);
        assertEquals(3, ((ShopTagDetailFragment) screen()).musics.size());
    }

    @Test
    public void anErrorAnsweredAfterTheShopClosedIsDropped() throws Exception {
        ShopTopFragment top = launchTop();
        click(top.musicViews.get(201L).findViewById(R.id.item_main_area));
        await(() -> screen() instanceof MusicDetailFragment && ((MusicDetailFragment) screen()).relatedAdapter != null);
        MusicDetailFragment detail = (MusicDetailFragment) screen();
        // The activity is destroyed before the callbacks get their errors.
        controller.pause().stop().destroy();
        controller = null;
        // The callbacks hold fragments whose activity is gone; the test passes only if neither
        // onError call throws.
        new ShopTopCallback(top).onError(Integer.MIN_VALUE);
        new MusicDetailCallback(detail).onError(Integer.MIN_VALUE);
    }
}
