/*
 * Runs app start-up behind the splash screen and opens the mylist screen once the user touches it.
 * After a device check it saves the locale, makes sure the terms are agreed through
 * InitialStartUpActivity, and then asks the server for the app version. proceedInitialization
 * checks Google Play services, registers or logs in the user, and imports data after an update.
 * enableTouchToStart installs the touch listener only when idReady, versionReady and dataReady are
 * all true. The static helpers take the activity explicitly and are package-visible for the
 * callback and listener classes built here.
 */
package com.bralerex.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.bralerex.music.database.Title;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bralerex.music.database.TagRelation;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.fragment.GlobalNaviFragment;
import com.bralerex.music.gcm.GcmRegisterService;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.network.AppVersionCallback;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.LoginResponseHandler;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AdvertisingIdLoader;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.pokemon.music.R;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives the loaded id as a plain
 * Object.
 */
public class SplashActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks
{
	/**
	 * Delay in milliseconds before the splash timeout task runs.
	 */
	private final static int SPLASH_TIMEOUT = 5000;

	/**
	 * Set true by markRegistered and reset to false just before a registration request is sent.
	 */
	boolean expired;

	long splashStartTime;

	/**
	 * All three readiness flags must be true before enableTouchToStart installs the touch
	 * listener.
	 */
	boolean dataReady = false;
	boolean idReady = false;
	boolean versionReady = false;

	/**
	 * Non-null from startSplashTimer until cancelSplashTimer; while it is set, startSplashTimer
	 * does not arm another timeout.
	 */
	private Handler splashHandler;

	private Runnable splashTimeoutTask = new SplashDelayRunnable(this);

