/*
 * Supplies a grid of square sticker thumbnails for one sticker set, picked by the val key passed
 * to the constructor. getCount maps the key to one of the Constants.Imageid arrays and returns its
 * length. getView maps the same key to the matching array again and loads the entry at the given
 * position. English entries are drawable resource ids loaded by fillImage. French, Spanish or
 * Portuguese entries are file names passed through fillImageGallery to getBitMapFromGallery, which
 * reads a PNG under the public DCIM folder or falls back to a drawable of that name.
 */
package com.Example.BabyStoryEditor.QuoreFragments;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Example.BabyStoryEditor.Constants;
import com.Example.BabyStoryEditor.CustomSquareFrameLayout;
import com.Example.BabyStoryEditor.CustomSquareImageView;
import com.Example.BabyStoryEditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class StickerGrid extends BaseAdapter {

    private Context mContext;
    /**
     * Set key such as "SixGrid" or "babyGrid". getCount and getView compare it with exact,
     * case-sensitive equals, so a key that matches no branch gives a count of zero and an empty
     * grid.
     */
    String val;
    LayoutInflater inflater;
/**
 * Language name read from preferences by the fragments. Only "English", "French", "Spanish" and
 * "Portuguese" select an image source in getView.
 */
String language;
    /**
     * Neither val nor language may be null, since both are later dereferenced with equals.
     */
    public StickerGrid(Context c, String val,String language) {
        mContext = c;
        this.val = val;
        inflater = LayoutInflater.from(mContext);
this.language=language;
    }

    public int getCount() {
        // Example: val "SixGrid" returns Constants.Imageid6.length. This length also bounds the
        // positions used on the StrImageid arrays in other languages, so each StrImageidN needs at
        // least as many entries as ImageidN.
        if(val.equals("ZeroGrid")) {
            return Constants.Imageid0.length;
        }else   if(val.equals("OneGrid")) {
            return Constants.Imageid1.length;
        }else   if(val.equals("TwoGrid")) {
            return Constants.Imageid2.length;
        }else   if(val.equals("ThreeGrid")) {
            return Constants.Imageid3.length;
        }else   if(val.equals("FourthGrid")) {
            return Constants.Imageid4.length;
        }else   if(val.equals("FiveGrid")) {
            return Constants.Imageid5.length;
        }else   if(val.equals("SixGrid")) {
            return Constants.Imageid6.length;
        }else   if(val.equals("SevenGrid")) {
            return Constants.Imageid7.length;
        }else   if(val.equals("EightGrid")) {
            return Constants.Imageid8.length;
        }else   if(val.equals("NineGrid")) {
            return Constants.Imageid9.length;
        }else   if(val.equals("TenGrid")) {
            return Constants.Imageid10.length;
        }else   if(val.equals("ElavinGrid")) {
            return Constants.Imageid11.length;
        }else   if(val.equals("TulbGrid")) {
            return Constants.Imageid12.length;
        }else   if(val.equals("ThartinGrid")) {
            return Constants.Imageid13.length;
        }else   if(val.equals("ForthtinGrid")) {
            return Constants.Imageid14.length;
        }else   if(val.equals("FiftinGrid")) {
            return Constants.Imageid15.length;
        }else   if(val.equals("babyGrid")) {
            return Constants.Imageid00.length;
        }else   if(val.equals("easterGrid")) {
            return Constants.Imageid17.length;
        }
      else
        return 0;
    }

    /**
     * No item object is exposed, so the fragments' click handlers work from the position alone.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // English uses bundled drawables; other languages use downloaded sticker files
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // On first use this inflates item_snap and stores the found views in a ViewHolder tag. A
        // recycled convertView reuses that tag, so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_snap, null);
            holder = new ViewHolder();
            holder.root = v.findViewById(R.id.root);
            holder.mThumbnail = v.findViewById(R.id.thumbnail_image);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // English reads int drawable resource ids from the Imageid arrays.
        if(language.equals("English")){


        if(val.equals("ZeroGrid")) {
            fillImage(Constants.Imageid0[position], holder.mThumbnail);
        }else   if(val.equals("OneGrid")) {
            fillImage(Constants.Imageid1[position], holder.mThumbnail);
        }else   if(val.equals("TwoGrid")) {
            fillImage(Constants.Imageid2[position], holder.mThumbnail);
        }else   if(val.equals("ThreeGrid")) {
            fillImage(Constants.Imageid3[position], holder.mThumbnail);
        }else   if(val.equals("FourthGrid")) {
            fillImage(Constants.Imageid4[position], holder.mThumbnail);
        }else   if(val.equals("FiveGrid")) {
            fillImage(Constants.Imageid5[position], holder.mThumbnail);
        }else   if(val.equals("SixGrid")) {
            fillImage(Constants.Imageid6[position], holder.mThumbnail);
        }else   if(val.equals("SevenGrid")) {
            fillImage(Constants.Imageid7[position], holder.mThumbnail);
        }else   if(val.equals("EightGrid")) {
            fillImage(Constants.Imageid8[position], holder.mThumbnail);
        }else   if(val.equals("NineGrid")) {
            fillImage(Constants.Imageid9[position], holder.mThumbnail);
        }else   if(val.equals("TenGrid")) {
            fillImage(Constants.Imageid10[position], holder.mThumbnail);
        }else   if(val.equals("ElavinGrid")) {
            fillImage(Constants.Imageid11[position], holder.mThumbnail);
        }else   if(val.equals("TulbGrid")) {
            fillImage(Constants.Imageid12[position], holder.mThumbnail);
        }else   if(val.equals("ThartinGrid")) {
            fillImage(Constants.Imageid13[position], holder.mThumbnail);
        }else   if(val.equals("ForthtinGrid")) {
            fillImage(Constants.Imageid14[position], holder.mThumbnail);
        }else   if(val.equals("FiftinGrid")) {
            fillImage(Constants.Imageid15[position], holder.mThumbnail);
        }else   if(val.equals("babyGrid")) {
            fillImage(Constants.Imageid00[position], holder.mThumbnail);
        }else   if(val.equals("easterGrid")) {
            fillImage(Constants.Imageid17[position], holder.mThumbnail);
        }
        }
        else  if(language.equals("French")||language.equals("Spanish")||language.equals("Portuguese")){

            // Other languages read names from the parallel StrImageid arrays at the same position,
            // so the English and localized arrays for one key must list stickers in the same
            // order. For example, SixGrid uses StrImageid6.
            if(val.equals("ZeroGrid")) {
                fillImageGallery(Constants.StrImageid0[position], holder.mThumbnail);
            }else   if(val.equals("OneGrid")) {
                fillImageGallery(Constants.StrImageid1[position], holder.mThumbnail);
            }else   if(val.equals("TwoGrid")) {
                fillImageGallery(Constants.StrImageid2[position], holder.mThumbnail);
            }else   if(val.equals("ThreeGrid")) {
                fillImageGallery(Constants.StrImageid3[position], holder.mThumbnail);
            }else   if(val.equals("FourthGrid")) {
                fillImageGallery(Constants.StrImageid4[position], holder.mThumbnail);
            }else   if(val.equals("FiveGrid")) {
                fillImageGallery(Constants.StrImageid5[position], holder.mThumbnail);
            }else   if(val.equals("SixGrid")) {
                fillImageGallery(Constants.StrImageid6[position], holder.mThumbnail);
            }else   if(val.equals("SevenGrid")) {
                fillImageGallery(Constants.StrImageid7[position], holder.mThumbnail);
            }else   if(val.equals("EightGrid")) {
                fillImageGallery(Constants.StrImageid8[position], holder.mThumbnail);
            }else   if(val.equals("NineGrid")) {
                fillImageGallery(Constants.StrImageid9[position], holder.mThumbnail);
            }else   if(val.equals("TenGrid")) {
                fillImageGallery(Constants.StrImageid10[position], holder.mThumbnail);
            }else   if(val.equals("ElavinGrid")) {
                fillImageGallery(Constants.StrImageid11[position], holder.mThumbnail);
            }else   if(val.equals("TulbGrid")) {
                fillImageGallery(Constants.StrImageid12[position], holder.mThumbnail);
            }else   if(val.equals("ThartinGrid")) {
                fillImageGallery(Constants.StrImageid13[position], holder.mThumbnail);
            }else   if(val.equals("ForthtinGrid")) {
                fillImageGallery(Constants.StrImageid14[position], holder.mThumbnail);
            }else   if(val.equals("FiftinGrid")) {
                fillImageGallery(Constants.StrImageid15[position], holder.mThumbnail);
            }else   if(val.equals("babyGrid")) {
                fillImageGallery(Constants.StrImageid00[position], holder.mThumbnail);
            }else   if(val.equals("easterGrid")) {
                fillImageGallery(Constants.StrImageid17[position], holder.mThumbnail);
            }

        }



        return v;
    }

    /**
     * Glide loads a 10% size thumbnail first, with no fade, center-cropped into the square view.
     * It shows no_image while loading or on failure, and turns off both disk and memory caching
     * for these loads.
     */
    void fillImage(int resId, ImageView v)
    {

        Glide.with(mContext).load(resId).thumbnail(0.1f).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(v);
    }
    /**
     * Builds the sticker path from the language and the name. An empty name leaves the view as it
     * was. Example: French with "abc" resolves to DCIM/.Baby Pics Stickers/French/abc.png.
     */
    void fillImageGallery(String imagename, ImageView v){
if(!imagename.equals("")) {
    Log.e("nme is", "" + imagename);
    if(language.equals("French")) {
        getBitMapFromGallery(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), ".Baby Pics Stickers/French/" + imagename + ".png"), v, imagename);
    }else  if(language.equals("Spanish")) {
        getBitMapFromGallery(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), ".Baby Pics Stickers/Spanish/" + imagename + ".png"), v, imagename);
    }else  if(language.equals("Portuguese")) {
        getBitMapFromGallery(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), ".Baby Pics Stickers/Portuguese/" + imagename + ".png"), v, imagename);
    }
    }

    }

    // Falls back to a bundled drawable of the same name when the file is missing
    private void getBitMapFromGallery(File file,ImageView v, String imagename) {

        // A file present on storage is used before the bundled drawable. Unlike fillImage, this
        // load keeps Glide's default caching.
        if (file.exists()) {

            Glide.with(mContext).load(file.getAbsoluteFile()).thumbnail(0.1f).dontAnimate().centerCrop()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image).into(v);


        }
        else {

            // getIdentifier finds a drawable whose resource name equals imagename and returns 0
            // when none exists. The names in the StrImageid arrays must therefore match drawable
            // names for this fallback to find an image.
            int id = mContext.getResources()
                    .getIdentifier(imagename, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(id).thumbnail(0.1f).dontAnimate().centerCrop()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image).into(v);


        }

    }

    /**
     * Holds the row's frame and thumbnail so a recycled row view does not look them up again.
     */
    public class ViewHolder {
       CustomSquareFrameLayout root;
        CustomSquareImageView mThumbnail;

    }

}
