package com.Example.BabyStoryEditor.QuoreFragments;

/**
 * Receives a tapped sticker: its position in the grid and the fragment's set code.
 */
public interface GetSnapListener {
    void onSnapFilter(int position, int set);
}
