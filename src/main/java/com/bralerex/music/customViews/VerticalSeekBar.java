/*
 * Turns a SeekBar upright by swapping width and height during measuring and sizing and by rotating
 * the canvas before drawing, so the stock horizontal drawing appears bottom to top. Touch handling
 * is replaced: progress is computed from the touch's vertical position and reported to a listener
 * kept in its own field, because setOnSeekBarChangeListener does not pass the listener on to
 * SeekBar.
 */
package com.bralerex.music.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar（縦）
 */
public class VerticalSeekBar extends SeekBar {

  /**
   * コンストラクタ
   */
  public VerticalSeekBar(final Context context) {
    super(context);
  }

  /**
   * コンストラクタ
   */
  public VerticalSeekBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * コンストラクタ
   */
  public VerticalSeekBar(final Context context, final AttributeSet attrs,
          final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onDraw(final Canvas c) {
    // Rotating by -90 degrees and then shifting by -height maps the bar's horizontal start onto
    // the bottom edge of the view.
    c.rotate(-90f);
    c.translate(-getHeight(), 0);

    super.onDraw(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected synchronized void onMeasure(final int widthMeasureSpec,
          final int heightMeasureSpec) {
    // The specs are passed swapped and the result is swapped back, so the superclass measures
    // itself as if it were horizontal.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw,
          final int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  /**
   * SeekBarリスナー
   */
  private OnSeekBarChangeListener seekBarListener;

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
    seekBarListener = l;
  }

  /**
   *
   * {@inheritDoc}
   */
  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        seekBarListener.onStartTrackingTouch(this);
        setPressed(true);
        setSelected(true);
        break;
      case MotionEvent.ACTION_MOVE:
        // The top of the view is max and the bottom is 0. With max 100 and height 400, a touch at
        // y 100 gives 100 - 25 = 75, and values outside the view are clamped to 0 to max.
        int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
        if (0 >= progress) {
          progress = 0;
        } else if (getMax() < progress) {
          progress = getMax();
        }
        setProgress(progress);
        // Calling onSizeChanged again with the current size makes the superclass reposition the
        // thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        seekBarListener.onProgressChanged(this, progress, true);
        break;
      case MotionEvent.ACTION_UP:
        seekBarListener.onStopTrackingTouch(this);
        setPressed(false);
        setSelected(false);
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * 進捗状況の設定
   * @param progress 進捗状況
   */
  public synchronized void setProgressAndThumb(final int progress) {
    // getMax() - (getMax() - progress) equals progress, so this sets the progress directly and
    // then moves the thumb the same way a drag does.
    setProgress(getMax() - (getMax() - progress));
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }
}
