package com.zaldezo.snappy.editor.Interface;

import android.view.View;

/**
 * This is an interface which used to get stickers item click event
 * **/
public interface stickersMenuItemClickListener {

    void onItemClick(View view, int position);

}
