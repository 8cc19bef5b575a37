/*
 * Animates ViewPager page changes by shrinking and fading pages as they move away from the centre,
 * based on the position value passed to onTransform.
 */
package com.Example.BabyStoryEditor;

import android.view.View;

public class ZoomOutSlideTransformer extends BaseTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {

        // Pages beyond one page-width from the centre are left untouched.
        if (position >= -1 && position <= 1)
        {
            float height = view.getHeight();
            // The scale falls with distance and never drops below 0.85: at position 0.1 it is 0.9,
            // and from 0.15 outward it stays at 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = height * (1 - scaleFactor) / 2;
            float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;

            // Center vertically
            view.setPivotY(0.5f * height);

            if (position < 0)
                view.setTranslationX(horzMargin - vertMargin / 2);
            else
                view.setTranslationX(-horzMargin + vertMargin / 2);


            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
