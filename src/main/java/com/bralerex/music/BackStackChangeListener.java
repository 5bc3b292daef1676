/*
 * Keeps the activity's header, tab and now-playing flag in step with the fragment back stack on
 * every change. With entries present, the id of the top entry selects the header from headerItems
 * and the tab. With the stack empty, the default header is restored and -1 is passed for the tab.
 */
package com.bralerex.music;

import android.support.v4.app.FragmentManager;

/*package*/ final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener
{
	/*package*/ final BaseActivity activity;

	/*package*/ BackStackChangeListener(final BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onBackStackChanged()
	{
		final FragmentManager fm = this.activity.getSupportFragmentManager();
		final int stacks = fm.getBackStackEntryCount();
		if (stacks > 0)
		{
			// Id of the topmost back stack entry.
			final int lastIndex = stacks - 1;
			final int back = fm.getBackStackEntryAt(lastIndex).getId();

			if (this.activity.headerItems != null && this.activity.headerItems.size() != 0)
			{
				// The lookup uses the entry id, not the entry's position in the stack.
				BaseActivity.applyHeader(this.activity, this.activity.headerItems.get(back));
			}

			if (this.activity.backStackFlags != null && this.activity.backStackFlags.size() != 0)
			{
				BaseActivity.applyTab(this.activity, back);
			}
		}
		else
		{
			BaseActivity.applyHeader(this.activity, true);
			BaseActivity.applyTab(this.activity, -1);
		}

		// Runs with a null argument after both branches, whether or not the stack is empty.
		this.activity.updateNowPlayingFlag(null);
	}
}
