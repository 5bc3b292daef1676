/*
 * Draws its text only as an outline and lays out the lines itself. The stroke width, color, join
 * and miter come from the MagicTextView XML attributes through readAttributes, which each
 * constructor calls after the superclass constructor. They can also be set at runtime with
 * setStroke and setStrokeColor. onDraw centers the block of lines in the padded area.
 */
package com.welreren.better_text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.pokemon.music.R;

public class OutlineMagicTextView extends MagicTextView
{	
    /**
     * Defaults when no stroke color attribute is given: miter join, opaque black, and width and
     * miter 0. Paint draws width 0 as a one-pixel hairline.
     */
    private Paint.Join strokeJoin = Paint.Join.MITER;
    private float strokeMiter;
    private float strokeWidth;
    private Integer strokeColor = 0xff000000;
	/**
	 * Declared without an initializer, so a value that setText assigns during the superclass
	 * constructor is not reset afterwards; onDraw reads only this array, not getText().
	 */
	private String[] lines;
 
    public OutlineMagicTextView(Context context) 
    {
        super(context);
        
        // With no attributes, only lines is filled and the stroke keeps its defaults.
        this.readAttributes(null);
    }
    
    public OutlineMagicTextView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        this.readAttributes(attrs);
    }
    
    public OutlineMagicTextView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        this.readAttributes(attrs);
    }
    
    @Override
    public final void setStroke (float width, int color, Paint.Join join, float miter)
    {
        // Only stores the values, with no redraw; they take effect at the next onDraw.
        this.strokeWidth = width;
        this.strokeColor = color;
        this.strokeJoin = join;
        this.strokeMiter = miter;
    }
    
    @Override
    public final void readAttributes(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray attributeArray = this.getContext().obtainStyledAttributes(
                attrs, 
                R.styleable.MagicTextView);
            
            if (attributeArray.hasValue(R.styleable.MagicTextView_strokeColor))
            {
                // Width and miter are rounded to whole pixels; the stroke is applied only when a
                // color is set, with width defaulting to 1 and miter to 10.
                float strokeWidth = attributeArray.getDimensionPixelSize (R.styleable.MagicTextView_strokeWidth, 1);
                int strokeColor = attributeArray.getColor (R.styleable.MagicTextView_strokeColor, 0xff000000);
                float strokeMiter = attributeArray.getDimensionPixelSize (R.styleable.MagicTextView_strokeMiter, 10);
                Paint.Join strokeJoin = Paint.Join.MITER;
                
                // Join values other than 0, 1 and 2 leave the join MITER.
                switch (attributeArray.getInt (R.styleable.MagicTextView_strokeJoin, 0))
                {
                    case 0: strokeJoin = Paint.Join.MITER; break;
                    case 1: strokeJoin = Paint.Join.BEVEL; break;
                    case 2: strokeJoin = Paint.Join.ROUND; break;
				default:
					break;
                }
                
                this.setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter);
            }
            // The TypedArray is recycled whether or not a color was set.
            attributeArray.recycle();
        }
     
        // split drops trailing empty strings, so "a\n" draws one line; empty text still yields one
        // empty line.
        lines = getText().toString().split("\\n");
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
    	// getPaint returns the view's own paint, so the STROKE style and color set here stay on it
    	// after drawing.
    	TextPaint tp = getPaint();
    	
        // The text is drawn only as an outlined stroke in strokeColor; super.onDraw is never
        // called.
        tp.setStrokeJoin(strokeJoin);
        tp.setStrokeMiter(strokeMiter);
        tp.setStrokeWidth(strokeWidth);
        tp.setColor(strokeColor);
        tp.setStyle(Paint.Style.STROKE);
        
        // Center of the padded area, e.g. height 100 with 10 top and bottom padding gives 10 + 80
        // / 2 = 50.
        final float verticalOffset = getPaddingTop() + ((getHeight() -  getPaddingTop() - getPaddingBottom()) / 2.0f);
        // Example: width 200 with 20 left and 10 right padding gives (200 - 30) / 2 + 20 = 105.
        final float horizontalOffset = ((getWidth() -  getPaddingLeft() - getPaddingRight()) / 2.0f) + getPaddingLeft();
        
        // Top and ascent are negative, so bottom - top and descent - ascent are positive heights.
        Paint.FontMetrics fm = tp.getFontMetrics();    

        // The widest measured line sets the block width used for horizontal centering.
        float maxLineWidth = 0.0f;
        for (String line: lines)
        {
        	maxLineWidth = Math.max(maxLineWidth, tp.measureText(line));
        }
        
        // The stroke term shrinks as lines grow: 2 lines with stroke width 4 add 4 / 4 = 1.
        float msTextHeight = (fm.bottom - fm.top) * lines.length + fm.leading * (lines.length - 1)  + strokeWidth / ((lines.length)  * 2) ;
        // Moves up half the block height from center and then down by descent - ascent to the
        // first baseline; for example, center 50, block 40 and 30 give 50 - 20 + 30 = 60.
        float textVerticalOffset = verticalOffset - (msTextHeight / 2) + (fm.descent - fm.ascent);
        // Every line starts at one x, so lines are left-aligned inside a block centered on the
        // widest line.
        float textHorizontalOffset = horizontalOffset - maxLineWidth / 2.0f;
        for (String line: lines)
        {
        	canvas.drawText(line, textHorizontalOffset, textVerticalOffset , tp);
        	textVerticalOffset += fm.descent - fm.ascent + fm.leading;
        }
    }
    
    @Override
    public void setStrokeColor(int color) {
    	// Changes only the color and does not redraw; width, join and miter stay as they were.
    	this.strokeColor = color;
    }

     /**
      * Keeps lines in step with the text, including text set by the superclass constructor.
      */
     @Override  
     public void setText(CharSequence text, TextView.BufferType type) {
          super.setText(text, type);

          // Splitting here rather than in onDraw avoids splitting the text on every frame.
          lines = getText().toString().split("\\n");
     }
}
