/*
 * Single-method callback that BaseActionClickListener fires on a debounced click.
 */
package com.bralerex.music;

public interface OnActionListener {
	public abstract void onAction();
}
