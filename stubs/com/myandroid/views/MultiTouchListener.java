// A small replacement for com.myandroid.views.MultiTouchListener, an outside touch helper that no
// registry serves. Written from its callers here (EditActivity, ClipArt): it drags the touched view
// with the finger.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates: the view moves under the finger, its own coordinates move with it
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }
}
