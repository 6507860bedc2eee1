/*
 * Shows a horizontal strip of sticker category thumbnails from an asset folder; tapping a category
 * lists that category's sticker files on a background task and shows them in the host activity's
 * hl_stickers view. Tapping a sticker there adds it to the image as clip art and hides the list
 * again. The host must be EditActivity, since onAttach casts to it and later steps call its
 * hl_stickers and AddClipArt. Category position i maps to folder stickers_path[i], built from nine
 * string resources, so positions 9 and above load nothing.
 */
package com.zaldezo.snappy.editor.activity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldezo.snappy.editor.Interface.recycleItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.activity.EditActivity;
import com.zaldezo.snappy.editor.adapter.FilterProcessFragAdapter;
import com.zaldezo.snappy.editor.adapter.stickerItemsAdapter;
import com.zaldezo.snappy.editor.utils.JSONResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class stickerCatFragment extends Fragment {

    RecyclerView mRecyclerView;
    LinearLayoutManager horizontalLayoutManager;
    static FilterProcessFragAdapter mAdapter;
    static List<String> mList = new ArrayList<String>();
    /**
     * Asset folder for each category, in the same order as the thumbnails.
     */
    static String[] stickers_path;
    /**
     * Holds the most recent folder listing; onPostExecute checks it to decide whether to attach
     * the sticker adapter.
     */
    static String[] stickers_array;
    static String[] thumbsArray;
    static Bitmap changedBitmap;
    static Bitmap processBitmap;
    static Bitmap processBitmapResult;
    View view;
    EditActivity mInstance;
    static GPUImageFilter filter = new GPUImageFilter();

    private static String mThumbPath;
    static Dialog mDialog;
    static stickerItemsAdapter stickerAdapter;

    public stickerCatFragment() {
    }

    /**
     * Only the thumbnail path is kept, and it is static, so the context argument is not stored.
     */
    public stickerCatFragment(Context context, String thumb_path) {
        mThumbPath = thumb_path;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_filter_process, container, false);
        prepareView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is any other activity.
        mInstance = (EditActivity) getActivity();
        mDialog = EditActivity.getLoadingDialog(getContext(), "LOADING", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void prepareView() {
        if (EditActivity.updateBitmap != null)
            changedBitmap = EditActivity.updateBitmap;
        else
            changedBitmap = EditActivity.origBitmap;

        stickers_path = new String[]{
                mInstance.getString(R.string.sticker_1),
                mInstance.getString(R.string.sticker_2),
                mInstance.getString(R.string.sticker_3),
                mInstance.getString(R.string.sticker_4),
                mInstance.getString(R.string.sticker_5),
                mInstance.getString(R.string.sticker_6),
                mInstance.getString(R.string.sticker_7),
                mInstance.getString(R.string.sticker_8),
                mInstance.getString(R.string.sticker_9),
        };

        mRecyclerView = view.findViewById(R.id.hl_filter_process);

        horizontalLayoutManager = new LinearLayoutManager(mInstance, LinearLayoutManager.HORIZONTAL, false);

        mAdapter = new FilterProcessFragAdapter(mInstance, mList, listener, mThumbPath);

        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        LoadThumb(mInstance);

        // Created empty; entries are added later when a category is loaded.
        stickerAdapter = new stickerItemsAdapter(mInstance);

        mInstance.hl_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stickerAdapter != null){
                    mInstance.AddClipArt(JSONResponse.getDefaultClipArt("assets://" + stickerAdapter.getPath() + "/" + stickerAdapter.getList().get(position)));
                    mInstance.hl_stickers.setVisibility(View.GONE);
                }else{
                    Toast.makeText(mInstance, "Wait for stikcers loading...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    recycleItemClickListener listener = new recycleItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            int recyclerViewItemPosition = mRecyclerView.getChildPosition(v);
            // Centres the tapped thumbnail, for example a 1080-pixel-wide list and a 200-pixel
            // item give an offset of 540 - 100 = 440.
            int centerOfScreen = mRecyclerView.getWidth() / 2 - v.getWidth() / 2;

            horizontalLayoutManager.scrollToPositionWithOffset(
                    recyclerViewItemPosition, centerOfScreen);
            loadStickersCategory(mInstance, position);
            // The list is shown at once, before the background load finishes, so its contents
            // change when onPostExecute runs.
            mInstance.hl_stickers.setVisibility(View.VISIBLE);
        }
    };


    /**
     * An index past the last folder returns without touching the adapter or stickers_array;
     * otherwise the adapter receives the folder as its path and the file names through addList.
     */
    private static void getStickersItems(EditActivity mInstance, int i) throws IOException {

        if (i < stickers_path.length) {
            stickers_array = mInstance.getAssets().list(stickers_path[i]);
            stickerAdapter.setPath(stickers_path[i]);
            stickerAdapter.addList(Arrays.asList(stickers_array));
        }
    }

    private static void loadStickersCategory(final EditActivity context, final int i) {
        mDialog.show();
        (new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // An IOException from listing the folder is printed, and the task still runs
                    // onPostExecute.
                    getStickersItems(context, i);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mDialog.isShowing())
                    mDialog.dismiss();

                // Attaches the adapter to hl_stickers after the first successful listing; later
                // loads reuse the same adapter and only need the notify.
                if (stickers_array != null){
                    stickerAdapter.notifyDataSetChanged();
                    context.hl_stickers.setAdapter(stickerAdapter);
                }
            }
        }).execute();
    }

    private static void LoadThumb(final Context context) {
        mDialog.show();
        (new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // Runs off the UI thread; on IOException thumbsArray keeps whatever value it
                    // had before.
                    thumbsArray = context.getAssets().list(mThumbPath);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mDialog.isShowing())
                    mDialog.dismiss();

                // mList is replaced only when a listing exists, so a failed listing leaves the old
                // thumbnails in place.
                if (thumbsArray != null) {
                    mList.clear();
                    mList.addAll(Arrays.asList(thumbsArray));
                }
                mAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

}
