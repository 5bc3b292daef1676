/*
 * Hosts the tutorial by putting a TutorialFragment, created with false, into the layout's
 * container and replacing anything already there. Finishing replaces the default exit transition
 * with a slide to the right and no entry animation.
 */
package com.bralerex.music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bralerex.music.info.TutorialFragment;

import jp.pokemon.music.R;

public class TutorialActivity extends FragmentActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial_activity);

		final FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.fl_container, TutorialFragment.newInstance(false)).commit();
	}

	@Override
	public void finish()
	{
		super.finish();

		overridePendingTransition(0, R.anim.slide_out_to_right);
	}
}
