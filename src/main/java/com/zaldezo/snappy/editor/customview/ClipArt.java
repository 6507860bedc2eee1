/*
 * A square sticker view for the editing area: an inset image with a white frame, plus a close
 * button on its corner. Its touch listener records whether the finger moved beyond the system
 * touch slop, then passes each event to MultiTouchListener, so a press without movement counts as
 * a click while a drag does not. A touch brings the frame and close button back, and disableAll
 * hides both.
 */
package com.zaldezo.snappy.editor.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.snappy.editor.utils.JSONResponse;
import com.zaldezo.snappy.editor.utils.Utils;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClipArt extends RelativeLayout {

    private ImageView image, btnClose;
    private GradientDrawable frame;
    private ClipArtListener listener;
    private int touchSlop;
    private float downX, downY;
    private boolean moved;

    public ClipArt(Context context, Utils utils) {
        super(context);
        // A third of the editing area's smaller side, centred on it
        int[] editAreaSize = utils.getEditAreaSize();
        // Example: an editing area of 900x600 gives a 200x200 sticker, a 25 px margin around the
        // image and a 50x50 close button.
        int size = Math.min(editAreaSize[0], editAreaSize[1]) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);

        frame = new GradientDrawable();
        // The stroke is 2 dp converted to pixels, e.g. 6 px at density 3; the cast drops any
        // fraction.
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);

        image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = size / 8;
        imageParams.setMargins(margin, margin, margin, margin);
        image.setBackground(frame);
        addView(image, imageParams);

        // The close button sits on the image's top right corner
        btnClose = new ImageView(context);
        btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The button is twice the margin wide and aligned to the view's corner, so it is centred
        // exactly on the image's top right corner, where the inset ends.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(margin * 2, margin * 2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(btnClose, closeParams);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called directly, so setOnClipArtListener must run before the
                // button can be tapped.
                listener.onClosed(ClipArt.this);
            }
        });

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(new MultiTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves during a
                        // drag, which would shift positions measured relative to the view.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        moved = false;
                        btnClose.setVisibility(View.VISIBLE);
                        image.setBackground(frame);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger passes the slop, the flag stays set until the next
                        // ACTION_DOWN, even if the finger comes back.
                        if (Math.abs(event.getRawX() - downX) > touchSlop
                                || Math.abs(event.getRawY() - downY) > touchSlop) {
                            moved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            performClick();
                        }
                        break;
                }
                // Every event, including those handled above, still goes to MultiTouchListener,
                // and its result is returned.
                return super.onTouch(view, event);
            }
        });
    }

    public void setClipArtEntity(JSONResponse.ClipArtEntity clipArtEntity) {
        // Loads through the shared ImageLoader singleton, so the image may appear after this
        // method returns.
        ImageLoader.getInstance().displayImage(clipArtEntity.getImageUri(), image);
    }

    public void setOnClipArtListener(ClipArtListener listener) {
        this.listener = listener;
    }

    public void disableAll() {
        // Hides the close button and frame until the next touch shows them again.
        btnClose.setVisibility(View.GONE);
        image.setBackground(null);
    }

    public interface ClipArtListener {
        void onEditClicked(String str, View view);

        void onClosed(View view);

        void onSingleTaped(View view);

        void onDoubleTapped(View view);
    }
}
