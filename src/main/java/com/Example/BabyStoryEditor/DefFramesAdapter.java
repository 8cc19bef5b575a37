package com.Example.BabyStoryEditor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Grid adapter for stock templates. When withFreeTemplate is true, cell 0 shows btn_cFrame in place
 * of a thumbnail.
 */
public class DefFramesAdapter extends ArrayAdapter<TemplateInfo> {
    private Context context;
    private boolean withFreeTemplate ;

    public DefFramesAdapter(Context context, List<TemplateInfo> itemsArrayList, boolean withFreeTemplate) {
        super(context, 0, itemsArrayList);
        this.context = context;
        this.withFreeTemplate = withFreeTemplate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
        // run once per inflated cell.
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail,
                    null);
            viewHolder = new ViewHolder(convertView);

            viewHolder.mThumbnail = convertView
                    .findViewById(R.id.thumbnail_image);
            viewHolder.btn_cFrame = convertView
                    .findViewById(R.id.btn_cFrame);
            viewHolder.ic_lock = convertView
                    .findViewById(R.id.ic_lock);

            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is changed only in this mode. Both branches set both views because recycled
        // cells keep whatever the last position left.
        if (withFreeTemplate){

            if (position != 0) {
                viewHolder.mThumbnail.setVisibility(View.VISIBLE);
                viewHolder.btn_cFrame.setVisibility(View.GONE);
            }else{
                viewHolder.mThumbnail.setVisibility(View.GONE);
                viewHolder.btn_cFrame.setVisibility(View.VISIBLE);
            }
        }

        TemplateInfo templateInfo = getItem(position);
        // THUMB_URI serves two roles: the parsed Uri is only the key for detecting a change, and
        // the raw string is used as a raw resource name below.
        Uri latestUrl = Uri.parse(templateInfo.getTHUMB_URI());

        // Only refresh the imageView if the image has changed
        if (viewHolder.uri == null || !viewHolder.uri.equals(latestUrl)) {
            viewHolder.uri = latestUrl;
            try {
                // Loads with no disk or memory cache, decoded at 300x300 and centre-cropped.
                // no_image covers both loading and failure.
                Glide.with(context)
                        .load(context.getResources().getIdentifier(templateInfo.getTHUMB_URI(), "raw", context.getPackageName())).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .override(300, 300)
                        .centerCrop()
                        .placeholder(R.drawable.no_image).error(R.drawable.no_image)
                        .into(viewHolder.mThumbnail);
            }catch (Exception e){
                // A failed load is only logged with its position; the cell keeps the placeholder.
                Log.i("error is",e.getMessage()+" ,"+position);
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }

    // View lookup cache
    class ViewHolder {
        RelativeLayout btn_cFrame;
        ImageView ic_lock;
        CustomSquareImageView mThumbnail;
        Uri uri;

        public ViewHolder(View view) {

        }
    }

}
