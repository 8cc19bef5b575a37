package com.Example.BabyStoryEditor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer base: subclasses change each page in onTransform.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
