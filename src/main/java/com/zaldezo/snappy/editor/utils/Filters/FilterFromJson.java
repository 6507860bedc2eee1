/*
 * Turns one asset file into a GPUImage filter group. The file is read fully into memory and
 * decoded as UTF-8 JSON, and each recognised key adds one filter that takes the key's number as
 * its parameter. Any read or parse failure ends in a RuntimeException rather than an empty group.
 */
package com.zaldezo.snappy.editor.utils.Filters;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Builds the filter an asset JSON config describes, e.g. {"brightness": 0.1, "contrast": 1.2, "saturation": 1.3}:
 * its adjustments in the file's order; {} applies nothing.
 */
public class FilterFromJson {
    private final Context mContext;
    private final String mAssetPath;

    public FilterFromJson(Context context, String assetPath) {
        mContext = context;
        mAssetPath = assetPath;
    }

    public GPUImageFilterGroup createFilterFromJson() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        try (InputStream in = mContext.getAssets().open(mAssetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Reads in 1 KB chunks until the end of the stream, since one read may return fewer
            // bytes than the asset holds.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value must be numeric, even under a key that is later ignored: a string
                // such as "high" makes getDouble throw.
                float value = (float) config.getDouble(key);
                // Keys other than the three cases add nothing, e.g. {"brightness": 0.1, "gamma":
                // 2} gives a group with a single brightness filter.
                switch (key) {
                    case "brightness":
                        group.addFilter(new GPUImageBrightnessFilter(value));
                        break;
                    case "contrast":
                        group.addFilter(new GPUImageContrastFilter(value));
                        break;
                    case "saturation":
                        group.addFilter(new GPUImageSaturationFilter(value));
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Cannot read filter config " + mAssetPath, e);
        }
        return group;
    }
}
