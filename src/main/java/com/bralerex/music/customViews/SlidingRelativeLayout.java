/*
 * Expresses the view's position as a fraction of its own width or height; for example, an x
 * fraction of 1.0 moves it one full width to the right. While the view has no size it is hidden
 * and kept at 0. The first call after it has a size makes it visible, and the shared
 * visibilityInitialized flag means later calls change visibility again only when the size is 0.
 */
package com.bralerex.music.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Sliding RelativeLayout
 */
public class SlidingRelativeLayout extends RelativeLayout {
  
  /**
   * Constructor
   */
  public SlidingRelativeLayout(final Context context) {
    super(context);
  }

  /**
   * Constructor
   */
  public SlidingRelativeLayout(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * フラグ
   */
  private boolean visibilityInitialized;

  /**
   * スライド（横）
   * @return スライド（横）
   */
  public float getXFraction() {
    int width = getWidth();
    // The zero check avoids division by zero before layout. For example, x 540 on a width of 1080
    // gives 0.5.
    return width == 0 ? 0 : getX() / width;
  }

  /**
   * スライド（縦）
   * @return スライド（縦）
   */
  public float getYFraction() {
    int height = getHeight();
    return height == 0 ? 0 : getY() / height;
  }

  /**
   * スライド（横）
   * @param fraction スライド（横）
   */
  public void setXFraction(final float fraction) {
   int width = getWidth();
    if (width == 0) {
      setVisibility(INVISIBLE);
    } else if (!visibilityInitialized) {
      setVisibility(VISIBLE);
      visibilityInitialized = true;
    }
    setX(width > 0 ? (fraction * width) : 0);
  }

  /**
   * スライド（縦）
   * @param fraction スライド（縦）
   */
  public void setYFraction(final float fraction) {
    int height = getHeight();
    if (height == 0) {
      setVisibility(INVISIBLE);
    } else if (!visibilityInitialized) {
      setVisibility(VISIBLE);
      visibilityInitialized = true;
    }
    setY(height > 0 ? (fraction * height) : 0);
  }
}
