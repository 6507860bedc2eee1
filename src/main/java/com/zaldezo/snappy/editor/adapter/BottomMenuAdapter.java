/*
 * Feeds a RecyclerView of bottom-menu entries, each showing an image and a title from
 * BottomMenuModel, and highlights one selected row. The selected index lives in pos. A tap or
 * setSel changes it and redraws every row. Each bind records in isSel whether that position was
 * drawn as selected, and isSelected later reads that record.
 */
package com.zaldezo.snappy.editor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldezo.snappy.editor.Interface.bottomMenuItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.model.BottomMenuModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {
    private List<BottomMenuModel> BottomMenuList;
    Context context;
    bottomMenuItemClickListener listener;
    /**
     * -1 means no row is selected, so every row binds with a transparent background.
     */
    int pos = -1;
    /**
     * Filled only during binding, so it holds entries just for positions that have been drawn at
     * least once.
     */
    HashMap<Integer, Boolean> isSel= new LinkedHashMap<Integer, Boolean>();

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txtview;
        RelativeLayout iv_bg;

        public ViewHolder(View view) {
            super(view);
            imageView =  view.findViewById(R.id.iv_image);
            txtview =  view.findViewById(R.id.iv_text);
            iv_bg =  view.findViewById(R.id.iv_bg);
        }
    }


    public BottomMenuAdapter(Context context, List<BottomMenuModel> list, bottomMenuItemClickListener listener) {
        this.BottomMenuList = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_bottom, parent, false);

        final ViewHolder mViewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the highlight moves. notifyDataSetChanged
                // rebinds all rows so the old selection loses its background.
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
                pos = mViewHolder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.imageView.setImageResource(BottomMenuList.get(position).getImage());
        holder.txtview.setText(BottomMenuList.get(position).getTitle());

        // Example: after setSel(2) and binding rows 0 to 3, isSel holds false for 0, 1 and 3 and
        // true for 2.
        if(pos== position) {
            isSel.put(position, true);
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.black_03));
            holder.txtview.setTextColor(ContextCompat.getColor(context,R.color.black_87));
        } else {
            isSel.put(position, false);
            holder.iv_bg.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            holder.txtview.setTextColor(ContextCompat.getColor(context,R.color.black_87));
        }

    }

    public void setSel(int i){
        pos = i;
        notifyDataSetChanged();
    }

    /**
     * Returns the recorded flag for a drawn position, while a position that was never bound has no
     * entry and reports true.
     */
    public Boolean isSelected(int i){
        Boolean res =true;
        if (isSel.get(i) != null) {
            res =isSel.get(i);
        } else {
            res = true;
        }
        return res;
    }
    @Override
    public int getItemCount() {
        return BottomMenuList.size();
    }
}
