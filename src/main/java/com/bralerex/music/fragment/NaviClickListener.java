/*
 * Starts the activity bound to a navigation button, reordering an existing instance to the front
 * instead of stacking a new one. It passes the tapped button's id and whether that button is the
 * bar's current one. overridePendingTransition(0, 0) right after startActivity turns off the
 * switch animation.
 */
package com.bralerex.music.fragment;

import android.content.Intent;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class NaviClickListener extends DebouncedClickListener
{
	
	final GlobalNaviFragment owner;
	/**
	 * The activity class opened by this button, fixed at construction.
	 */
	Class target;
	
	public
			NaviClickListener(
			GlobalNaviFragment aGlobalNaviFragment,
			Class aClass)
	{
		owner = aGlobalNaviFragment;
		target = aClass;
	}
	
	@Override
	public final void onDebouncedClick(View v)
	{
		Intent intent = new Intent(owner.getActivity(), target);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The receiving activity can hand this id to its own bar so the tapped button shows as
		// selected.
		intent.putExtra(GlobalNaviFragment.KEY_BUTTON_ID, v.getId());
		intent.putExtra(
				GlobalNaviFragment.KEY_SELF_TRANSITION,
				owner.buttonId == v.getId());
		owner.startActivity(intent);
		
		owner.getActivity().overridePendingTransition(0, 0);
	}
}
