package com.Example.BabyStoryEditor;

/**
 * Implemented by the home grids so they can be refreshed from outside.
 */
public interface OnDataChanged {
    void updateAdapter();

    void updateInstLay(boolean isUpdate);
}
