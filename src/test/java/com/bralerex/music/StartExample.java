/*
 * Plays the phone around the app inside one Robolectric test: a deque of Task entries stands for
 * the activity back stack, a map of ServiceController holds the running services, and run() is the
 * clock that drives everything. Each 100 ms step of run() idles the main looper, then does what a
 * phone would do next: starts the activity the front screen asked for, finishes screens that
 * called finish and hands back results, starts and stops services, fetches web pages and draws a
 * frame. start() launches the app and runs it, then for each person's step calls take(), runs
 * again and reports the screen through show(), print() and save().
 */
package com.bralerex.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the host's part and no more. It starts the server stand-in, launches the
 * manifest's launcher activity, keeps the main looper running so the app's own start-up runs,
 * starts the activities and services the app asks for, loads the pages its web views ask for,
 * stands in for the phone's store (the billing service stand-in),
 * and prints and saves (target/screens/) each screen it comes to.
 * Steps a person takes, comma-separated in -Dsteps: tap:ID (a finger at a view id name), ok / cancel (the
 * dialog's buttons), touch (the screen), back, recreate (the phone re-creates the screen, as after a
 * change of its language), wait:SECONDS.
 * Run: mvn -q test -Dtest=StartExample -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample
{
	/** One activity the host has started, and who asked for a result. */
	static final class Task
	{
		ActivityController<? extends Activity> controller;
		Intent intent;
		/**
		 * -1 when no result is wanted, as for the launcher start; finished() hands a result back
		 * only for codes of 0 or more.
		 */
		int requestCode;
		/**
		 * The activity that receives the result; null for the launcher start.
		 */
		Activity caller;
	}

	/**
	 * Used as a stack: push and peek work at the head, so the head is the screen in front.
	 */
	private final Deque<Task> tasks = new ArrayDeque<Task>();
	/**
	 * One controller per service class; a second start of the same class sends a new start command
	 * to the same instance.
	 */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	/**
	 * The last URL fetched for each web view, so a page is fetched once and not again at every
	 * step.
	 */
	private final Map<WebView, String> pages = new HashMap<WebView, String>();
	/**
	 * Page text by URL, tags stripped, for print().
	 */
	private final Map<String, String> texts = new HashMap<String, String>();
	private Application app;
	private int screen;

	@Test
	public void start() throws Exception
	{
		server.StubServer.start();
		// Lets view animations run as on a phone; the frames drawn in run() are what move them
		// forward.
		ShadowView.setUseRealViewAnimations(true);
		app = RuntimeEnvironment.getApplication();
		installStore();
		// Media players get their length from decode(), so a WAV file in the files dir plays as
		// long as its data.
		ShadowMediaPlayer.setMediaInfoProvider(StartExample::decode);
		// Launcher start: request code -1 and no caller, so its result goes nowhere.
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
		// Gives the start-up 8 s of app time before the first screen is shown.
		run(8000);
		show();
		// An unset -Dsteps gives one empty step, skipped below, so only the first screen is shown.
		for (String step : System.getProperty("steps", "").split(","))
		{
			if (step.trim().isEmpty()) continue;
			System.out.println("> " + step.trim());
			take(step.trim());
			// Each step is followed by 3 s of app time; wait:N adds N seconds before those.
			run(3000);
			show();
		}
	}

	// ---- the person's steps

	/**
	 * The view with that id that a finger reaches: shown (lists may carry hidden copies, as behind a
	 * footer), and not under a later screen.
	 */
	private static View shown(final View view, final int id)
	{
		// Depth first, in child order; the first match that is shown wins.
		if (view.getId() == id && view.isShown()) return view;
		if (!(view instanceof ViewGroup)) return null;
		// Children before the covering one lie under it and can't be reached, so the search starts
		// there.
		for (int i = uncovered((ViewGroup) view); i < ((ViewGroup) view).getChildCount(); i++)
		{
			final View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private void take(final String step) throws Exception
	{
		final Dialog dialog = dialog();
		// A showing dialog takes the step in place of the screen below it, as its window is in
		// front.
		final View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		if (step.startsWith("tap:"))
		{
			// tap:btn_navi_mylist, for example, looks up the app's id named btn_navi_mylist.
			final int id = app.getResources().getIdentifier(step.substring(4), "id", app.getPackageName());
			final View view = shown(root, id);
			if (view == null) System.out.println("  (no view " + step.substring(4) + " on this screen)");
			else
			{
				final int[] at = new int[2];
				// Window coordinates, matching the decor view root; the tap lands at the view's
				// centre, e.g. a 100×40 view at (20, 300) is tapped at (70, 320).
				view.getLocationInWindow(at);
				tap(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
			}
		}
		else if (step.equals("ok") || step.equals("cancel"))
		{
			((AlertDialog) dialog).getButton(step.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		else if (step.equals("touch"))
		{
			// The first child of the content area, tapped at (10, 10), near its top left corner,
			// at whatever lies there.
			tap(((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0), 10, 10);
		}
		else if (step.equals("back"))
		{
			// A dialog takes back first; only with none showing does the screen get it.
			if (dialog != null) dialog.onBackPressed();
			else top().onBackPressed();
		}
		else if (step.equals("recreate"))
		{
			// Only the screen in front is re-created; screens behind it keep their instances.
			tasks.peek().controller.recreate();
		}
		else if (step.startsWith("wait:"))
		{
			// Seconds to app milliseconds, e.g. wait:5 runs 5000 ms.
			run(Integer.parseInt(step.substring(5)) * 1000);
		}
	}

	/** A finger's tap at x, y of the view: it goes to whatever lies there, as on a phone. */
	private static void tap(final View view, final float x, final float y)
	{
		// Down and up share one time and place, so the pair reads as a tap and not as a drag.
		final long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	// ---- the host

	private Activity top()
	{
		return tasks.peek().controller.get();
	}

	private Dialog dialog()
	{
		// Only the latest dialog counts, and only while it still shows; one dismissed earlier is
		// never looked at.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Runs the main looper for about ms of the app's time, doing the host's work between. */
	private void run(final long ms) throws Exception
	{
		// Steps of 100 ms: run(3000) makes 30 steps, each idling the looper 100 ms and then doing
		// the host's work.
		for (long t = 0; t < ms; t += 100)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A short real pause lets other threads post their results before the next idle.
			Thread.sleep(10);
			// With every screen finished the app has closed and nothing is left to drive.
			if (tasks.isEmpty()) return;

			// At most one started activity is taken per step; any others wait for later steps.
			final ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) launch(next.intent, next.requestCode, top());

			// Iterates a copy, as finished() removes tasks from the deque.
			for (Task task : new ArrayList<Task>(tasks))
			{
				if (task.controller.get().isFinishing()) finished(task);
			}

			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null)
			{
				// Intents with no component are dropped, as the host has no class to build from
				// them.
				if (service.getComponent() != null) startService(service);
			}
			while ((service = shadowOf(app).getNextStoppedService()) != null) stopService(service.getComponent().getClassName());
			// A copy again, since stopService() removes from the map; a service that called
			// stopSelf is stopped as if the app had stopped it.
			for (ServiceController<? extends Service> running : new ArrayList<ServiceController<? extends Service>>(services.values()))
			{
				if (shadowOf(running.get()).isStoppedBySelf()) stopService(running.get().getClass().getName());
			}

			// finished() above may have emptied the stack, leaving nothing to draw.
			if (tasks.isEmpty()) continue;
			// the phone draws a frame
			final View decor = top().getWindow().getDecorView();
			loadPages(decor);
			// Only once laid out: a decor view of zero width can't be drawn to a bitmap.
			if (decor.getWidth() > 0) frame(decor);
		}
	}

	private void launch(final Intent intent, final int requestCode, final Activity caller) throws Exception
	{
		// The class comes from the intent's component, so the intent must name one explicitly.
		final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		final ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		// The screen in front is paused before another comes over it or is brought up.
		if (!tasks.isEmpty()) tasks.peek().controller.pause();
		for (Task task : tasks)
		{
			// A screen of the same class is reused only for singleTask or with
			// FLAG_ACTIVITY_REORDER_TO_FRONT; ShellTest's navi buttons send the flag, so the
			// section comes forward instead of as a second copy.
			if (task.controller.get().getClass() == type
				&& (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0))
			{
				tasks.remove(task);
				tasks.push(task);
				// The reused screen gets the intent through newIntent before it resumes; its
				// request code and caller stay those of its first start.
				task.controller.newIntent(intent).resume();
				return;
			}
		}
		final Task task = new Task();
		task.intent = intent;
		task.requestCode = requestCode;
		task.caller = caller;
		tasks.push(task);
		task.controller = Robolectric.buildActivity(type, intent).setup();
	}

	private void finished(final Task task)
	{
		// Read before removal, since removing changes the head.
		final boolean wasTop = tasks.peek() == task;
		tasks.remove(task);
		// The shadow is taken before destroy; its result code and intent are what finish left.
		final ShadowActivity shadow = shadowOf(task.controller.get());
		task.controller.pause().stop().destroy();
		if (task.caller != null && task.requestCode >= 0)
		{
			shadowOf(task.caller).receiveResult(task.intent, shadow.getResultCode(), shadow.getResultIntent());
		}
		// The screen below is resumed only when the finished one was in front and the one below
		// isn't finishing too; a finishing one is handled in the same loop of run().
		if (wasTop && !tasks.isEmpty() && !tasks.peek().controller.get().isFinishing()) tasks.peek().controller.resume();
		if (tasks.isEmpty()) System.out.println("== the app has closed");
	}

	private void startService(final Intent intent) throws Exception
	{
		final Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		try
		{
			// startCommand(0, 1): no flags and start id 1 on every start.
			if (services.containsKey(type)) services.get(type).withIntent(intent).startCommand(0, 1);
			else services.put(type, Robolectric.buildService(type, intent).create().startCommand(0, 1));
		}
		catch (RuntimeException e)
		{
			// A service that throws is reported and the run goes on; on a first start it never
			// enters the map, since put follows create.
			System.out.println("  (service " + type.getSimpleName() + " stopped: " + e + ")");
		}
		// Every start or stop republishes the running list, so the app's query of running services
		// matches the map.
		running();
	}

	private void stopService(final String name)
	{
		for (Class<?> type : new ArrayList<Class<?>>(services.keySet()))
		{
			if (type.getName().equals(name)) services.remove(type).destroy();
		}
		running();
	}

	/** What the activity manager tells the app about its running services. */
	private void running()
	{
		// Rebuilt whole from the map each time, one entry per service class, with only the
		// component filled in.
		final ArrayList<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Class<?> type : services.keySet())
		{
			final ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, type);
			infos.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	/** The phone's store: the billing service stand-in, bound as the store's billing service. */
	/** The phone's audio decoder: the length of a file the app plays, from its WAV header. */
	private static ShadowMediaPlayer.MediaInfo decode(final DataSource source)
	{
		// Searched by the player's data source among every file under the app's files dir.
		final File file = find(RuntimeEnvironment.getApplication().getFilesDir(), source);
		if (file == null) return null;
		try (InputStream in = new FileInputStream(file))
		{
			final byte[] header = new byte[44];
			// With fewer than 44 bytes there is no full WAV header, so the length is unknown and
			// null is returned.
			if (in.read(header) < 44) return null;
			// Byte rate, little-endian at header offset 28.
			final int byteRate = ByteBuffer.wrap(header, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			// Length in ms of the data after the 44-byte header: e.g. a file of 44 + 352800 bytes
			// at 176400 bytes a second gives 352800 × 1000 / 176400 = 2000 ms.
			return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) * 1000 / byteRate), 0);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static File find(final File dir, final DataSource source)
	{
		final File[] files = dir.listFiles();
		if (files == null) return null;
		for (File file : files)
		{
			// Depth first; the first file whose path makes an equal data source is returned.
			final File found = file.isDirectory() ? find(file, source)
				: DataSource.toDataSource(file.getPath()).equals(source) ? file : null;
			if (found != null) return found;
		}
		return null;
	}

	private void installStore()
	{
		final Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		final ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = BillingServiceStandIn.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
			new ComponentName("com.android.vending", info.serviceInfo.name), Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
	}

	/** The host's web engine: fetches each page a web view asks for and reports the load. */
	private void loadPages(final View view) throws Exception
	{
		if (view instanceof WebView)
		{
			final WebView web = (WebView) view;
			final String url = shadowOf(web).getLastLoadedUrl();
			// Only a URL not yet fetched for this web view is loaded; the map is updated first, so
			// a failing URL is not tried again at every step.
			if (url != null && !url.equals(pages.get(web)))
			{
				pages.put(web, url);
				try
				{
					final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = connection.getInputStream())
					{
						// Tags such as <p> become spaces and runs of white space collapse to one,
						// leaving the page's words for print().
						final String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").trim();
						texts.put(url, text.replaceAll("\\s+", " "));
					}
					// Started, then finished, in that order, as StartUpTest does by hand; the
					// terms screen enables its agree button on the finish.
					shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
					shadowOf(web).getWebViewClient().onPageFinished(web, url);
				}
				catch (Exception e)
				{
					// Any failure, in the connection or as an HTTP error status, reaches the web
					// view client as a load error.
					shadowOf(web).getWebViewClient().onReceivedError(web, -2, e.toString(), url);
				}
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) loadPages(((ViewGroup) view).getChildAt(i));
		}
	}

	// ---- what the screen shows

	private void show() throws Exception
	{
		// Nothing to show once the app has closed.
		if (tasks.isEmpty()) return;
		final Activity activity = top();
		// E.g. the third screen shown, a MylistActivity, is named 03-MylistActivity and saved as
		// 03-MylistActivity.png.
		final String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView(), "  ");
		save(activity.getWindow().getDecorView(), name);
		// A dialog has its own window, so it is printed and saved apart, with a -dialog suffix.
		final Dialog dialog = dialog();
		if (dialog != null)
		{
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
			save(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	private void print(final View view, final String indent)
	{
		// Hidden views and views with no visible area are skipped; a WebView is kept either way.
		if (view.getVisibility() != View.VISIBLE || !(view instanceof WebView || view.getGlobalVisibleRect(new Rect()))) return;
		// Only the app's own ids (top byte 0x7f) are named; framework ids such as
		// android.R.id.content, and views with no id, print no name.
		final String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
		final String state = (view.isEnabled() ? "" : " (disabled)") + (view.isSelected() ? " (selected)" : "");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(indent + id + (view instanceof Button ? "button " : "") + "\"" + ((TextView) view).getText() + "\"" + state);
		}
		else if (view instanceof WebView)
		{
			System.out.println(indent + id + "web page " + pages.get(view) + ": " + texts.get(pages.get(view)));
		}
		else if (view instanceof ImageView && (view.isClickable() || view.getContentDescription() != null) && !id.isEmpty())
		{
			System.out.println(indent + id + "image button" + (view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "") + state);
		}
		else if (view instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup) view;
			// Children under a covering child are left out, as a person can't see them.
			for (int i = uncovered(group); i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
		}
	}

	/** The first child not under a later one that covers the whole group with a background. */
	private static int uncovered(final ViewGroup group)
	{
		// The last covering child wins: for [list, full-size overlay with a background] it returns
		// 1 and the list is skipped; with no covering child it returns 0.
		int first = 0;
		for (int i = 0; i < group.getChildCount(); i++)
		{
			final View child = group.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && covers(child, group)) first = i;
		}
		return first;
	}

	private static boolean covers(final View view, final View area)
	{
		// Must sit at the group's top left with exactly the group's size.
		if (view.getLeft() != 0 || view.getTop() != 0 || view.getWidth() != area.getWidth() || view.getHeight() != area.getHeight()) return false;
		// Covers by its own background, or through a single child that covers the same area, e.g.
		// a frame whose only child fills it with a colour.
		return view.getBackground() != null
			|| (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1 && covers(((ViewGroup) view).getChildAt(0), area));
	}

	/** A frame of the view drawn at this moment, as a phone draws them: view animations run and end by them. */
	private static Bitmap frame(final View view)
	{
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// The attach info's drawing time is set to the current uptime, so animations drawn here
		// are computed at the looper clock's present moment.
		ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void save(final View view, final String name) throws Exception
	{
		// A zero-sized view has nothing to draw, and a bitmap of zero width or height can't be
		// created.
		if (view.getWidth() == 0 || view.getHeight() == 0) return;
		final Bitmap bitmap = frame(view);
		final File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first save.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
