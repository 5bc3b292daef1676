/*
 * Shows the special screen. loadContent builds a header with an update action, installs
 * SpecialTopFragment and then clears the takeover preference. A new intent reloads the screen only
 * when that preference has been set true again. Otto bus subscriptions route fragment transitions,
 * now-playing refreshes, error dialogs and play requests into BaseActivity helpers.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.Bundle;

import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.event.NowPlayingEvent;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.special.SpecialTopFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public class SpecialActivity extends BaseActivity
{
	public SpecialActivity()
	{
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		loadContent();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);

		// On a reused instance without the flag, the current fragment stays as it is.
		if (PreferenceStore.getBoolean(this, "pref_is_id_takeover_special"))
		{
			loadContent();
		}
	}

	@Override
	protected final void loadContent()
	{
		// The header's action button reads the update string, uses the update drawable and sends
		// clicks to a SpecialUpdateListener bound to this activity.
		final HeaderState state = new HeaderState(HeaderKey.SPECIAL);
		state.label = getString(R.string.special);
		state.isEnabled = true;
		state.text = getString(R.string.update);
		state.actionBackground = R.drawable.header_update;
		state.actionListener = new SpecialUpdateListener(this);

		setupFragment(SpecialTopFragment.newInstance(), state);

		// Cleared after every load, so a later onNewIntent reloads only if something sets the flag
		// true again.
		PreferenceStore.putBoolean(this, "pref_is_id_takeover_special", false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_special));
	}

	@Subscribe
	public void subscribeTransition(final FragmentEntry entry)
	{
		// Container id 0 adds with just the back-stack flag, 1 also passes the entry's listener,
		// and any other id is ignored.
		switch (entry.containerId)
		{
			case 0:
				addFragment(entry.fragment, entry.addToBackStack);
				break;

			case 1:
				this.addFragment(entry.fragment, entry.addToBackStack, entry.listener);
				break;

			default:
				break;
		}
	}

	@Subscribe
	public void subscribeNowPlaying(@SuppressWarnings("unused") final NowPlayingEvent event)
	{
		refreshNowPlaying();
	}

	@Subscribe
	public void subscribeNowPlayingNotificate(final BooleanHolder flagHolder)
	{
		// The holder's flag is passed on as it is, unlike the null passed after back stack
		// changes.
		this.updateNowPlayingFlag(flagHolder.flag);
	}

	@Subscribe
	public void subscribeUnexpectedErrorEvent(@SuppressWarnings("unused") final UnexpectedErrorEvent event)
	{
		showErrorDialog();
	}

	@Subscribe
	public void subscribePlayMusic(final MusicListHolder holder)
	{
		// Every play request from this screen passes true as the last argument, together with the
		// holder's records, position and expanded state.
		playMusicList(holder.records, holder.position, holder.expanded, true);
	}
}
