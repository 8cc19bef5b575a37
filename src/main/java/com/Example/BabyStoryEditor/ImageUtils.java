/*
 * Wraps text in a SpannableString whose whole length carries a TypefaceSpan, converts dp to pixels
 * by the display density, and downsamples an image file into a PNG copy. The resampling reads only
 * the image bounds first, picks a power-of-two sample size from them, and then decodes once at
 * that size.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import java.io.FileOutputStream;

/**
 * Small text and bitmap helpers shared by the screens.
 */
public class ImageUtils {

    // Longest side a resampled image keeps at most.
    private static final int MAX_SIDE = 1024;

    /**
     * The span covers 0 to length with exclusive ends, so text inserted later at either edge does
     * not take the typeface.
     */
    public static SpannableString getSpannableString(Context context, Typeface typeface, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TypefaceSpan(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString getSpannableString(Context context, Typeface typeface, int stringRes) {
        return getSpannableString(context, typeface, context.getString(stringRes));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the image at from, halved until its longest side fits MAX_SIDE, and writes it as PNG
     * to to.
     */
    public static void resampleImageAndSaveToNewLocation(String from, String to) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(from, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new Exception("Cannot decode " + from);
        }
        int sampleSize = 1;
        // Doubles the sample size until the decoded longest side fits. A 4000 by 3000 image tries
        // 4000, 2000 and then 1000, so sampleSize is 4 and the bitmap is 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(from, options);
        FileOutputStream out = new FileOutputStream(to);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
