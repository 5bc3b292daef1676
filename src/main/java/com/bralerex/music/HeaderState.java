/*
 * Mutable set of header settings that BaseActivity.applyHeader reads; key is package-private and
 * applyHeader does not read it.
 */
package com.bralerex.music;

public final class HeaderState {
	
	int key;
	public String label;
	public String value;
	public String text;
	public int dismissBackground;
	public int actionBackground;
	public boolean isSelected;
	public boolean isEnabled;
	
	public OnActionListener actionListener;
	public OnDismissListener dismissListener;
	
	/**
	 * Only key is set here; every other field starts at its default.
	 */
	public HeaderState(int key) {
		this.key = key;
	}
}
