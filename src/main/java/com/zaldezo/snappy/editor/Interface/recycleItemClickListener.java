package com.zaldezo.snappy.editor.Interface;

import android.view.View;

/**
 * This interface used like ClickListner for reclycle view items
 *
 * **/
public interface recycleItemClickListener {
    public void onItemClick(View view, int position);
}
