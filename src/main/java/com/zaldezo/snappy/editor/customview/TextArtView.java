/*
 * A TextView framed by a white outline, which disableAll removes by clearing the whole background.
 */
package com.zaldezo.snappy.editor.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class TextArtView extends TextView {

    public TextArtView(Context context) {
        super(context);
        GradientDrawable frame = new GradientDrawable();
        // The stroke width is 2 dp converted to pixels and truncated: 6 px at density 3.0, 3 px at
        // 1.5.
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
        setBackground(frame);
    }

    public void disableAll() {
        setBackground(null);
    }
}