	View.OnTouchListener containerTouchListener = new SplashTouchListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// When AppUtils reports a rooted device, only an uncancellable dialog appears and no
		// start-up step runs.
		if (AppUtils.isRooted(this))
		{
			new AlertDialog.Builder(this)
				  .setMessage(getString(R.string.e_000_activation_impossible))
				  .setPositiveButton(R.string.ok, new SplashExitListener(this))
				  .setCancelable(false)
				  .create()
				  .show();
		}
		else
		{
			// The locale is stored first because registration later reads pref_country and
			// pref_lang.
			saveLocaleInfo();
			checkTermsAgreed();
		}
	}

	final void saveLocaleInfo()
	{
		final String lang = Locale.getDefault().getLanguage();
		PreferenceStore.putString(this, "pref_lang", lang);
		String.format("Device language is \"%s\"", lang);

		final String country = Locale.getDefault().getCountry();
		PreferenceStore.putString(this, "pref_country", country);
		String.format("Device country is \"%s\"", country);
	}

	final void checkTermsAgreed()
	{
		// ユーザーが利用規約に同意しているかチェック.
		if (!PreferenceStore.getBoolean(this, "pref_is_agreed_terms"))
		{
			// 未同意の場合は同意画面を表示.
			final Intent intent = new Intent(this, InitialStartUpActivity.class);
			// Request code 999 marks the terms screen; onActivityResult checks for it.
			startActivityForResult(intent, 999);
		}
		else
		{
			fetchAppVersion();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		boolean shouldWeProceed;

		// RESULT_OK proceeds for 323, the Play services error dialog, and 999, the terms screen.
		if (resultCode == Activity.RESULT_OK)
		{
			// 初期画面からの通常の終了.
			shouldWeProceed = (requestCode == 323 || requestCode == 999);
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			// 初期画面からのキャンセル終了.
			shouldWeProceed = (requestCode == 999 && PreferenceStore.getBoolean(this, "pref_is_agreed_terms"));
		}
		else
		{
			shouldWeProceed = false;
		}

		// A cancelled terms screen still proceeds if the terms flag was already saved. A cancelled
		// Play services dialog, or any other result code, closes the splash.
		if (shouldWeProceed)
		{
			fetchAppVersion();
		}
		else
		{
			finish();
		}
	}

	private void fetchAppVersion()
	{
		final PokeApiClient client = PokeApiClient.getInstance(this);
		final SplashVersionCallback callback = new SplashVersionCallback(this);
		// With a null path no request is sent and start-up goes no further.
		final String path = client.context.getString(R.string.url_get_app_version);

		if (path != null)
		{
			final Uri.Builder builder = new Uri.Builder();
			// Builds a plain http GET to the client's host with the fixed query os=0.
			builder.scheme("http").encodedAuthority(client.hostname).appendPath(path);
			builder.appendQueryParameter("os", Integer.toString(0));
			builder.toString();

			final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
				new AppVersionCallback(client, callback), client.buildErrorListener(callback));
			PokeApiClient.applyRetryPolicy(request);
			client.requestQueue.add(request);
		}
	}

	final void loginUser()
	{
		// Sends the stored user id and the stored advertising id (pref_uuid); either may be null
		// if it was never saved.
		PokeApiClient.getInstance(this).checkUserAvailable(
			PreferenceStore.getString(this, "pref_user_id", null), PreferenceStore.getString(this, "pref_uuid", null),
			new SplashCheckCallback(this));
	}

	// region Overrides

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Removing the pending timeout on pause stops it firing while the splash is in the
		// background; onResume does not arm it again.
		cancelSplashTimer();

		super.onPause();
	}

	final void startSplashTimer()
	{
		// Starts the splash timeout countdown.
		if (splashHandler == null)
		{
			splashStartTime = System.currentTimeMillis();

			splashHandler = new Handler();
			splashHandler.postDelayed(splashTimeoutTask, SPLASH_TIMEOUT);
		}
	}

	final void cancelSplashTimer()
	{
		if (splashHandler != null)
		{
			splashHandler.removeCallbacks(splashTimeoutTask);
			splashHandler = null;
		}
	}

	// endregion

	// region Loader

	@Override
	public Loader<String> onCreateLoader(@SuppressWarnings("unused") final int id,
										 @SuppressWarnings("unused") final Bundle args)
	{
		final AdvertisingIdLoader loader = new AdvertisingIdLoader(this);
		// forceLoad starts the load at once rather than waiting for the loader to be started.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data)
	{
		final String advertisingId = (String) data;

		// A null id sends no registration and leaves idReady unchanged.
		if (advertisingId != null)
		{
			PreferenceStore.putString(this, "pref_uuid", advertisingId);

			idReady = true;

			String.format("AdvertiseId is \"%s\"", advertisingId);

			final PokeApiClient client = PokeApiClient.getInstance(this);
			expired = false;

			final String country = PreferenceStore.getString(this, "pref_country", null);
			final String lang = PreferenceStore.getString(this, "pref_lang", null);
			final SplashIssuanceCallback callback = new SplashIssuanceCallback(this);
			final String path = client.context.getString(R.string.url_register_user);

			if (path != null)
			{
				final Uri.Builder builder = new Uri.Builder();
				// Registration posts uuid, os, country and lang over https, while the version
				// check uses http.
				builder.scheme("https").encodedAuthority(client.hostname).appendPath(path);
				builder.toString();

				final Map<String, String> params = new HashMap<>();
				params.put("uuid", advertisingId);
				params.put("os", "0");
				params.put("country", country);
				params.put("lang", lang);

				final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, builder.toString(),
					new LoginResponseHandler(client, callback), client.buildErrorListener(callback));
				request.params = params;
				PokeApiClient.applyRetryPolicy(request);
				client.requestQueue.add(request);
			}
		}
	}

	@Override
	public void onLoaderReset(@SuppressWarnings("unused") final Loader loader)
	{
	}

	// endregion

	final void startGcmService()
	{
		startService(new Intent(this, GcmRegisterService.class));
	}

	// Opens the mylist screen and closes the splash.
	static void openMylist(final SplashActivity activity)
	{
		// Skips when the activity is already finishing, so repeated calls start the mylist screen
		// at most once.
		if (!activity.isFinishing())
		{
			final Intent intent = new Intent(activity, MylistActivity.class);
			intent.putExtra(GlobalNaviFragment.KEY_BUTTON_ID, R.id.btn_navi_mylist);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	// Checks Google Play services, then obtains the user and updates the local database after an app update.
	static void proceedInitialization(final SplashActivity activity)
	{
		boolean versionUpdated = false;
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

		// 0 is the success result of isGooglePlayServicesAvailable. Any other code shows the
		// library's error dialog with request code 323, whose result comes back through
		// onActivityResult. If no dialog is available, nothing further runs.
		if (resultCode != 0)
		{
			final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 323);
			if (dialog != null)
			{
				// The timer is cancelled first so the timeout cannot run while the dialog is
				// showing.
				activity.cancelSplashTimer();
				new SplashDialogFragment(activity, dialog, resultCode).show(activity.getSupportFragmentManager(), "error_dialog");
			}
		}
		else
		{
			if (TextUtils.isEmpty(PreferenceStore.getString(activity, "pref_user_id", null)))
			{
				// With no stored user id, the advertising id is loaded and onLoadFinished
				// registers a new user.
				activity.getLoaderManager().initLoader(0, null, activity);
			}
			else
			{
				// With a stored user id the id is ready at once, and the timeout starts along with
				// the login.
				activity.idReady = true;
				activity.startSplashTimer();
				activity.loginUser();
			}

			// GCM registration starts on both user paths.
			activity.startGcmService();

			final int versionCode = AppUtils.getVersionCode(activity);
			// The default Integer.MIN_VALUE makes a first install count as an update. A stored 12
			// against a current 13 triggers database initialization, and 13 is saved once it succeeds.
			if (PreferenceStore.getInt(activity, "app_version_code", Integer.MIN_VALUE) < versionCode)
			{
				versionUpdated = true;
			}

			if (versionUpdated)
			{
				// A failed initialization closes the splash.
				if (SeEffectRepository.importSeEffects(activity))
				{
					// The version is saved only after a successful import, so a failed import is
					// tried again on the next launch.
					PreferenceStore.putInt(activity, "app_version_code", versionCode);
					activity.dataReady = true;
				}
				else
				{
					activity.finish();
				}
			}
			else
			{
				activity.dataReady = true;
			}
		}
	}

	static void requestMasterData(final SplashActivity activity)
	{
		PokeApiClient.getInstance(activity).getInformation(PreferenceStore.getString(activity, "pref_lang", "en"),
			new SplashInfoCallback(activity));
	}

	static boolean markRegistered(final SplashActivity activity)
	{
		// Always returns true.
		activity.expired = true;
		return true;
	}

	static void showDeviceExpiredDialog(final SplashActivity activity)
	{
		// The timer is cancelled first so the timeout cannot act while the uncancellable dialog
		// waits for OK.
		activity.cancelSplashTimer();

		new AlertDialog.Builder(activity)
			  .setMessage(activity.getString(R.string.e_010_device_expired_error))
			  .setPositiveButton(R.string.ok, new SplashResetListener(activity))
			  .setCancelable(false)
			  .create()
			  .show();
	}

	static boolean markVersionReady(final SplashActivity activity)
	{
		// Always returns true.
		activity.versionReady = true;
		return true;
	}

	// The splash can be touched only when everything is ready.
	static void enableTouchToStart(final SplashActivity activity)
	{
		// If any flag is still false, the container gets no touch listener; a later call installs
		// it once all three are set.
		if (activity.idReady && activity.versionReady && activity.dataReady)
		{
			((RelativeLayout) activity.findViewById(R.id.splash_container))
				  .setOnTouchListener(activity.containerTouchListener);
		}
	}

	// Sends the ids of the locally stored data to the server.
	static void sendUserData(final SplashActivity activity)
	{
		// Titles are wrapped in TitleItem objects here only so their ids can be read below.
		final List<Title> titles = new Select().from(Title.class).execute();
		final ArrayList<TitleItem> titleItems = new ArrayList<>(titles.size());
		for (final Title title : titles)
		{
			titleItems.add(new TitleItem(title));
		}

		final ArrayList<TagInfo> playlists = TagRepository.getTagsWithMaster();
		final ArrayList<MusicItem> musics = MusicRepository.getDownloadedMusic();
		final List<TagRelation> entries = new Select().from(TagRelation.class).execute();

		// Downloaded music alone does not trigger a send. With no titles, playlists or tag
		// relations, nothing is sent even when musics is not empty.
		if (titleItems.size() != 0 || playlists.size() != 0 || entries.size() != 0)
		{
			final long[] titleIds = new long[titleItems.size()];
			for (int i = 0; i < titleItems.size(); i++)
			{
				titleIds[i] = titleItems.get(i).id;
			}

			final long[] playlistIds = new long[playlists.size()];
			for (int i = 0; i < playlists.size(); i++)
			{
				final TagInfo playlist = playlists.get(i);
				// A playlist without a master id is sent as -1, so each array stays aligned index
				// for index with its list.
				playlistIds[i] = playlist.masterId == null ? -1L : playlist.masterId.longValue();
			}

			final long[] musicIds = new long[musics.size()];
			for (int i = 0; i < musics.size(); i++)
			{
				musicIds[i] = musics.get(i).masterId;
			}

			PokeApiClient.getInstance(activity).updateMaster(
				PreferenceStore.getString(activity, "pref_user_id", null),
				PreferenceStore.getString(activity, "pref_lang", null), titleIds, playlistIds, musicIds,
				new SplashLocalDataCallback(activity));
		}
	}
}
