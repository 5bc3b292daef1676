/*
 * Header action callback that pops the top entry of the activity's support fragment back stack,
 * reaching the fragment through the owning EditHeaderClickListener.
 */
package com.bralerex.music.mylist;

import com.bralerex.music.OnActionListener;

final class BackStackPopCallback implements OnActionListener {
	final EditHeaderClickListener owner;

	BackStackPopCallback(EditHeaderClickListener editHeaderClickListener) {
		owner = editHeaderClickListener;
	}

	@Override
	public void onAction() {
		owner.fragment.getActivity().getSupportFragmentManager()
				.popBackStack();
	}
}
