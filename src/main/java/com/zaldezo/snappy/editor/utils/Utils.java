/*
 * A process-wide singleton holding the edit area size. Each getInstance call stores the caller's
 * array itself, so getEditAreaSize returns the latest array passed.
 */
package com.zaldezo.snappy.editor.utils;

import android.content.Context;

public class Utils {

    private static Utils instance;
    private int[] editAreaSize;

    private Utils() {
    }

    public static Utils getInstance(Context context, int[] mainSize, int[] editAreaSize) {
        if (instance == null) {
            instance = new Utils();
        }
        instance.editAreaSize = editAreaSize;
        return instance;
    }

    public int[] getEditAreaSize() {
        return editAreaSize;
    }
}
