/*
 * Supplies sticker thumbnails to an AdapterView, loading each name in items from the asset folder
 * held in path. The list starts null and is created only by addList. getCount reads that list
 * directly, so addList has to run before the view asks for rows. Each bound ImageView is tagged
 * with its file name, so click handlers can recover which sticker was picked.
 */
package com.zaldezo.snappy.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter  extends BaseAdapter {
    int pos;
    private List<String> items;
    String path;
    DisplayImageOptions options = Constants.optionsadapter;
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * The context supplies the LayoutInflater. The ImageLoader singleton is fetched but not
     * initialized here, so it relies on an earlier init call.
     */
    public stickerItemsAdapter(final Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Items are not exposed through getItem and every id is 0; a row's file name comes from the
     * image tag set in getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag, so only new views are
        // inflated and looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sticker_item, null);
            holder.image = convertView.findViewById(R.id.ivSticker);
            convertView.setTag(holder);
        }
        Log.e("Shape Path", "assets://" + path + "/" + items.get(position));
        // Every callback of the loading listener is empty, so the load behaves like a plain
        // displayImage call with these options.
        imageLoader.displayImage("assets://" + path + "/" + items.get(position),
                ((ViewHolder) convertView.getTag()).image, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}
                });
        ((ViewHolder) convertView.getTag()).image.setTag(items.get(position));
        return convertView;

    }
    static class ViewHolder {
        public ImageView image;
    }

    public void clear() {
        if(items!=null && items.size() > 0)
           items.clear();
    }
    public List<String> getList() {
        return items;
    }
    /**
     * Replaces the contents. A non-empty list is cleared in place, so a list obtained earlier from
     * getList shows the new names. A null or empty list is swapped for a new ArrayList. Example:
     * after addList(["a.png"]) and then addList(["b.png","c.png"]), items holds b.png and c.png.
     */
    public void addList(List<String> list) {
        if(items!=null && items.size() > 0)
            items.clear();
        else
            items = new ArrayList<String>();
        items.addAll(list);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setSel(int i){
        pos = i;
    }
}
