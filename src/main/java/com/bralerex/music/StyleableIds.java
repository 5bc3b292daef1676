package com.bralerex.music;

import jp.pokemon.music.R;

/**
 * Styleable attribute arrays read by the custom views (res/values/attrs_magictextview.xml).
 */
public final class StyleableIds {
	public static final int[] MagicTextView = R.styleable.MagicTextView;
}
