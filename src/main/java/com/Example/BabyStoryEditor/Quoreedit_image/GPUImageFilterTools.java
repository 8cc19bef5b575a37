/*
 * Builds GPUImage filters from a FilterType and wraps a built filter in an adjuster that turns a
 * 0..100 slider value into that filter's parameter. createFilterForType returns each filter with
 * its default settings. FilterAdjuster picks one lambda by the filter's runtime class and applies
 * linear interpolation on each adjust. A filter whose class matches no branch gets no adjuster,
 * and adjust then does nothing.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The filters QuoreCBSS and QuoreEffects offer, and the mapping of their 0..100 slider onto each
 * filter's parameter.
 */
public class GPUImageFilterTools {

    /**
     * Each constant has its own case in createFilterForType; a constant added without a case
     * reaches the default and throws.
     */
    public enum FilterType {
        CONTRAST, BRIGHTNESS, SATURATION, SHARPEN, SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA,
        POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME, WHITE_BALANCE, VIGNETTE, TONE_CURVE,
        LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA, RGB_DILATION, TOON, BULGE_DISTORTION,
        EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN
    }

    /**
     * Builds a new filter on every call, so two calls never share parameter state. A null type
     * throws NullPointerException at the switch.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case CONTRAST: return new GPUImageContrastFilter();
            case BRIGHTNESS: return new GPUImageBrightnessFilter();
            case SATURATION: return new GPUImageSaturationFilter();
            case SHARPEN: return new GPUImageSharpenFilter();
            case SEPIA: return new GPUImageSepiaFilter();
            case HUE: return new GPUImageHueFilter();
            case PIXELATION: return new GPUImagePixelationFilter();
            case GRAYSCALE: return new GPUImageGrayscaleFilter();
            case GAMMA: return new GPUImageGammaFilter();
            case POSTERIZE: return new GPUImagePosterizeFilter();
            case EMBOSS: return new GPUImageEmbossFilter();
            case HIGHLIGHT_SHADOW: return new GPUImageHighlightShadowFilter();
            case RGB: return new GPUImageRGBFilter();
            case MONOCHROME: return new GPUImageMonochromeFilter();
            case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter();
            case VIGNETTE: return new GPUImageVignetteFilter();
            case TONE_CURVE: return new GPUImageToneCurveFilter();
            case LOOKUP_AMATORKA: return new GPUImageLookupFilter();
            case GAUSSIAN_BLUR: return new GPUImageGaussianBlurFilter();
            case DILATION: return new GPUImageDilationFilter();
            case KUWAHARA: return new GPUImageKuwaharaFilter();
            case RGB_DILATION: return new GPUImageRGBDilationFilter();
            case TOON: return new GPUImageToonFilter();
            case BULGE_DISTORTION: return new GPUImageBulgeDistortionFilter();
            case EXPOSURE: return new GPUImageExposureFilter();
            case SWIRL: return new GPUImageSwirlFilter();
            case FALSE_COLOR: return new GPUImageFalseColorFilter();
            case COLOR_BALANCE: return new GPUImageColorBalanceFilter();
            case LEVELS_FILTER_MIN: return new GPUImageLevelsFilter();
            // Reached only by a FilterType constant that has no case above.
            default: throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Sets one parameter of a filter from a slider at 0..100; filters without one (grayscale,
     * tone curve, lookup, dilation, Kuwahara, RGB dilation, toon, false colour, colour balance)
     * cannot be adjusted.
     */
    public static class FilterAdjuster {
        /**
         * Set once in the constructor and final, so it stays bound to the filter passed there.
         * Null means the filter has no adjustable parameter.
         */
        private final Adjuster adjuster;

        public FilterAdjuster(final GPUImageFilter filter) {
            adjuster = adjusterFor(filter);
        }

        /**
         * False for every class that falls through to the null return in adjusterFor.
         */
        public boolean canAdjust() {
            return adjuster != null;
        }

        /**
         * Percentages are not clamped: 150 on contrast gives 0 + 2 × 1.5 = 3.
         */
        public void adjust(final int percentage) {
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }

