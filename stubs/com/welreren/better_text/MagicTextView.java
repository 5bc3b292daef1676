// Stands in for MagicTextView of the open-source android-magic-textview project (not served on Maven Central):
// a plain TextView with the members OutlineMagicTextView overrides; on its own it draws as a TextView.
package com.welreren.better_text;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These methods do nothing, whereas the library's view reads its stroke settings and draws the
     * outline.
     */
    public void readAttributes(AttributeSet attrs) {
    }

    public void setStroke(float width, int color, Paint.Join join, float miter) {
    }

    public void setStrokeColor(int color) {
    }
}
