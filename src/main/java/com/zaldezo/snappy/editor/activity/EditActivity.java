package com.zaldezo.snappy.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zaldezo.snappy.editor.Interface.bottomMenuItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.activity.fragments.filterProcessFragment;
import com.zaldezo.snappy.editor.activity.fragments.stickerCatFragment;
import com.zaldezo.snappy.editor.activity.utils.MenuLoad;
import com.zaldezo.snappy.editor.adapter.BottomMenuAdapter;
import com.zaldezo.snappy.editor.app.Ads;
import com.zaldezo.snappy.editor.constants.Constants;
import com.zaldezo.snappy.editor.customview.ClipArt;
import com.zaldezo.snappy.editor.customview.TextArtView;
import com.zaldezo.snappy.editor.model.BottomMenuModel;
import com.zaldezo.snappy.editor.utils.JSONResponse;
import com.zaldezo.snappy.editor.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EditActivity extends BaseActivity {

    /**
     * Static, so the bitmaps are shared by every instance and can be reached from the static
     * setImage.
     */
    public static Bitmap updateBitmap, origBitmap;
    /**
     * LinkedHashMap keeps filters in the order they were inserted.
     */
    static public HashMap<String, GPUImageFilter> sGlobalHashFiltersList =
            new LinkedHashMap<String, GPUImageFilter>();
    public RelativeLayout main_layout;
    public GridView hl_stickers;
    public FrameLayout act_img_editor_fragm_font;
    public RelativeLayout resize_layout;
    private boolean selectedRatio;
    private int width, height;
    private List<BottomMenuModel> BottomMenuList = new ArrayList<>();
    private RecyclerView BottomMenuRecyclerView;
    private BottomMenuAdapter mbottomMenuAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    private Utils utils;
    private RelativeLayout rl_add_sticker;
    private TextView tv_title;
    private Bitmap backgroundBitmap, changedBitmap;
    private ToggleButton mToggleButton;
    /**
     * Static so that setImage can reach them. They always point at the views of the most recently
     * created editor.
     */
    private static ImageView mMoveImg, iv_set_background, iv_gestureView;
    private static String ratio;
    private InterstitialAd mmInterstitialAd;
    private ImageView iv_back, iv_close, iv_done;
    private TextArtView tv;
    private Ads ads;
    boolean test = false;
    private int selectedView;
    private ImageView iv_gestureViewOriginal, iv_originalImage;
    private int counter;
    private Dialog dialog;
    private Toast toast;
    MultiTouchListener mMoveImgListener = new MultiTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return super.onTouch(view, event);
        }
    };
    bottomMenuItemClickListener listener = new bottomMenuItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The tapped item is centred before the early return, so tapping the already selected
            // item still scrolls it. With a 1080 px list and a 200 px item, the offset is 440 and
            // the item's centre sits at 540.
            int recyclePos = BottomMenuRecyclerView.getChildPosition(v);
            int offset = BottomMenuRecyclerView.getWidth() / 2 - v.getWidth() / 2;
            horizontalLayoutManager.scrollToPositionWithOffset(recyclePos, offset);
            // An already selected item returns here, so its fragment is not rebuilt.
            if (mbottomMenuAdapter == null || mbottomMenuAdapter.isSelected(position)) {
                return;
            }
            removeViews();
            switch (BottomMenuList.get(position).getItemId()) {
                case MenuLoad.ID_STICKERS:
                    startTransactionFragment(new stickerCatFragment(context, getString(R.string.stickercatimgpath)));
                    break;
                case MenuLoad.ID_FILTER:
                    startTransactionFragment(new filterProcessFragment(context, "filterKey", getString(R.string.fximgpath), getString(R.string.filterconfigpath)));
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);
        ads = new Ads(this);
        checkForConsent(this, 0, null);
        mmInterstitialAd = new InterstitialAd(this);
        byte[] data = Base64.decode("00000000000000000Dc3MjM3MTgyNTc1MDA0000000000000000=", Base64.DEFAULT);
        String text = new String(data);
        mmInterstitialAd.setAdUnitId(text);
        // The interstitial is loaded ahead of time; iv_done shows it only once isLoaded() is true.
        mmInterstitialAd.loadAd(new AdRequest.Builder().build());
        ads.showInterstitial(getApplicationContext());
        dialog = getLoadingDialog(context, "LOADING", false);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        init();
        startToggle();
        ratio = "original";
        // Starts in "original" mode: only the gesture view is visible, and mMoveImg is prepared
        // but hidden.
        iv_set_background.setVisibility(View.GONE);
        mMoveImg.setVisibility(View.GONE);
        iv_gestureView.setVisibility(View.VISIBLE);
        mMoveImg.setImageBitmap(origBitmap);
        mMoveImg.setOnTouchListener(mMoveImgListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed when the activity goes away, so its window does not outlive the activity.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Shared selections are reset when the editor is destroyed, so the next editor instance
        // does not inherit them.
        Constants.selected_ratio = 0;
        Constants.selected_effects = 0;
        Constants.selected_galaxy = 0;
        Constants.selected_filter = 0;
        Constants.selected_frame = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity.mTypeBanner = 0;
    }

    /**
     * The adapter is attached while the list is still empty. notifyDataSetChanged after addAll
     * makes the loaded items appear.
     */
    private void loadMenu() {
        MenuLoad menuLoad = new MenuLoad(context);
        BottomMenuRecyclerView = findViewById(R.id.BottomMenuRecycleView);
        mbottomMenuAdapter = new BottomMenuAdapter(context, BottomMenuList, listener);
        horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        BottomMenuRecyclerView.setLayoutManager(horizontalLayoutManager);
        BottomMenuRecyclerView.setAdapter(mbottomMenuAdapter);

        List<BottomMenuModel> modelList = menuLoad.getBottomMenuList();
        BottomMenuList.addAll(modelList);
        mbottomMenuAdapter.notifyDataSetChanged();
    }

    public void toggleAction(View view) {
        // Clears the font panel and sticker grid before the new fragment replaces the old one.
        removeViews();
        startToggle();
    }

    /**
     * Checked shows the sticker categories; unchecked shows the filters. onCreate calls this once
     * to pick the first panel.
     */
    private void startToggle() {
        if (mToggleButton.isChecked()) {
            startTransactionFragment(new stickerCatFragment(context, getString(R.string.stickercatimgpath)));
        } else {
            startTransactionFragment(new filterProcessFragment(context, "filterKey", getString(R.string.fximgpath), getString(R.string.filterconfigpath)));
        }
    }

    private void init() {
        mToggleButton = findViewById(R.id.toggleButton);
        main_layout = findViewById(R.id.main_layout);
        resize_layout = findViewById(R.id.resize_layout);
        mMoveImg = findViewById(R.id.iv_move_img);
        act_img_editor_fragm_font = findViewById(R.id.act_img_editor_fragm_font);
        rl_add_sticker = findViewById(R.id.rl_add_sticker);
        tv_title = findViewById(R.id.tv_title);
        iv_gestureView = findViewById(R.id.iv_gestureView);
        iv_gestureViewOriginal = findViewById(R.id.iv_gestureViewOriginal);
        iv_set_background = findViewById(R.id.iv_set_background);

        iv_back = findViewById(R.id.iv_back);
        iv_close = findViewById(R.id.iv_close);
        iv_done = findViewById(R.id.iv_done);
        iv_originalImage = findViewById(R.id.iv_originalImage);
        hl_stickers = findViewById(R.id.hl_stickers);
        // finish() only schedules closing and the rest of onCreate still runs. That is why
        // origBitmap is null-checked before use below.
        if (getFinalCroppedImage() != null) {
            origBitmap = getFinalCroppedImage();


        } else {
            finish();
        }
        backgroundBitmap = origBitmap;
        if (origBitmap != null) {
            setLayoutRatio(origBitmap, false, false, true);
        }

        // Any touch on the frame deselects every sticker. Returning false leaves the event
        // unconsumed, so child views still receive it.
        resize_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableAll();
                return false;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the original image while the button is held down
        iv_originalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN must return true, or the view never receives the matching ACTION_UP
                // that hides the original again.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_gestureViewOriginal.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_UP:

                        iv_gestureViewOriginal.setVisibility(View.GONE);
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        break;
                }
                return false;
            }
        });
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTitle(getString(R.string.editor), false);
                new AlertDialog.Builder(context).setTitle(getString(R.string.alert)).setMessage(getString(R.string.save_message)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Dexter.withActivity(context).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // Saving starts only when both storage permissions are
                                        // granted. Any other result does nothing here.
                                        if (report.areAllPermissionsGranted()) {
                                            // If no interstitial is loaded, saving starts at once.
                                            // Otherwise the save waits until the ad closes or
                                            // fails.
                                            if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
                                                mmInterstitialAd.show();
                                                // The listener is attached right after show().
                                                // Saving happens only in its callbacks, so the ad is
                                                // gone before the progress dialog appears.
                                                mmInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdOpened() {
                                                        super.onAdOpened();
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int i) {
                                                        super.onAdFailedToLoad(i);
                                                        new SaveImage().execute();
                                                    }

                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        new SaveImage().execute();
                                                    }
                                                });
                                            } else {
                                                new SaveImage().execute();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                                        // Lets the system permission prompt continue after the
                                        // toast. Without it, the request would wait for a decision
                                        // that never arrives.
                                        permissionToken.continuePermissionRequest();
                                    }
                                }).check();

                    }
                }).setNegativeButton("Non", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create().show();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(getString(R.string.editor), false);

                onBackPressed();
            }
        });

        main_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (changedBitmap != null) {
                    test = true;
                }
            }
        });


    }

    /**
     * selectedView = -1 means no sticker is selected. Only ClipArt and TextArtView children are
     * affected; other children are skipped.
     */
    public void disableAll() {
        selectedView = -1;
        int childCount = rl_add_sticker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = rl_add_sticker.getChildAt(i);
            if (view instanceof ClipArt) {
                ClipArt stickerView = (ClipArt) view;
                stickerView.disableAll();
            } else if (view instanceof TextArtView) {
                TextArtView stickerView = (TextArtView) view;
                stickerView.disableAll();
            }
        }
    }

    public void removeViews() {
        hl_stickers.setVisibility(View.GONE);
        act_img_editor_fragm_font.removeAllViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:
                    Uri _uri = data.getData();
                    if (_uri.toString().contains("content")) {
                        imageLoader.loadImageSync(_uri.toString(), options);

                    } else {
                        imageLoader.loadImageSync("file://" + _uri.toString(), options);

                    }

                    break;
            }
        }

    }

    /**
     * Builds a title-less, non-cancelable dialog with a transparent window background. It is not
     * shown here; the caller shows it.
     */
    public static Dialog getLoadingDialog(Context context, final String target_name, boolean cancel) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_dialog_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCancelable(false);
        return mDialog;
    }

    private void startTransactionFragment(Fragment fragment) {
        // A freshly constructed fragment is never hidden, so every new fragment passed in here
        // replaces the current one in the container.
        if (!fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_img_editor_fragm_container_frame, fragment).commit();
        }
    }

    /**
     * Posted to the UI thread so it can be called from background work. The previous toast is
     * cancelled so messages replace each other instead of queueing.
     */
    public void displayToast(final String message) {
        runOnUiThread(new Runnable() {
            @SuppressLint("ShowToast")
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_toast,
                        null);
                TextView txtMsg = layout.findViewById(R.id.texttoast);
                txtMsg.setText(message);
                toast = new Toast(getApplicationContext());
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Exactly one of back and close is visible: close when isShowClose is true, back otherwise.
     */
    private void setTitle(String visibleTitle, boolean isShowClose) {
        tv_title.setText(visibleTitle);
        if (isShowClose) {
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * super.onBackPressed() is not called, so the activity only finishes when "Yes" is chosen. The
     * stickers are deselected before the prompt.
     */
    @Override
    public void onBackPressed() {
        disableAll();
        new AlertDialog.Builder(context).setTitle(getString(R.string.alert)).setMessage(getString(R.string.discardchanges)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).create().show();
    }

    /**
     * A null bitmap falls back to origBitmap. In "rect" mode the image goes on mMoveImg; otherwise
     * it goes on iv_gestureView.
     */
    public static void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = origBitmap;
        }
        if (ratio == "rect") {
            mMoveImg.setImageBitmap(bitmap);
        } else {
            iv_gestureView.setImageBitmap(bitmap);
        }

    }

    public void setLayoutRatio(final Bitmap bitmap, final boolean enableRectRatio, boolean changed, final boolean isOriginal) {
        // Posted so it runs after main_layout has been measured. Before the first layout pass
        // getWidth() and getHeight() return 0, and the height division above would divide by zero.
        main_layout.post(new Runnable() {
            @Override
            public void run() {
                selectedRatio = enableRectRatio;
                // Both sides take the layout width, so the resize area becomes a square whose side
                // is main_layout's width, centred in its parent.
                if (enableRectRatio) {

                    int mainviewWidth = main_layout.getWidth();
                    int mainviewHeight = main_layout.getWidth();
                    width = mainviewWidth;
                    height = mainviewHeight;
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(width, height);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(layoutParams);
                    resize_layout.invalidate();
                } else {
                    if (bitmap == null) return;
                    // Fit the bitmap's aspect ratio inside the main layout
                    if (main_layout.getWidth() * 1.f / main_layout.getHeight() > (bitmap.getWidth() * 1.f / bitmap.getHeight())) {
                        // The layout is relatively wider than the bitmap, so the height is filled
                        // and the width is scaled. For a 1080x1600 layout and a 1000x3000 bitmap,
                        // height = 1600 and width = 1600*1000/3000 = 533 after integer truncation.
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        // The bitmap is relatively wider, so the width is filled. For a 1080x1600
                        // layout and a 4000x3000 bitmap, width = 1080 and height = 1080*3000/4000
                        // = 810. Multiplying before dividing keeps the integer result from losing
                        // precision.
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(width, height);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(layoutParams);
                    resize_layout.invalidate();
                }
                // When changed is true, the displayed image is left as it is and only the frame is
                // resized. isOriginal also puts the bitmap on the before/after comparison view.
                if (!changed) setImage(bitmap);
                if (isOriginal) iv_gestureViewOriginal.setImageBitmap(bitmap);

                // Rebuilt on every ratio change. ClipArt views created later in AddClipArt take
                // this instance, so they use the sizes current at that time.
                utils = Utils.getInstance(context, new int[]{main_layout.getWidth(), main_layout.getHeight()}, new int[]{resize_layout.getWidth(), resize_layout.getHeight()});
            }
        });
    }


    /**
     * counter is incremented before setId, so ids start at 1 and are unique within this activity
     * instance.
     */
    public void AddClipArt(final JSONResponse.ClipArtEntity clipArtEntity) {
        final ClipArt ca = new ClipArt(context, utils);
        ca.setClipArtEntity(clipArtEntity);
        counter++;
        ca.setId(counter);
        rl_add_sticker.addView(ca);
        ca.setOnClipArtListener(new ClipArt.ClipArtListener() {
            @Override
            public void onEditClicked(String str, View view) {
                Log.e(getClass().getSimpleName(), "Edit Clicked");
            }

            @Override
            public void onClosed(View view) {
                // Removes the sticker from whatever parent holds it at the moment it is closed.
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }

            @Override
            public void onSingleTaped(View view) {
            }

            @Override
            public void onDoubleTapped(View view) {
            }
        });
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping brings the sticker above its siblings, then clears every selection.
                ca.bringToFront();
                disableAll();
            }
        });
    }

    /**
     * Overwrites the dialog field with a progress dialog. onPause and onDestroy then dismiss that
     * dialog rather than the loading one.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(context, getString(R.string.pleasewait) + "...", getString(R.string.savingimage) + "...");
            disableAll();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Captures resize_layout as currently drawn and saves the resulting bitmap to the
            // gallery.
            aisCommon.saveBitmapToGallery(
                    aisCommon.getBitmapFromView(resize_layout), ads
            );
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after saving, so the progress dialog can be dismissed here.
            if (dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (dialog.isShowing())
                dialog.dismiss();
            displayToast(getString(R.string.saved));
        }
    }

}
