package com.zaldezo.snappy.editor.Interface;

import android.view.View;

/**
 * This is an interface which get all the MenuItemClick events from bottom menu
 * **/
public interface bottomMenuItemClickListener {
    void onItemClick(View view, int position);
}
