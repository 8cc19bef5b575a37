package com.Example.BabyStoryEditor.Quoreedit_image;

import com.Example.BabyStoryEditor.R;

/**
 * Blends one of a few overlay images, half transparent and stretched to the photo, over
 * PhotoEditor.edBitmap, as QuoreFrames draws its frames.
 */
public class QuoreOverlays extends QuoreFrames {

    public QuoreOverlays() {
        layout = R.layout.activity_overlays;
        buttons = new int[]{R.id.overlay1, R.id.overlay2, R.id.overlay3};
        images = new int[]{R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3};
        alpha = 128;
    }
}
