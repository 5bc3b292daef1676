/*
 * Bottom navigation bar with five buttons, each starting one activity through NaviClickListener.
 * The button id given to newInstance travels in the arguments bundle. It decides which button is
 * drawn selected, and NaviClickListener compares against it to tell whether a tap targets the
 * current screen. The fragment registers on the shared bus in onCreate and unregisters in
 * onDetach, so the two calls bracket its attachment.
 */
package com.bralerex.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bralerex.music.MusicActivity;
import com.bralerex.music.MylistActivity;
import com.bralerex.music.OthersActivity;
import com.bralerex.music.ShopActivity;
import com.bralerex.music.SpecialActivity;
import com.bralerex.music.event.BusProvider;

import jp.pokemon.music.R;

/**
 * Global Navigation Bar. click the button to enter different screen.
 */
public final class GlobalNaviFragment extends Fragment
{
	/**
	 * Serves as the key both for this fragment's arguments and for the intent extra that
	 * NaviClickListener sends.
	 */
	public static String KEY_BUTTON_ID = "global_button_id";
	/**
	 * Intent extra key; its boolean is true when the tapped button is the one this bar shows as
	 * selected.
	 */
	public static String KEY_SELF_TRANSITION = "self_page_transition";
	/**
	 * Layout id of the highlighted button. It stays 0 without arguments, and 0 matches none of the
	 * switch cases, so no button is selected.
	 */
	int buttonId;
	
	public static GlobalNaviFragment newInstance(int buttonId)
	{
		Bundle args = new Bundle();
		args.putInt(KEY_BUTTON_ID, buttonId);
		GlobalNaviFragment fragment = new GlobalNaviFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// The id is read back in onCreate, before onCreateView uses it to pick the selected
			// button.
			buttonId = getArguments().getInt(KEY_BUTTON_ID);
		}
		// Paired with the unregister in onDetach.
		BusProvider.getBus().register(this);
	}
	
	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.global_navi, null);
		ImageButton myList = (ImageButton) v.findViewById(R.id.btn_navi_mylist);
		ImageButton music = (ImageButton) v.findViewById(R.id.btn_navi_music);
		ImageButton radio = (ImageButton) v.findViewById(R.id.btn_navi_radio);
		ImageButton shop = (ImageButton) v.findViewById(R.id.btn_navi_shop);
		ImageButton others = (ImageButton) v.findViewById(R.id.btn_navi_others);
		myList.setOnClickListener(new NaviClickListener(this, MylistActivity.class));
		music.setOnClickListener(new NaviClickListener(this, MusicActivity.class));
		radio.setOnClickListener(new NaviClickListener(this, SpecialActivity.class));
		shop.setOnClickListener(new NaviClickListener(this, ShopActivity.class));
		others.setOnClickListener(new NaviClickListener(this, OthersActivity.class));
		// Every button is cleared first, so at most the one matching buttonId ends up selected.
		myList.setSelected(false);
		music.setSelected(false);
		radio.setSelected(false);
		shop.setSelected(false);
		others.setSelected(false);
		// Example: newInstance(R.id.btn_navi_shop) selects only the shop button; an id that is
		// none of the five leaves all five unselected.
		switch (buttonId)
		{
			case R.id.btn_navi_mylist:
				myList.setSelected(true);
				break;
			
			case R.id.btn_navi_music:
				music.setSelected(true);
				break;
			
			case R.id.btn_navi_radio:
				radio.setSelected(true);
				break;
			
			case R.id.btn_navi_shop:
				shop.setSelected(true);
				break;
			
			case R.id.btn_navi_others:
				others.setSelected(true);
				break;
		}
		return v;
	}
	
	@Override
	public final void onDetach()
	{
		super.onDetach();
		// Undoes the registration made in onCreate.
		BusProvider.getBus().unregister(this);
	}
}
