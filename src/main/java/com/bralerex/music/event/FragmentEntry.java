/*
 * Mutable record that bundles a fragment, the id of the container it goes into, a back-stack flag
 * and a HeaderState listener. The constructor stores all four unchanged, and each can be
 * reassigned later.
 */
package com.bralerex.music.event;

import android.support.v4.app.Fragment;

import com.bralerex.music.HeaderState;

public final class FragmentEntry
{
	public int containerId;
	public Fragment fragment;
	public boolean addToBackStack;
	public HeaderState listener;
	
	public
			FragmentEntry(
			int aContainerId,
			Fragment aFragment,
			boolean aAddToBackStack,
			HeaderState aListener)
	{
		this.containerId = aContainerId;
		this.fragment = aFragment;
		this.addToBackStack = aAddToBackStack;
		this.listener = aListener;
	}
}
