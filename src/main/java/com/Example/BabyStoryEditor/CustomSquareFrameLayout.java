/*
 * Measures as a square by reusing the measured width as the height after normal FrameLayout
 * measurement; size-change callbacks likewise pass the width on as the height.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout{

	public CustomSquareFrameLayout(Context context) {
		super(context);
	}

	public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // The height is set from the measured width, so the frame stays square.
	    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}    
	
	@Override 
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		// The new width is passed twice, so code run by the superclass sees a height equal to the
		// width.
		super.onSizeChanged(w,w, oldw, oldh);
	}
}
