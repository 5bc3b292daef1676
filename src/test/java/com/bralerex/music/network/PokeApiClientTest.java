/*
 * Robolectric tests that run PokeApiClient against a local server started through ServerHost, one
 * for each kind of reply: a paged list, a mapped object, a refused request, a token renewal, an
 * account move and an image fetch. Callbacks write into the shared two-slot reply array, slot 0 on
 * success and slot 1 with an error code. await polls those slots while draining the main looper,
 * where the client delivers results. Tests that make several calls clear slot 0 in between, so the
 * next await does not return at once.
 */
package com.bralerex.music.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bralerex.music.ServerHost;
import com.bralerex.music.cache.ImageCache;
import com.bralerex.music.network.model.InformationModel;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The API client against the server stand-in: one test per kind of reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PokeApiClientTest {

    private Context context;
    private PokeApiClient client;
    /**
     * Slot 0 holds a success result and slot 1 an error code; await stops once either slot is set.
     */
    private final Object[] reply = new Object[2];

    @Before
    public void setUp() throws Exception {
        ServerHost.start();
        context = RuntimeEnvironment.getApplication();
        client = PokeApiClient.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        ServerHost.end();
    }

    private <T> ApiCallback<T> callback() {
        return new ApiCallback<T>() {
            public void onError(int errorCode) { reply[1] = errorCode; }
            // A null result is stored as "ok" so that a success with no value still fills slot 0
            // and ends the wait.
            public void onSuccess(T result) { reply[0] = result == null ? "ok" : result; }
        };
    }

    private void await() throws InterruptedException {
        // At most 500 rounds of a 20 ms sleep, about ten seconds, each followed by draining the
        // main looper; if no reply comes the loop just ends, and the test's assertions fail on the
        // empty slot.
        for (int i = 0; i < 500 && reply[0] == null && reply[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers a user as the splash screen does; the handler stores the id and a token. */
    private String registerUser(String uuid) throws InterruptedException {
        ServerHost.registerUser(client, uuid, callback());
        await();
        // The id returned must match what the handler saved under pref_user_id; slot 0 is then
        // cleared so the next call's await waits for its own reply.
        String userId = (String) reply[0];
        assertEquals(userId, PreferenceStore.getString(context, "pref_user_id", null));
        reply[0] = null;
        return userId;
    }

    @Test
    public void pagedListIsSortedAndSaysWhetherMoreFollow() throws Exception {
        final boolean[] next = new boolean[1];
        // The test expects five items sorted with "Champion" first, and a hasNextPage flag of
        // true.
        client.getShopMusicList("en", 1, 0, -1, "name", new PagedCallback<List<MusicModel>>() {
            public void onError(int errorCode) { reply[1] = errorCode; }
            public void onSuccess(List<MusicModel> result, boolean hasNextPage) {
                // The extra hasNextPage flag is kept in next[0], since the reply array only has
                // room for the result.
                next[0] = hasNextPage;
                reply[0] = result;
            }
        });
        await();
        List<MusicModel> music = (List<MusicModel>) reply[0];
        assertEquals(5, music.size());
        assertEquals("Champion", music.get(0).getName());
        assertTrue(next[0]);
    }

    @Test
    public void objectReplyIsMappedWithItsDates() throws Exception {
        client.getInformation("en", this.<InformationModel>callback());
        await();
        InformationModel info = (InformationModel) reply[0];
        assertEquals(2, info.getInfo().size());
        assertNotNull(info.getInfo().get(0).getDistribute_date());
    }

    @Test
    public void refusedRedownloadGivesTheServerMessage() throws Exception {
        String userId = registerUser("device-1");
        client.reGetMusic("en", userId, 102, "device-1", this.<MusicModel>callback());
        await();
        // A refused redownload reports Integer.MIN_VALUE as the error code and stores the server's
        // message text under pref_api_error_msg.
        assertEquals(Integer.MIN_VALUE, reply[1]);
        assertEquals("This track has not been purchased.", PreferenceStore.getString(context, "pref_api_error_msg", null));
    }

    @Test
    public void staleTokenIsRenewedAndTheCallRepeated() throws Exception {
        String userId = registerUser("device-1");
        // The stored token is replaced with one the server did not issue; the check still returns
        // TRUE and the stored token changes afterwards, showing the client fetched a new token and
        // repeated the call.
        PreferenceStore.putString(context, "pref_access_token", "AAAAAAAAAAAAAAAA");
        client.checkUserAvailable(userId, "device-1", this.<Boolean>callback());
        await();
        assertEquals(Boolean.TRUE, reply[0]);
        assertNotEquals("AAAAAAAAAAAAAAAA", PreferenceStore.getString(context, "pref_access_token", null));
    }

    @Test
    public void takeoverMovesTheAccountToTheNewDevice() throws Exception {
        String oldId = registerUser("device-1");
        client.registerPassword(oldId, "secret", this.<Void>callback());
        await();
        // Cleared so the second registerUser waits for its own reply.
        reply[0] = null;
        String newId = registerUser("device-2");
        // With the password and the old id, the new device takes over the account, and the
        // returned purchase history is empty.
        client.updateUser(newId, "secret", "device-2", 0, oldId, this.<List<PurchaseHistoryModel>>callback());
        await();
        assertEquals(0, ((List) reply[0]).size());
        reply[0] = null;
        // The new device now holds the account; the old device's check says so after a new token.
        client.checkUserAvailable(oldId, "device-1", this.<Boolean>callback());
        await();
        assertEquals(Boolean.FALSE, reply[0]);
    }

    @Test
    public void thumbnailIsShownAndKeptOnDisk() throws Exception {
        ImageView view = new ImageView(context);
        // The cache key is the decimal string of url.hashCode(), so the same URL always maps to
        // the same entry.
        String url = "https://" + client.hostname + "/thumb/title_1.png";
        client.loadImage(view, url);
        // Up to 250 rounds of advancing the looper clock 20 ms and sleeping 20 ms, until the cache
        // holds the key.
        for (int i = 0; i < 250 && !ImageCache.contains(Integer.toString(url.hashCode())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertTrue(ImageCache.contains(Integer.toString(url.hashCode())));
    }
}
