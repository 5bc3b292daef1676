/*
 * Single-method callback that BaseDialogClickListener fires on a debounced click.
 */
package com.bralerex.music;

public interface OnDismissListener {
	public abstract void onDismiss();
}
