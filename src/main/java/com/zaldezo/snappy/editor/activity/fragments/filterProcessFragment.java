/*
 * Shows a horizontal strip of thumbnails listed from an asset folder and, when one is tapped,
 * builds a GPUImage filter from the config asset at the same index and applies it to the image
 * being edited on a background task. The constructor stores the category key and both asset paths
 * in static fields. onAttach creates the loading dialog, then onCreateView inflates the layout and
 * calls prepareView, which picks the working bitmap and starts LoadThumb to list both folders.
 * Applied filters live in EditActivity.sGlobalHashFiltersList keyed by the category key, so each
 * category holds at most one filter at a time.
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
import android.widget.Toast;

import com.zaldezo.snappy.editor.Interface.recycleItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.activity.EditActivity;
import com.zaldezo.snappy.editor.activity.utils.Processing;
import com.zaldezo.snappy.editor.adapter.FilterProcessFragAdapter;
import com.zaldezo.snappy.editor.constants.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class filterProcessFragment extends Fragment {

    RecyclerView mRecyclerView;
    LinearLayoutManager horizontalLayoutManager;
    static FilterProcessFragAdapter mAdapter;
    /**
     * Static and handed to the adapter by reference, so refilling it in LoadThumb and calling
     * notifyDataSetChanged is enough to refresh the strip.
     */
    static List<String> mList = new ArrayList<String>();
    /**
     * Config file names under mConfigPath; tapping thumbnail i uses entry i, so the two folder
     * listings must line up by index.
     */
    static String[] configFArray;
    static String[] thumbsArray;
    /**
     * Base image for adding a new category's filter; replaced with the rebuilt result only when
     * position 0 resets a category.
     */
    static Bitmap changedBitmap;
    static Bitmap processBitmap;
    static Bitmap processBitmapResult;
    View view;
    Context mInstance;
    static GPUImageFilter filter = new GPUImageFilter();

    /**
     * One of the four keys handled in getSelected and setSelected; also the key under which this
     * category's filter is stored in the shared map.
     */
    private static String mFilterKey;
    private static String mThumbPath;
    private static String mConfigPath;
    static Dialog mDialog;
    private static Boolean isFirstTime = true;

    public filterProcessFragment() {
    }

    /**
     * Values go into static fields, so the most recently constructed instance decides the key and
     * paths for every instance.
     */
    public filterProcessFragment(Context context, String key, String thumb_path, String config_path) {
        mInstance = context;
        mFilterKey = key;
        mThumbPath = thumb_path;
        mConfigPath = config_path;
        isFirstTime = true;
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
        // Replaces the constructor's context with the host activity, which also covers the
        // no-argument constructor leaving it null.
        mInstance = getActivity();
        // Created here because prepareView, called later from onCreateView, starts LoadThumb,
        // which shows this dialog straight away.
        mDialog = EditActivity.getLoadingDialog(getContext(), "LOADING", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a dialog left open by a task that has not finished yet.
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
        // Continues from the last processed result when there is one, otherwise starts from the
        // original image.
        if (EditActivity.updateBitmap != null)
            changedBitmap = EditActivity.updateBitmap;
        else
            changedBitmap = EditActivity.origBitmap;

        mRecyclerView = view.findViewById(R.id.hl_filter_process);

        horizontalLayoutManager = new LinearLayoutManager(mInstance, LinearLayoutManager.HORIZONTAL, false);

        mAdapter = new FilterProcessFragAdapter(mInstance, mList, listener, mThumbPath);

        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        LoadThumb(mInstance);
    }

    /**
     * Maps the category key to its remembered selection in Constants; an unrecognised key gives
     * -1.
     */
    private static int getSelected() {
        switch (mFilterKey) {
            case "filterKey":
                return Constants.selected_filter;
            case "overlayKey":
                return Constants.selected_galaxy;
            case "lightKey":
                return Constants.selected_effects;
            case "frameKey":
                return Constants.selected_frame;
        }
        return -1;
    }

    private static void setSelected(int pos) {
        switch (mFilterKey) {
            case "filterKey":
                Constants.selected_filter = pos;
                break;
            case "overlayKey":
                Constants.selected_galaxy = pos;
                break;
            case "lightKey":
                Constants.selected_effects = pos;
                break;
            case "frameKey":
                Constants.selected_frame = pos;
                break;
        }
    }

    recycleItemClickListener listener = new recycleItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            int recyclerViewItemPosition = mRecyclerView.getChildPosition(v);
            // Offset that centres the tapped item, for example a 1080-pixel-wide list and a
            // 200-pixel item give 540 - 100 = 440.
            int centerOfScreen = mRecyclerView.getWidth() / 2 - v.getWidth() / 2;

            horizontalLayoutManager.scrollToPositionWithOffset(recyclerViewItemPosition, centerOfScreen);
            setSelected(position);
            // The selection is stored first, then the filter is applied only when the adapter does
            // not already mark this position as selected.
            if (!mAdapter.isSelected(position)) {
                filterApply(mInstance, position);
            }

        }
    };

    private static void filterApply(final Context context, final int position) {
        mDialog.show();
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work; the mutable ARGB_8888 copy
                // receives the new filter so changedBitmap itself is not drawn on.
                processBitmap = changedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            @Override
            protected Void doInBackground(Void... params) {

                filter = Processing.getGroupFilters(context, mFilterKey, configFArray[position]);

                // Position 0 removes this category's filter and rebuilds from the original image
                // with the remaining filters; that result becomes the new base.
                if (position == 0) {
                    EditActivity.sGlobalHashFiltersList.remove(mFilterKey);
                    processBitmapResult = Processing.resetFilter(context, EditActivity.origBitmap, EditActivity.sGlobalHashFiltersList);
                    changedBitmap = processBitmapResult;
                } else {
                    // When the category already has a filter, the current image already carries
                    // it, so the entry is replaced and every stored filter is reapplied to the
                    // original rather than stacked on top.
                    if (EditActivity.sGlobalHashFiltersList.containsKey(mFilterKey)) {
                        EditActivity.sGlobalHashFiltersList.put(mFilterKey, filter);
                        processBitmapResult = Processing.resetFilter(context, EditActivity.origBitmap, EditActivity.sGlobalHashFiltersList);
                    } else {
                        // A category with no filter yet only needs its new filter applied to the
                        // copy of the current image.
                        EditActivity.sGlobalHashFiltersList.put(mFilterKey, filter);
                        processBitmapResult = Processing.applyFilter(context, processBitmap, filter);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mDialog.isShowing())
                    mDialog.dismiss();

                if (processBitmapResult != null) {
                    // Stored as updateBitmap so a later prepareView starts from this result.
                    EditActivity.updateBitmap = processBitmapResult;
                    EditActivity.setImage(processBitmapResult);
                } else {
                    Toast.makeText(context, "Unable to Process!", Toast.LENGTH_LONG).show();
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

                    if (isFirstTime){
                        isFirstTime = false;
                    }

                    // Both folders are listed off the UI thread; an IOException leaves the arrays
                    // at their earlier values, or null if nothing was listed before.
                    configFArray = context.getAssets().list(mConfigPath);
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
                if (thumbsArray != null) {
                    mList.clear();
                    mList.addAll(Arrays.asList(thumbsArray));
                }
                // Restores the highlight for this category from Constants, so an earlier choice is
                // still marked when the strip is rebuilt.
                mAdapter.setSel(getSelected());
                mAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

}
