package com.Example.BabyStoryEditor.QuoreFragments;

/**
 * Called by PhotoEditor's done after it stored the edited photo in CreatePictureActivity.selectBitmap.
 */
public interface SetImageListener {
    void onImageFilter(int i);
}
