/*
 * Lets the user set how many times the current track loops by dragging the player's seek bar.
 * Touching the bar leaves endless mode and swaps the endless icons for numeric ones. Dragging
 * previews the count. Releasing posts the new count on the bus, stores it on the current MusicItem
 * and saves it to the Music row with the same master id.
 */
package com.bralerex.music;

import android.view.View;
import android.widget.SeekBar;

import com.activeandroid.query.Select;
import com.bralerex.music.database.Music;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.service.PlaybackAction;

import jp.pokemon.music.R;

/*package*/ final class LoopCountSeekListener implements SeekBar.OnSeekBarChangeListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ LoopCountSeekListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(@SuppressWarnings("unused") final SeekBar seekBar, final int p,
										final boolean fromUser)
	{
		if (fromUser)
		{
			// Progress is zero-based and counts start at 1, capped at 20. Progress 0 shows 1, and
			// progress 19 or more shows 20.
			final int tmp = p + 1;
			final int maxLoop = 20;

			final int loopCount = (tmp >= maxLoop) ? maxLoop : tmp;

			this.activity.loopCountSettingText.setText(String.valueOf(loopCount));
		}
	}

	@Override
	public final void onStartTrackingTouch(@SuppressWarnings("unused") final SeekBar seekBar)
	{
		// ENDLESS is posted only when endless mode was on before the touch; a touch while already
		// counting posts nothing.
		if (this.activity.isEndless)
		{
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.ENDLESS));
		}

		this.activity.isEndless = false;

		this.activity.endlessButton.setImageResource(R.drawable.player_btn_endless_off);
		this.activity.loopIcon.setImageResource(R.drawable.player_mini_loop_off);

		this.activity.loopCountMugenIcon.setVisibility(View.GONE);
		this.activity.loopCountSettingText.setVisibility(View.VISIBLE);

		this.activity.endlessIcon.setVisibility(View.GONE);
		this.activity.loopMaxText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar)
	{
		final int tmp = seekBar.getProgress() + 1;
		final int maxLoop = 20;

		final int loop = (tmp >= maxLoop) ? maxLoop : tmp;

		// Nothing is sent or saved when the released value equals the stored count. For example,
		// releasing at progress 4 on a track already set to 5 does nothing.
		if (loop != this.activity.musicList.get(this.activity.currentIndex).loopCount)
		{
			// The count is applied only while the bar is enabled.
			if (this.activity.loopSeekBar.isEnabled())
			{
				final BusEvent event = new BusEvent(0, PlaybackAction.LOOP_COUNT);
				event.loopCount = loop;
				BusProvider.getBus().post(event);

				this.activity.loopMaxText.setText(String.valueOf(loop));

				this.activity.musicList.get(this.activity.currentIndex).loopCount = loop;

				final MusicItem item = this.activity.musicList.get(this.activity.currentIndex);
				// Finds the database row by the item's master id; if there is no row, only the
				// in-memory item changes.
				final Music music = new Select().from(Music.class).where("master_id = ?", item.masterId).executeSingle();

				if (music != null)
				{
					music.loopCount = item.loopCount;
					music.save();
				}
			}
		}
	}
}
