package com.bralerex.music.mylist;

import com.bralerex.music.OnDismissListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderEvent;

/**
 * On dismissal, sends a SAVE header action through the bus. owner is stored but never read here.
 */
final class SaveHeaderCallback implements OnDismissListener {
	final MylistDetailEditClickListener owner;

	SaveHeaderCallback(MylistDetailEditClickListener editClickListener) {
		owner = editClickListener;
	}

	@Override
	public void onDismiss() {
		BusProvider.getBus().post(new HeaderEvent(HeaderAction.SAVE));
	}
}
