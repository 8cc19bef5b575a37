package com.Example.BabyStoryEditor;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that FragmentTrendingFrames puts into its ViewPager so page changes run slower.
 */
public class SlowScroller extends Scroller {

    private static final int DURATION = 800;

    public SlowScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
