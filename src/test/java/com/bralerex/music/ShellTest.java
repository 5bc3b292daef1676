package com.bralerex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.fragment.GlobalNaviFragment;
import com.bralerex.music.model.MusicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import jp.pokemon.music.R;

/** The frame of the five sections: navigation, header, now playing, errors, playing. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest
{
	private ActivityController<OthersActivity> controller;
	private OthersActivity others;

	@Before
	public void setUp()
	{
		server.StubServer.start();
		// lastClickTime is static and outlives a test, so it is cleared before each one.
		PokemonApplication.lastClickTime = null;
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
			.putExtra(GlobalNaviFragment.KEY_BUTTON_ID, R.id.btn_navi_others);
		// setup() runs create, start and resume, so the frame is laid out before any test looks at
		// it.
		controller = Robolectric.buildActivity(OthersActivity.class, intent).setup();
		others = controller.get();
	}

	@After
	public void tearDown() throws Exception
	{
		// The lifecycle is run down in order, as a phone does on leaving the screen, before the
		// client is ended.
		controller.pause().stop().destroy();
		ServerHost.end();
	}

	private String title()
	{
		return ((TextView) others.findViewById(R.id.txt_header_title)).getText().toString();
	}

	@Test
	public void naviButtonsBringEachSectionToTheFront()
	{
		assertTrue(others.findViewById(R.id.btn_navi_others).isSelected());
		assertFalse(others.findViewById(R.id.btn_navi_mylist).isSelected());

		// buttons[i] must lead to sections[i]; the two arrays are kept in the same order.
		final int[] buttons = { R.id.btn_navi_mylist, R.id.btn_navi_music, R.id.btn_navi_radio, R.id.btn_navi_shop };
		final Class<?>[] sections = { MylistActivity.class, MusicActivity.class, SpecialActivity.class, ShopActivity.class };
		for (int i = 0; i < buttons.length; i++)
		{
			// Moves the looper clock a second between clicks, so no click lands right after the
			// one before; the lastClickTime reset in setUp covers the first.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			others.findViewById(buttons[i]).performClick();
			// Robolectric does not start the activity; it only records the intent, so the test
			// reads it back.
			final Intent intent = shadowOf(others).getNextStartedActivity();
			assertEquals(sections[i].getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
			// The button id travels as KEY_BUTTON_ID, just as setUp's intent carries
			// btn_navi_others, which the first assertions find selected.
			assertEquals(buttons[i], intent.getIntExtra(GlobalNaviFragment.KEY_BUTTON_ID, 0));
		}
	}

	@Test
	public void headerFollowsTheBackStack()
	{
		final String top = title();
		assertEquals(View.GONE, others.findViewById(R.id.btn_header_back).getVisibility());

		others.findViewById(R.id.ll_help).performClick();
		// The looper is run so that work the click posted is done before the header is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(others.getString(R.string.help), title());
		assertEquals(View.VISIBLE, others.findViewById(R.id.btn_header_back).getVisibility());
		assertEquals(View.VISIBLE, others.findViewById(R.id.btn_header_home).getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		others.findViewById(R.id.btn_header_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(top, title());
		assertEquals(View.GONE, others.findViewById(R.id.btn_header_back).getVisibility());
		// Back at the root of the stack, the navigation bar shows again.
		assertEquals(View.VISIBLE, others.findViewById(R.id.fl_navi).getVisibility());
	}

	@Test
	public void nowPlayingButtonShowsWhilePlayingAndOpensThePlayer()
	{
		final View nowPlaying = others.findViewById(R.id.btn_header_now_playing);
		assertEquals(View.GONE, nowPlaying.getVisibility());
		// No looper run between post and assert: the bus delivers to the header on the posting
		// thread before post returns.
		BusProvider.getBus().post(new BooleanHolder(true));
		assertEquals(View.VISIBLE, nowPlaying.getVisibility());

		nowPlaying.performClick();
		assertEquals(MusicPlayerActivity.class.getName(), shadowOf(others).getNextStartedActivity().getComponent().getClassName());
		BusProvider.getBus().post(new BooleanHolder(false));
		assertEquals(View.GONE, nowPlaying.getVisibility());
	}

	@Test
	public void uncaughtErrorShowsTheErrorDialog()
	{
		// Called directly on the test thread with an empty second handler, so no thread really
		// dies; only the dialog is checked.
		new SafeExceptionHandler((PokemonApplication) others.getApplication(), (thread, error) -> { })
			.uncaughtException(Thread.currentThread(), new IllegalStateException());
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(others.getString(R.string.e_999_unknown_error), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void playMusicOpensThePlayerOnTheList()
	{
		// A second screen is built because the player start is made by MylistActivity, which
		// receives the bus event.
		final ActivityController<MylistActivity> section = Robolectric.buildActivity(MylistActivity.class).setup();
		final MylistActivity mylist = section.get();
		final ArrayList<MusicItem> list = new ArrayList<MusicItem>();
		// Worked values: an empty list, index 2 and true come back unchanged in the player intent
		// as intent_music_list, intent_music_index 2 and intent_is_shuffle true, so no range check
		// is made against the empty list.
		BusProvider.getBus().post(new MusicListHolder(list, 2, true));

		final Intent player = shadowOf(mylist).getNextStartedActivity();
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(list, player.getSerializableExtra("intent_music_list"));
		assertEquals(2, player.getIntExtra("intent_music_index", -1));
		assertTrue(player.getBooleanExtra("intent_is_shuffle", false));
		// intent_is_special comes out false and intent_music_is_start_top true, though the event
		// carries neither.
		assertFalse(player.getBooleanExtra("intent_is_special", true));
		assertTrue(player.getBooleanExtra("intent_music_is_start_top", false));
		// This extra controller is not in tearDown, so it is taken down here.
		section.pause().stop().destroy();
	}
}
