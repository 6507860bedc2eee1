package com.zaldezo.snappy.editor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldezo.snappy.editor.Interface.recycleItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FilterProcessFragAdapter extends RecyclerView.Adapter<FilterProcessFragAdapter.ViewHolder> {

    private List<String> mList;
    DisplayImageOptions options = Constants.optionsadapter;
    Context context;
    private ImageLoader imageLoader;
    recycleItemClickListener listener;
    /**
     * Asset folder that is prefixed to every file name in mList.
     */
    private String path;
    int pos = -1;
    HashMap<Integer, Boolean> isSel= new LinkedHashMap<Integer, Boolean>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image  ;
        ImageView select;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_back_item);
            select = view.findViewById(R.id.iv_back_select);
        }


    }


    public FilterProcessFragAdapter(Context context, List<String> list, recycleItemClickListener listener, String path) {
        this.mList = list;
        this.path = path;
        this.context = context;
        this.listener=listener;
        // The singleton is initialized here with a default configuration so that displayImage
        // works when rows bind.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fx_editor, parent, false);

        final ViewHolder mViewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped position goes to the listener before pos changes, then every row is
                // rebound to move the highlight.
                listener.onItemClick(view, mViewHolder.getPosition());
                pos = mViewHolder.getPosition();
                notifyDataSetChanged();
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Binding does nothing when the list is null or empty, leaving the row's previous image.
        if (mList!=null && mList.size()>0) {
            imageLoader.displayImage("assets://" + path + "/" + mList.get(position), holder.image, options);
            if (pos == position) {
                isSel.put(pos, true);
                holder.select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
            } else {
                isSel.put(position, false);
                holder.select.setImageDrawable(null);
            }
        }
    }

    public void setSel(int i){
        pos = i;
        notifyDataSetChanged();
    }
    /**
     * Returns null rather than false for a position that has never been bound, so unboxing the
     * result into a boolean would throw for it.
     */
    public Boolean isSelected(int i){
        return isSel.get(i);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
