/*
 * Builds GPUImage filter groups from effect presets stored in the app's assets, and renders
 * bitmaps through them offscreen. getGroupFilters picks one effect by a type key. It reads either
 * a JSON filter description or an overlay image from the asset folders named in string resources,
 * then wraps the result in a group. applyFilter renders one bitmap through a single given filter.
 * resetFilter renders a bitmap through a group rebuilt from every filter kept in a map, so stacked
 * effects are reapplied to the source image from scratch.
 */
package com.zaldezo.snappy.editor.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.constants.Constants;
import com.zaldezo.snappy.editor.utils.Filters.FilterFromJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class Processing {
    private static final String TAG = "Processing";
    private static ImageLoader imageLoader;
    private static DisplayImageOptions options = Constants.optionsadapter;

    public static GPUImageFilterGroup getGroupFilters(Context context, String type, String input) {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        // The shared loader is initialized on every call so that the loadImageSync calls below
        // have a configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        switch (type) {
            case "filterKey":
                FilterFromJson filterFromJson = new FilterFromJson(context, context.getString(R.string.filterconfigpath) + "/" + input);
                GPUImageFilter gpuImageFilterGroup = filterFromJson.createFilterFromJson();
                filterGroup.addFilter(gpuImageFilterGroup);
                break;
            case "overlayKey":
                GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();
                // loadImageSync decodes the asset on the calling thread and returns only when the
                // bitmap is ready.
                Bitmap overlayBitmap = imageLoader.loadImageSync("assets://" + context.getString(R.string.overlayimgpath) + "/" + input);
                blendFilter.setBitmap(overlayBitmap);
                filterGroup.addFilter(blendFilter);
                break;
            case "lightKey":
                GPUImageOverlayBlendFilter overlayBlendFilter = new GPUImageOverlayBlendFilter();
                Bitmap lightBitmap = imageLoader.loadImageSync("assets://" + context.getString(R.string.lightimgpath) + "/" + input);
                overlayBlendFilter.setBitmap(lightBitmap);
                filterGroup.addFilter(overlayBlendFilter);
                break;
            case "frameKey":
                Bitmap frameBitmap = imageLoader.loadImageSync("assets://" + context.getString(R.string.frameimgpath) + "/" + input);
                GPUImageFilter frameFilter = createBlendFilter(context, frameBitmap, GPUImageSourceOverBlendFilter.class);
                filterGroup.addFilter(frameFilter);
                break;
            default:
        }
        return filterGroup;
    }

    /**
     * Instantiates the given two-input filter class reflectively through its no-argument
     * constructor and sets the bitmap as its second input. Any failure is printed and null is
     * returned.
     */
    private static GPUImageFilter createBlendFilter(Context context, Bitmap bitmap, Class<? extends GPUImageTwoInputFilter> filterClass) {

        GPUImageTwoInputFilter filter;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(bitmap);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // function to apply filter
    public static Bitmap applyFilter(Context context, Bitmap bitmap, GPUImageFilter filter) {
        GPUImage gpuImage = new GPUImage(context);
        // A null bitmap short-circuits to null without creating a render.
        if (bitmap != null) {
            gpuImage.setImage(bitmap);
            gpuImage.setFilter(filter);
            gpuImage.requestRender();
            return gpuImage.getBitmapWithFilterApplied();
        } else {
            return null;
        }
    }


    public static Bitmap resetFilter(Context context, Bitmap bitmap, HashMap<String, GPUImageFilter> mapfilter){
        GPUImage gpuImage = new GPUImage(context);
        // With an empty map a plain GPUImageFilter is used, which passes the image through
        // unchanged, so the result is an unfiltered render of the input.
        if (mapfilter.size() != 0) {
            gpuImage.setFilter(getGroupFilter(mapfilter));
        } else {
            gpuImage.setFilter(new GPUImageFilter());
        }
        gpuImage.setImage(bitmap);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied();
    }

    private static GPUImageFilterGroup getGroupFilter(HashMap<String, GPUImageFilter> mapfilter) {
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        // Filters are added in the map's key iteration order, and a HashMap does not keep
        // insertion order, so the stacking order of effects follows the keys' hashing.
        for (String key: mapfilter.keySet()) {
            gpuImageFilterGroup.addFilter(mapfilter.get(key));
        }
        return gpuImageFilterGroup;
    }
}