        /**
         * The instanceof checks run in order and the first match wins, so a subclass of one of
         * these filters takes its parent's branch. Each lambda captures f and casts it back,
         * writing straight into the filter.
         */
        private static Adjuster adjusterFor(final GPUImageFilter f) {
            if (f instanceof GPUImageContrastFilter) return p -> ((GPUImageContrastFilter) f).setContrast(range(p, 0f, 2f));
            // Brightness maps 0..100 onto -1..1, so the slider midpoint 50 gives 0.
            if (f instanceof GPUImageBrightnessFilter) return p -> ((GPUImageBrightnessFilter) f).setBrightness(range(p, -1f, 1f));
            if (f instanceof GPUImageSaturationFilter) return p -> ((GPUImageSaturationFilter) f).setSaturation(range(p, 0f, 2f));
            // Sharpness spans -4..4, so 50 gives 0 and 75 gives 2.
            if (f instanceof GPUImageSharpenFilter) return p -> ((GPUImageSharpenFilter) f).setSharpness(range(p, -4f, 4f));
            if (f instanceof GPUImageSepiaFilter) return p -> ((GPUImageSepiaFilter) f).setIntensity(range(p, 0f, 2f));
            // Hue is in degrees: 25 gives 90.
            if (f instanceof GPUImageHueFilter) return p -> ((GPUImageHueFilter) f).setHue(range(p, 0f, 360f));
            // At 0 the pixel size is 1, not 0; 50 gives 1 + 99 × 0.5 = 50.5.
            if (f instanceof GPUImagePixelationFilter) return p -> ((GPUImagePixelationFilter) f).setPixel(range(p, 1f, 100f));
            if (f instanceof GPUImageGammaFilter) return p -> ((GPUImageGammaFilter) f).setGamma(range(p, 0f, 3f));
            // The level count must be an integer: 50 gives 1 + 49 × 0.5 = 25.5, which Math.round
            // makes 26.
            if (f instanceof GPUImagePosterizeFilter) return p -> ((GPUImagePosterizeFilter) f).setColorLevels(Math.round(range(p, 1f, 50f)));
            if (f instanceof GPUImageEmbossFilter) return p -> ((GPUImageEmbossFilter) f).setIntensity(range(p, 0f, 4f));
            // Only shadows follows the slider; highlights keeps its default value.
            if (f instanceof GPUImageHighlightShadowFilter) return p -> ((GPUImageHighlightShadowFilter) f).setShadows(range(p, 0f, 1f));
            // Only red follows the slider; green and blue keep their default values.
            if (f instanceof GPUImageRGBFilter) return p -> ((GPUImageRGBFilter) f).setRed(range(p, 0f, 2f));
            if (f instanceof GPUImageMonochromeFilter) return p -> ((GPUImageMonochromeFilter) f).setIntensity(range(p, 0f, 1f));
            // Temperature: 50 gives 2000 + 6000 × 0.5 = 5000.
            if (f instanceof GPUImageWhiteBalanceFilter) return p -> ((GPUImageWhiteBalanceFilter) f).setTemperature(range(p, 2000f, 8000f));
            // Only the vignette start moves; the end keeps its default value.
            if (f instanceof GPUImageVignetteFilter) return p -> ((GPUImageVignetteFilter) f).setVignetteStart(range(p, 0f, 1f));
            if (f instanceof GPUImageGaussianBlurFilter) return p -> ((GPUImageGaussianBlurFilter) f).setBlurSize(range(p, 0f, 1f));
            if (f instanceof GPUImageBulgeDistortionFilter) return p -> ((GPUImageBulgeDistortionFilter) f).setScale(range(p, -1f, 1f));
            // Exposure spans -10..10, so each slider step changes it by 0.2.
            if (f instanceof GPUImageExposureFilter) return p -> ((GPUImageExposureFilter) f).setExposure(range(p, -10f, 10f));
            if (f instanceof GPUImageSwirlFilter) return p -> ((GPUImageSwirlFilter) f).setAngle(range(p, 0f, 2f));
            // Of the three values passed to setMin, the first and last are fixed at 0 and 1. The
            // slider drives the middle one over 0..2, so 50 gives 1.
            if (f instanceof GPUImageLevelsFilter) return p -> ((GPUImageLevelsFilter) f).setMin(0f, range(p, 0f, 2f), 1f);
            // Returning null makes canAdjust false and turns adjust into a no-op.
            return null;
        }

        /**
         * Linear interpolation in float: 30 on 0..2 gives 0 + 2 × 30 / 100 = 0.6, with no integer
         * truncation.
         */
        private static float range(final int percentage, final float start, final float end) {
            return start + (end - start) * percentage / 100f;
        }
    }

    /**
     * The single-method interface that every lambda in adjusterFor implements.
     */
    private interface Adjuster {
        void adjust(int percentage);
    }
}
