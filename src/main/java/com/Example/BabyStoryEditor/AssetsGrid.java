/*
 * Adapter for a font grid in which each list item is an asset path. getView reuses or inflates a
 * cell and sets its typeface from that asset.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Font grid: each cell shows a sample written in its asset font.
 */
public class AssetsGrid extends ArrayAdapter<String> {

    public AssetsGrid(Context context, List<String> fonts) {
        super(context, 0, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_font must be a TextView because it is cast directly.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_font, parent, false));
        // A Typeface is built from the asset on every getView call.
        cell.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return cell;
    }
}
