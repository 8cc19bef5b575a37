package com.Example.BabyStoryEditor;

/**
 * Receives the asset name of a font tapped in the font grid.
 */
public interface OnFontSelection {
    void onFontChange(String fontName);
}
