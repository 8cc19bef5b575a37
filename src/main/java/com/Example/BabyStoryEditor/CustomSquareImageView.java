package com.Example.BabyStoryEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomSquareImageView extends ImageView{

	public CustomSquareImageView(Context context) {
		super(context);
	}

	public CustomSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Both dimensions come from the measured width, so the image view is as tall as it is wide.
	    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}    
	
}
