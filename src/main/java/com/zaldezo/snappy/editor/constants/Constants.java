/*
 * Holds image-loader options and the editor's current selections in static fields that every
 * screen shares.
 */
package com.zaldezo.snappy.editor.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {

    // pictures being edited
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

    // thumbs and stickers in the lists
    public static DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    /**
     * Each selection starts at 0 and, being static, keeps its value across screens until some code
     * changes it.
     */
    public static int selected_ratio = 0;
    public static int selected_effects = 0;
    public static int selected_galaxy = 0;
    public static int selected_filter = 0;
    public static int selected_frame = 0;
}
