/*
 * Binds a list of image Uris to grid cells, reusing recycled cell views and having Glide load each
 * Uri into the cell's square image view.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Grid adapter for My Pictures: each cell shows one saved image file.
 */
public class PicAdapter extends ArrayAdapter<Uri> {

    public PicAdapter(Context context, List<Uri> uris) {
        super(context, 0, uris);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; passing false leaves attaching the view
        // to the grid.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail,
                    parent, false);
        }
        CustomSquareImageView thumbnail = convertView.findViewById(R.id.thumbnail_image);
        // Both caches are skipped, so a file rewritten under the same Uri shows its new content.
        // Each image is decoded at 300 by 300 and center-cropped, with no_image shown while it
        // loads and when it fails.
        Glide.with(getContext())
                .load(getItem(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(300, 300)
                .centerCrop()
                .placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(thumbnail);
        return convertView;
    }
}
