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
 * Grid adapter for My Frames: each cell shows the saved thumbnail file of a USER template.
 */
public class FramesAdapter extends ArrayAdapter<TemplateInfo> {

    public FramesAdapter(Context context, List<TemplateInfo> itemsArrayList) {
        super(context, 0, itemsArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail,
                    parent, false);
        }
        CustomSquareImageView thumbnail = convertView.findViewById(R.id.thumbnail_image);
        // THUMB_URI of a user template is a file URI; a saved template may be rewritten, so no cache.
        Glide.with(getContext())
                .load(Uri.parse(getItem(position).getTHUMB_URI()))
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
