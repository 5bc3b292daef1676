/*
 * Drives OthersActivity with Robolectric against ServerHost, which setUp starts and tearDown ends.
 * Shared state is the application, the API client, the activity controller and a one-slot reply
 * holder that callback() fills. click() clears the debounce clock and runs the main looper so
 * fragment changes land before assertions, and waitFor polls until asynchronous replies arrive.
 * The tests cover the info web pages, the information list, password rules, account takeover,
 * tutorials, the push token, locale change and back-key handling.
 */
package com.bralerex.music.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.bralerex.music.ServerHost.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerex.music.OthersActivity;
import com.bralerex.music.PokemonApplication;
import com.bralerex.music.TutorialActivity;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.SeEffect;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.gcm.GcmRegisterService;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.ServerHost;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.PreferenceStore;
import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Locale;

import jp.pokemon.music.R;

/** The others tab against the server stand-in, launched and tapped as a person would. */
@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {
    private Application app;
    private PokeApiClient client;
    private ActivityController<OthersActivity> controller;
    /**
     * A one-element array lets the anonymous callbacks write a reply. It holds an error code as
     * Integer, the success result, or "ok" when the result is null.
     */
    private final Object[] reply = new Object[1];

    @Before
    public void setUp() throws Exception {
        ServerHost.start();
        app = RuntimeEnvironment.getApplication();
        // Used directly by the helpers and tests for API calls made outside the activity.
        client = PokeApiClient.getInstance(app);
        // past the start-up: the terms are agreed
        PreferenceStore.putBoolean(app, "pref_is_agreed_terms", true);
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null in tests that never open the activity, such as the token and
        // locale tests.
        if (controller != null) controller.pause().stop().destroy();
        ServerHost.end();
    }

    /** A tap; the app's debounce clock (a static) is cleared, since each test starts a new uptime. */
    private View click(int id) {
        View view = controller.get().findViewById(id);
        PokemonApplication.lastClickTime = null;
        // Running the main looper after the click flushes posted work, such as fragment
        // transactions, before the caller reads views.
        view.performClick();
        ShadowLooper.idleMainLooper();
        return view;
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) controller.get().findViewById(id)).setText(text);
    }

    private OthersActivity open() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // at once.
        controller = Robolectric.buildActivity(OthersActivity.class).setup();
        return controller.get();
    }

    private <T> ApiCallback<T> callback() {
        // Cleared so that a following waitFor(reply != null) waits for this call and not an
        // earlier one.
        reply[0] = null;
        return new ApiCallback<T>() {
            public void onError(int errorCode) { reply[0] = errorCode; }
            // A null success result is mapped to "ok" so that Void calls still show completion to
            // waitFor.
            public void onSuccess(T result) { reply[0] = result == null ? "ok" : result; }
        };
    }

    /** A user registered as the start-up registers one: the reply's id is kept in the preferences. */
    private String registerUser(String uuid) throws InterruptedException {
        ServerHost.registerUser(client, uuid, callback());
        waitFor(() -> reply[0] != null);
        // The uuid is stored as the device's own, as start-up would do. A later registerUser call
        // overwrites it.
        PreferenceStore.putString(app, "pref_uuid", uuid);
        // On success the reply is the new user id.
        return (String) reply[0];
    }

    @Test
    public void topShowsTheVersionAndOpensEachPage() throws Exception {
        open();
        assertEquals("Version 1.0.0", text(R.id.txt_app_version));
        // Rows are in page order, so row i loads "/page/" + (i + 1). For example, help at i = 2
        // loads "/page/3".
        int[] rows = {R.id.ll_policy, R.id.ll_privacy_policy, R.id.ll_help, R.id.ll_commercial_transactions_law, R.id.txt_more_others};
        for (int i = 0; i < rows.length; i++) {
            // Each row pushes a page fragment, so it is popped to get back to the top list before
            // the next tap.
            if (i > 0) controller.get().getSupportFragmentManager().popBackStackImmediate();
            click(rows[i]);
            WebView web = (WebView) controller.get().findViewById(R.id.web_others);
            String page = "/page/" + (i + 1);
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(page));
        }

        WebView web = (WebView) controller.get().findViewById(R.id.web_others);
        WebViewClient pages = shadowOf(web).getWebViewClient();
        // A localhost page stays inside the web view, because the client does not override it.
        assertFalse(pages.shouldOverrideUrlLoading(web, "https://localhost/page/2"));
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Two history entries give the back key somewhere to go.
        shadowOf(web).pushEntryToHistory("https://localhost/page/2");
        // the back key goes to the listener the fragment set (Robolectric's WebView passes no keys on)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // One back press gives exactly one goBack on the web view.
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        // Registers an activity for ACTION_VIEW on this URI, so an outside link can be handed off.
        // The client then returns true and starts that activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(pages.shouldOverrideUrlLoading(web, "https://example.org/"));
        assertEquals(Uri.parse("https://example.org/"), shadowOf(controller.get()).getNextStartedActivity().getData());

        // A host-lookup failure hides the web view and shows the communication-error text in its
        // place.
        pages.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://localhost/page/5");
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_error_msg).getVisibility());
        assertEquals(app.getString(R.string.e_900_communication_error), text(R.id.txt_error_msg));
    }

    @Test
    public void informationIsListedWithNewMarksAndOpens() throws Exception {
        // The newest info date already seen. Items dated after it get the New mark.
        PreferenceStore.putString(app, "pref_newest_info_date", "2015/02/01 00:00:00");
        open();
        click(R.id.ll_information);
        ListView list = (ListView) controller.get().findViewById(R.id.list_info);
        waitFor(() -> list.getAdapter() != null);
        // ServerHost returns two items: the first is newer than the stored date and is marked, the
        // second is not.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("New medleys", ((TextView) newest.findViewById(R.id.txt_info_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.txt_new).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.txt_new).getVisibility());
        // The list shows the date to the minute.
        assertEquals("2015/04/04 10:00", ((TextView) newest.findViewById(R.id.txt_info_date)).getText().toString());

        // performItemClick bypasses click(), so the debounce clock is cleared here.
        PokemonApplication.lastClickTime = null;
        list.performItemClick(newest, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Two medleys are now in the shop.", text(R.id.txt_detail));

        // the next visit finds nothing newer than what was seen
        controller.get().getSupportFragmentManager().popBackStackImmediate(null, 1);
        click(R.id.ll_information);
        ListView again = (ListView) controller.get().findViewById(R.id.list_info);
        waitFor(() -> again.getAdapter() != null);
        // Opening the detail recorded the item as seen, so the same newest item is now unmarked.
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.txt_new).getVisibility());
    }

    @Test
    public void passwordIsCheckedThenRegistered() throws Exception {
        String userId = registerUser("device-1");
        open();
        click(R.id.ll_change_device);
        // Before a password is registered, the registered label is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.txt_registered_pass).getVisibility());
        click(R.id.ll_register);
        assertEquals(userId, text(R.id.txt_id_now_setting));
        // Each row is password, confirmation, expected error: five characters is under the 6 to 16
        // range, then a mismatch, then three inputs that each give the conditions message.
        String[][] refused = {
                {"abc12", "abc12", app.getString(R.string.error_not_enough_text_count, 6, 16)},
                {"abc123", "abc124", app.getString(R.string.error_not_equal)},
                {"abcdef", "abcdef", app.getString(R.string.error_password_conditions)},
                {"abc-123", "abc-123", app.getString(R.string.error_password_conditions)},
                {"abb123", "abb123", app.getString(R.string.error_password_conditions)}};
        for (String[] input : refused) {
            type(R.id.edit_password, input[0]);
            type(R.id.edit_password_confirm, input[1]);
            click(R.id.btn_register);
            assertEquals(input[2], text(R.id.txt_register_error));
        }
        type(R.id.edit_password, "abc123");
        type(R.id.edit_password_confirm, "abc123");
        click(R.id.btn_register);
        // The password is saved asynchronously after the server call. The looper is run afterwards
        // so the label update is applied.
        waitFor(() -> "abc123".equals(PreferenceStore.getString(app, "pref_password", null)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_registered_pass).getVisibility());
    }

    @Test
    public void takeoverMovesTheAccountHereAndResetsTheData() throws Exception {
        // Account A gets a password, then device B registers and becomes the stored uuid, so the
        // takeover moves A's account onto B.
        String accountId = registerUser("device-A");
        client.registerPassword(accountId, "abc123", this.<Void>callback());
        waitFor(() -> reply[0] != null);
        registerUser("device-B");
        // Local music, a purchase, a stored file and a push registration id are seeded so the
        // reset after takeover can be checked.
        Music local = new Music();
        local.masterId = 101;
        local.name = "Opening";
        local.save();
        PurchaseHistory.insertIfAbsent("music_101", "{}", "sig", System.currentTimeMillis());
        File stored = new File(app.getFilesDir(), "music/101/1.mp3");
        stored.getParentFile().mkdirs();
        stored.createNewFile();
        app.getSharedPreferences("GcmRegisterService", Context.MODE_PRIVATE).edit().putString("registration_id", "old").commit();

        open();
        click(R.id.ll_change_device);
        click(R.id.ll_takeover);
        type(R.id.edit_id, "ab-1");
        type(R.id.edit_password, "abc123");
        click(R.id.btn_takeover);
        // A malformed id is refused with the input error before any request is made.
        assertEquals(app.getString(R.string.e_020_input_error), text(R.id.txt_takeover_error));
        // The test expects the lower-case form of the id to be accepted.
        type(R.id.edit_id, accountId.toLowerCase());
        click(R.id.btn_takeover);
        // The completion dialog appears only after the takeover has finished.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // After takeover the account id is stored, music rows, purchases and files are gone, and
        // SeEffect rows remain. The push id is blanked and GcmRegisterService is started to
        // register again.
        assertEquals(accountId, PreferenceStore.getString(app, "pref_user_id", null));
        assertNull(new Select().from(Music.class).executeSingle());
        assertTrue(PurchaseHistory.getAll().isEmpty());
        assertFalse(stored.exists());
        assertNotNull(new Select().from(SeEffect.class).executeSingle());
        assertEquals("", app.getSharedPreferences("GcmRegisterService", Context.MODE_PRIVATE).getString("registration_id", null));
        assertEquals(GcmRegisterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceStore.getBoolean(app, "pref_is_id_takeover_special"));
        assertTrue(PreferenceStore.getBoolean(app, "pref_is_id_takeover_shop"));

        // The old device is no longer accepted for the account.
        client.checkUserAvailable(accountId, "device-A", this.<Boolean>callback());
        waitFor(() -> reply[0] != null);
        assertEquals(Boolean.FALSE, reply[0]);
    }

    @Test
    public void howToPagesStepAndClose() throws Exception {
        open();
        click(R.id.ll_how_to_use);
        assertEquals(TutorialActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        click(R.id.ll_change_device);
        click(R.id.ll_id_tutorial);
        // Three taps from page 1 reach 4/4, where next is hidden and page 4 is shown.
        for (int i = 0; i < 3; i++) click(R.id.rl_btn_next);
        assertEquals("4/4", text(R.id.txt_id_tutorial_page_count));
        assertEquals(app.getString(R.string.tutorial_id_4_title), text(R.id.txt_id_tutorial_title));
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_btn_next).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.scroll_page_4).getVisibility());
        click(R.id.rl_btn_back);
        assertEquals("3/4", text(R.id.txt_id_tutorial_page_count));
        click(R.id.btn_id_tutorial_close);
        // Closing removes the tutorial overlay from the view tree.
        assertNull(controller.get().findViewById(R.id.rl_id_tutorial_bg));
    }

    @Test
    public void deviceTokenIsRegisteredForAUser() throws Exception {
        registerUser("device-1");
        // startCommand is called with flags 0 and startId 1. The test passes once the service has
        // stored a non-empty registration id.
        Robolectric.buildService(GcmRegisterService.class, new Intent(app, GcmRegisterService.class)).create().startCommand(0, 1);
        waitFor(() -> !app.getSharedPreferences("GcmRegisterService", Context.MODE_PRIVATE).getString("registration_id", "").isEmpty());
    }

    @Test
    public void localeChangeUpdatesLanguageAndCountry() {
        // The default locale is global to the JVM, so it is restored in finally to keep it out of
        // other tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            // The broadcast reaches a receiver that stores the new language and country.
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            ShadowLooper.idleMainLooper();
            assertEquals("ja", PreferenceStore.getString(app, "pref_lang", null));
            assertEquals("JP", PreferenceStore.getString(app, "pref_country", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void oneBackPressGoesOnePageBack() throws Exception {
        open();
        click(R.id.ll_policy);
        WebView web = (WebView) controller.get().findViewById(R.id.web_others);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Three history entries are added, so more than one goBack would be possible.
        for (int i = 1; i <= 3; i++) shadowOf(web).pushEntryToHistory("https://localhost/page/" + i);
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Both DOWN and UP are consumed, but only one goBack happens, so the listener acts on just
        // one of the two events.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
