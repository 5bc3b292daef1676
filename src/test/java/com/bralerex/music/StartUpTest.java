package com.bralerex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.activeandroid.query.Select;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.InformationRepository;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.fragment.GlobalNaviFragment;
import com.bralerex.music.network.model.AppVersionModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.pokemon.music.R;

/** Start-up, from the launcher to the mylist screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest
{
	private SharedPreferences prefs;
	/**
	 * Every screen launched, destroyed in tearDown in launch order.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		ServerHost.start();
		// Static, so cleared between tests; clicks below are spaced by a second of looper time.
		PokemonApplication.lastClickTime = null;
		// Mode 0 is private; the app's flags, such as pref_is_agreed_terms, are read and set in
		// this file.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
	}

	@After
	public void tearDown() throws Exception
	{
		for (final ActivityController<?> screen : screens)
		{
			screen.pause().stop().destroy();
		}
		ServerHost.end();
	}

	private <T extends Activity> T launch(final Class<T> type, final Intent intent)
	{
		final ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/**
	 * Unlike ServerHost.waitFor, idle() runs only what is due now and does not move the clock; up
	 * to 300 rounds with 20 ms of real sleep, about 6 s, then a final assert.
	 */
	static void await(final BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private SplashActivity agreedSplash()
	{
		// commit() writes at once, so the splash reads the flag already set when it is created and
		// does not ask for the terms.
		prefs.edit().putBoolean("pref_is_agreed_terms", true).commit();
		return launch(SplashActivity.class, null);
	}

	/** A splash that has registered a new user and is ready to go on. */
	private SplashActivity readySplash() throws InterruptedException
	{
		final SplashActivity splash = agreedSplash();
		// Waits for idReady, versionReady and dataReady together, since the tests that use it need
		// the registration and the imported data both in place.
		await(() -> splash.idReady && splash.versionReady && splash.dataReady);
		return splash;
	}

	@Test
	public void firstStartShowsTutorialAndTermsUntilAgreed() throws Exception
	{
		final SplashActivity splash = launch(SplashActivity.class, null);
		// The splash asks for the terms screen with a result; the test launches that screen with
		// the same intent.
		final ShadowActivity.IntentForResult terms = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(InitialStartUpActivity.class.getName(), terms.intent.getComponent().getClassName());

		final InitialStartUpActivity initial = launch(InitialStartUpActivity.class, terms.intent);
		assertEquals(View.GONE, initial.findViewById(R.id.rl_initial_footer).getVisibility());
		initial.findViewById(R.id.btn_tutorial_skip).performClick();
		initial.findViewById(R.id.btn_tutorial_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View agree = initial.findViewById(R.id.btn_initial_btn);
		// Disabled until the terms page has finished loading, as the lines below check.
		assertFalse(agree.isEnabled());

		final WebView web = (WebView) initial.findViewById(R.id.web_others);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		final String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.endsWith("page/1"));
		// The page load is played by hand: onPageStarted alone leaves agree disabled, and
		// onPageFinished enables it.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertFalse(agree.isEnabled());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(agree.isEnabled());

		// A second of looper time between the earlier clicks and this one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		agree.performClick();
		assertTrue(prefs.getBoolean("pref_is_agreed_terms", false));
		assertEquals(Activity.RESULT_OK, shadowOf(initial).getResultCode());
		assertTrue(initial.isFinishing());
		// The terms screen's RESULT_OK is handed to the splash by hand; with it the splash stays
		// open.
		shadowOf(splash).receiveResult(terms.intent, Activity.RESULT_OK, null);
		assertFalse(splash.isFinishing());
	}

	@Test
	public void leavingTheTermsWithoutAgreeingClosesTheApp()
	{
		final SplashActivity splash = launch(SplashActivity.class, null);
		final ShadowActivity.IntentForResult terms = shadowOf(splash).getNextStartedActivityForResult();
		// RESULT_CANCELED from the terms, as when the person backs out, finishes the splash.
		shadowOf(splash).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void forcedUpdateLeadsOnlyToTheStore()
	{
		final SplashActivity splash = agreedSplash();
		final AppVersionModel version = new AppVersionModel();
		version.setForce("2");
		// The callback is fed a version directly, with no request to the server.
		new SplashVersionCallback(splash).onSuccess(version);

		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.need_version_up), shadowOf(dialog).getMessage().toString());
		// With a forced update only the positive button is left, and it finishes the splash.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void optionalUpdateCanBeDeclined() throws Exception
	{
		final SplashActivity splash = agreedSplash();
		final AppVersionModel version = new AppVersionModel();
		version.setOptional("2");
		new SplashVersionCallback(splash).onSuccess(version);

		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.optional_version_up), shadowOf(dialog).getMessage().toString());
		// Declining goes on with start-up: registration still completes and the splash stays open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> splash.idReady);
		assertFalse(splash.isFinishing());
	}

	@Test
	public void newUserIsRegisteredWithTheAdvertisingId() throws Exception
	{
		final SplashActivity splash = agreedSplash();
		// The access token is what is awaited; uuid and user id must be stored by then.
		await(() -> prefs.getString("pref_access_token", null) != null);
		assertNotNull(prefs.getString("pref_uuid", null));
		assertNotNull(prefs.getString("pref_user_id", null));
		assertTrue(splash.idReady);
	}

	@Test
	public void deviceThatLostTheAccountIsResetToTheTerms() throws Exception
	{
		// The first start registers; the stored uuid is then replaced with another value before
		// the second start.
		readySplash();
		prefs.edit().putString("pref_uuid", "another-device").commit();

		final SplashActivity splash = launch(SplashActivity.class, null);
		await(() -> splash.expired);
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.e_010_device_expired_error), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Confirming the dialog clears the user id and sends the splash back to the terms screen
		// for a result.
		assertNull(prefs.getString("pref_user_id", null));
		assertEquals(InitialStartUpActivity.class.getName(),
			shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void startUpSavesInformationImportsSeTableAndSyncsStoredData() throws Exception
	{
		readySplash();
		assertFalse(SeEffectRepository.getSeEffects().isEmpty());
		assertFalse(InformationRepository.getRecentInformations().isEmpty());

		// A title row is saved, then a second start runs; the test passes once the stored name is
		// no longer "old name", that is, once the sync has replaced it.
		final Title title = new Title();
		title.masterId = 1;
		title.name = "old name";
		title.save();
		readySplash();
		await(() -> !"old name".equals(new Select().from(Title.class).<Title>executeSingle().name));
	}

	/** A splash that cannot read the app's own files, as when an update's initialization fails. */
	public static class UnreadableSplash extends SplashActivity
	{
		@Override
		public AssetManager getAssets()
		{
			// Any call for the assets throws, so whatever in the splash reads them fails.
			throw new IllegalStateException("unreadable");
		}
	}

	@Test
	public void failedInitializationRunsAgainAtTheNextStart() throws Exception
	{
		prefs.edit().putBoolean("pref_is_agreed_terms", true).commit();
		final SplashActivity broken = launch(UnreadableSplash.class, null);
		// The broken start ends with the splash finishing; the normal start after it must still
		// import the SE table, so a failed import is tried again.
		await(broken::isFinishing);

		readySplash();
		assertFalse(SeEffectRepository.getSeEffects().isEmpty());
	}

	@Test
	public void touchAfterReadyOpensMylist() throws Exception
	{
		final SplashActivity splash = readySplash();
		// Moves both the looper clock and real time on by 1.6 s before the touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Thread.sleep(1600);
		final View screen = splash.findViewById(R.id.splash_container);
		final long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is enough; no ACTION_UP follows.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

		final Intent mylist = shadowOf(splash).getNextStartedActivity();
		assertEquals(MylistActivity.class.getName(), mylist.getComponent().getClassName());
		// The mylist screen is opened with its navi button id, the same extra the navi buttons
		// send.
		assertEquals(R.id.btn_navi_mylist, mylist.getIntExtra(GlobalNaviFragment.KEY_BUTTON_ID, 0));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashTimerOpensMylist() throws Exception
	{
		final SplashActivity splash = readySplash();
		// With no touch at all, 5 s of looper time start the mylist screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MylistActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rootedPhoneGetsOnlyTheExitDialog()
	{
		final PackageInfo su = new PackageInfo();
		su.packageName = "com.noshufou.android.su";
		// Installs a package under this name in Robolectric's package manager before the splash
		// starts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(su);

		final SplashActivity splash = launch(SplashActivity.class, null);
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.e_000_activation_impossible), shadowOf(dialog).getMessage().toString());
		// Nothing is started: the dialog is all the person gets, and confirming it finishes the
		// splash.
		assertNull(shadowOf(splash).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
