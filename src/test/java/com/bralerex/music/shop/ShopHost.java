/*
 * Sets up, for each shop test, a running server, a connected network, a user registered through
 * the app's own client, and a billing service the app can bind to. It also offers helpers that
 * launch the shop and wait for it. Everything runs on Robolectric's main looper, whose clock only
 * moves when await or click idles it, so tests must go through these helpers after each action for
 * posted work and callbacks to run. launch fills the controller and activity fields, which top,
 * screen and tearDownHost then read.
 */
package com.bralerex.music.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.bralerex.music.PokemonApplication;
import com.bralerex.music.ServerHost;
import com.bralerex.music.ShopActivity;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.pokemon.music.R;

/**
 * The host's part for the shop tests: the server stand-in, a registered user, the billing service
 * stand-in bound for the app, the shop launched, and the main looper run until a screen is ready.
 */
abstract class ShopHost {

    Application app;
    BillingServiceStandIn billing;
    /**
     * controller and activity stay null until launch is called; screen and top dereference
     * activity, so they only work after a launch.
     */
    ActivityController<ShopActivity> controller;
    ShopActivity activity;
    String userId;

    @Before
    public void setUpHost() throws Exception {
        // The server must be up before registerUser, which sends its request to it.
        ServerHost.start();
        app = RuntimeEnvironment.getApplication();
        // the click debounce keeps its last time across tests, while each test's clock starts anew
        PokemonApplication.lastClickTime = null;
        // the emulated phone is online
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registration runs only after the server and the network are in place; userId is whatever
        // ended up stored, so it can be null if the server answered with an error.
        userId = registerUser();

        // A resolve entry for this intent lets Robolectric's package manager find the
        // BillingServiceStandIn class in the com.android.vending package when the app looks for a
        // billing service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingServiceStandIn.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // setupService creates the service, and the next call hands its onBind binder to any
        // bindService made with this intent, so the app talks to the same instance that tests
        // configure through billing.
        billing = Robolectric.setupService(BillingServiceStandIn.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", info.serviceInfo.name), billing.onBind(bind));
    }

    @After
    public void tearDownHost() throws Exception {
        // Only launch sets controller, so tests that never launch skip the activity teardown.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ServerHost.end();
    }

    /** Registers a user as the splash screen does; the handler stores pref_user_id. */
    String registerUser() throws Exception {
        PokeApiClient client = PokeApiClient.getInstance(app);
        PreferenceStore.putString(app, "pref_uuid", "shop-device");
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        final boolean[] done = new boolean[1];
        ApiCallback<String> callback = new ApiCallback<String>() {
            // The flag is set on error as well as on success, so await returns either way and the
            // method returns whatever user id was stored.
            public void onError(int errorCode) { done[0] = true; }
            public void onSuccess(String result) { done[0] = true; }
        };
        ServerHost.registerUser(client, "shop-device", callback);
        await(() -> done[0]);
        return PreferenceStore.getString(app, "pref_user_id", null);
    }

    ShopActivity launch(Intent intent) throws Exception {
        // setup() drives the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    ShopTopFragment launchTop() throws Exception {
        launch(new Intent(app, ShopActivity.class));
        // Waits until the container holds a ShopTopFragment whose musicViews has at least one row,
        // meaning the list data has arrived.
        await(() -> top() != null && !top().musicViews.isEmpty());
        return top();
    }

    ShopTopFragment top() {
        Fragment f = screen();
        return f instanceof ShopTopFragment ? (ShopTopFragment) f : null;
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Runs the main looper (and the app's clock) until done, while the server and tasks work. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Allows at most 500 rounds. Each round moves the main looper's clock 100 ms and runs what
        // is due, checks done, then sleeps 20 ms of real time so other threads can progress. That
        // gives up to 50 s of app time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not get there in time");
    }

    /** The started service intent for a service class, skipping others. */
    Intent startedService(Class<?> service) {
        Intent intent;
        // Each call takes the intent off the started-service queue, so intents for other classes
        // are dropped for good, and a later call won't see the one returned here.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static void click(View view) {
        // Moves the clock a second before each click, so consecutive clicks within a test are at
        // least a second apart in app time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
