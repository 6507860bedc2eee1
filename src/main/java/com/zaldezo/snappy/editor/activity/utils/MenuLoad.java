/*
 * Builds the item lists for the editor's bottom menus, each BottomMenuModel pairing a label, a
 * drawable resource and one of the integer ids declared here. The tool list reads its labels from
 * string resources through the stored Context, while the crop list uses literal labels and never
 * touches the Context.
 */
package com.zaldezo.snappy.editor.activity.utils;

import android.content.Context;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.model.BottomMenuModel;

import java.util.Arrays;
import java.util.List;

public class MenuLoad {

    /**
     * Crop ratio ids run 1 to 9 and overlap the tool ids below (ID_INSTAGRAM also equals 1), so an
     * id means something only together with the list it came from.
     */
    public static final int ID_RATIO_FREE = 1;
    public static final int ID_RATIO_SQUARE = 2;
    public static final int ID_RATIO_FIT = 3;
    public static final int ID_RATIO_3_4 = 4;
    public static final int ID_RATIO_4_3 = 5;
    public static final int ID_RATIO_9_16 = 6;
    public static final int ID_RATIO_16_9 = 7;
    public static final int ID_RATIO_2_1 = 8;
    public static final int ID_RATIO_2_3 = 9;

    public static final int ID_INSTAGRAM = 1;

    public static final int ID_SMOOTH = 4;
    public static final int ID_EFFECTS = 2;
    public static final int ID_STICKERS = 3;
    public static final int ID_TEXT = 7;

    public static final int ID_FILTER = 6;

    public static final int ID_BLUR = 5;
    public static final int ID_FRAME = 8;
    public static final int ID_GALAXY = 9;

    private Context mContext;
    /**
     * Only getBottomMenuList uses this Context, so a null one fails there with a
     * NullPointerException rather than here.
     */
    public MenuLoad(Context mContext){
        this.mContext = mContext;
    }

    public List<BottomMenuModel> getBottomMenuList(){
        // Arrays.asList returns a fixed-size list, so adding or removing items throws
        // UnsupportedOperationException, and each call builds new models.
        return Arrays.asList(
                new BottomMenuModel(mContext.getResources().getString(R.string.stickers),R.drawable.ic_stickers,ID_STICKERS),
                new BottomMenuModel(mContext.getResources().getString(R.string.filter),R.drawable.ic_edit,ID_FILTER)
        );
    }

    public List<BottomMenuModel> getBottomMenuCropList(){
        // Several entries share an id: ID_RATIO_4_3 appears three times (4:3, Cover, 4:3), and
        // Square and 9:16 twice each, so a handler keyed on id treats them alike.
        return Arrays.asList(
                new BottomMenuModel("Fit",R.drawable.ic_colored_fit,ID_RATIO_FIT),
                new BottomMenuModel("Free",R.drawable.ic_crop_free,ID_RATIO_FREE),

                new BottomMenuModel("Square",R.drawable.ic_colored_insta,ID_RATIO_SQUARE),
                new BottomMenuModel("Story",R.drawable.ic_colored_story,ID_RATIO_9_16),
                new BottomMenuModel("4:3",R.drawable.ic_colored_facebook,ID_RATIO_4_3),
                new BottomMenuModel("2:1",R.drawable.ic_colored_twitter,ID_RATIO_2_1),
                new BottomMenuModel("2:3",R.drawable.ic_colored_pinterest,ID_RATIO_2_3),
                new BottomMenuModel("Cover",R.drawable.ic_colored_facebook,ID_RATIO_4_3),


                new BottomMenuModel("Square",R.drawable.ic_crop_1_1,ID_RATIO_SQUARE),
                new BottomMenuModel("3:4",R.drawable.ic_crop_4_5,ID_RATIO_3_4),
                new BottomMenuModel("4:3",R.drawable.ic_crop_5_4,ID_RATIO_4_3),
                new BottomMenuModel("16:9",R.drawable.ic_crop_16_9,ID_RATIO_16_9),
                new BottomMenuModel("9:16",R.drawable.ic_crop_9_16,ID_RATIO_9_16)
        );
    }

}
