/*
 * Runs a live camera preview whose filter is a config string built from two parts: a lookup part
 * picked from a horizontal thumbnail list and a beauty part set by a seek bar. onCreate sets up
 * the window, the camera view and tap-to-focus, then calls init. init wires the panels, starts a
 * background asset listing that fills the thumbnail list, and registers the native callback that
 * loads images from assets. Both parts are joined into mCurrentConfig, which drives the preview
 * and is passed to the capture call. A successful capture saves the bitmap, returns its path as
 * the activity result and finishes. Static fields hold the asset name arrays, the list and the
 * adapter, which the static LoadThumb task writes and reads.
 */
package com.zaldezo.snappy.editor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldezo.snappy.editor.Interface.recycleItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.adapter.FilterProcessFragAdapter;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class LiveFilterActivity extends BaseActivity {

    public static final String LOG_TAG = "libCGE_java";
    private CameraRecordGLSurfaceView mCameraView;
    /**
     * Capture gate: it becomes true only at the end of onCreate, is cleared while a capture
     * callback runs, and is set true again on both its success and failure paths.
     */
    private boolean safeToTakePicture = false;
    /**
     * Lookup file names listed under mConfigPath by LoadThumb; the item listener indexes it by the
     * clicked position, and it stays unset until the background listing finishes.
     */
    static String[] configFArray;

    LinearLayoutManager horizontalLayoutManager;
    private static String mConfigPath;
    private static String mThumbPath;
    static String[] thumbsArray;
    /**
     * Backing list handed to the adapter; onPostExecute clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    static List<String> mList = new ArrayList<>();
    RecyclerView mRecyclerView;
    static FilterProcessFragAdapter mAdapter;
    public static LiveFilterActivity mCurrentInstance;
    /**
     * Cycles 0, 1, 2 over the mode and icon arrays in initFlash, wrapping back to 0.
     */
    int flashIndex = 0;
    boolean shouldFit = false;
    private String mBeautyConfig = "";
    private String mLookupConfig = "";
    /**
     * Filter string applied to the preview: lookup + " " + beauty when lookup is set, otherwise
     * the beauty part alone.
     */
    private String mCurrentConfig = "";

    private IndicatorSeekBar beautyhbar;
    private IndicatorSeekBar brightbar;
    LinearLayout mlayout_adjust;
    ImageView  mIcon_adjust;
    LinearLayout mbutton_adjust;
    LinearLayout mlayout_filter;
    ImageView  mIcon_filter;
    LinearLayout mbutton_filter;

    RelativeLayout bottom_ly;
    Dialog alertDialog;

    private TextView mDialogMessage;
    private ImageView flashButton;

    /**
     * Each flag holds the value the next button tap passes to its reset method, so true means the
     * next tap opens that panel.
     */
    private boolean isSmooth = true;
    private boolean isFilter = true;

    CustomProgressDialog progressdesign;
    public static LiveFilterActivity getInstance()
    {
        return mCurrentInstance;
    }

    /**
     * Posts to the camera view's message queue so the toast runs on the UI thread even when called
     * from the capture callback.
     */
    private void showText(final String text)
    {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(LiveFilterActivity.this, text);
            }
        });
    }


    /**
     * Passing true shows the adjust panel with a slide-in and stores false; passing false hides it
     * and stores true. The button passes the current flag, so taps alternate: first tap passes
     * true and opens it, second passes false and closes it.
     */
    private void resetadjust( Boolean smooth)
    {
        isSmooth = smooth;
        if ( isSmooth )
        {
            isSmooth = false;
            mlayout_adjust.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
            mlayout_adjust.setVisibility(View.VISIBLE);

        } else
        {
            isSmooth = true;
            mlayout_adjust.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as resetadjust, applied to the filter panel and the isFilter flag.
     */
    private void resetfilter( Boolean filter)
    {
        isFilter = filter;
        if ( isFilter )
        {
            isFilter = false;
            mlayout_filter.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
            mlayout_filter.setVisibility(View.VISIBLE);
        } else
        {
            isFilter = true;
            mlayout_filter.setVisibility(View.GONE);
        }
    }


    public void myActions(View view) {
        switch (view.getId()) {

            case R.id.fit_button: {
                // XOR with true flips the flag, so each tap alternates fit and non-fit.
                shouldFit ^= true;
                mCameraView.setFitFullView(shouldFit);
                break;
            }
            case R.id.img_switch_camera:
                mCameraView.switchCamera();

                break;


            case R.id.flash_button:
                // With initialize false the index argument is ignored and flashIndex selects the
                // mode.
                initFlash(false , 0);
                break;

            case R.id.home_button:
                finish();
                break;

            case R.id.button_adjust:

                // Toggles the adjust panel and forces the filter panel closed. Closing also resets
                // its flag to true, so the next filter tap opens it. The bottom bar hides while a
                // panel is in use.
                resetadjust(isSmooth);
                resetfilter(false);
                bottom_ly.setVisibility(View.GONE);
                break;


            case R.id.close_adjust:

                // Closes both panels, which leaves both flags true, and slides the bottom bar back
                // in.
                resetadjust(false);
                resetfilter(false);
                bottom_ly.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
                bottom_ly.setVisibility(View.VISIBLE);
                break;

            case R.id.button_filter:

                resetfilter(isFilter);
                resetadjust(false);
                bottom_ly.setVisibility(View.GONE);
                break;

            case R.id.close_filter:

                resetadjust(false);
                resetfilter(false);
                bottom_ly.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_horizontal_in));
                bottom_ly.setVisibility(View.VISIBLE);
                break;

            case R.id.button_capture:
                // Refuses to capture until onCreate has finished and while a previous capture is
                // still being handled.
                if (safeToTakePicture)
                {
                    progressdesign.showCustomDialog("Taking Picture...");
                    // The current config string is handed to the capture call together with the
                    // callback.
                    mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                        @Override
                        public void takePictureOK(final Bitmap bmp) {
                            safeToTakePicture = false;
                            if (bmp != null)
                            {

                                // The bitmap is recycled right after saving because only the
                                // returned path is used from here on.
                                final String path = ImageUtil.saveBitmap(bmp);
                                bmp.recycle();

                                Intent intent = new Intent();
                                try {
                                    //set Delay time
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The caller reads the saved file location from the "path" extra
                                // of the result.
                                intent.putExtra("path", path);
                                progressdesign.dismissCustomDialog();
                                setResult(RESULT_OK,intent);
                                safeToTakePicture = true;

                                finish();
                            }
                            else
                            {
                                progressdesign.dismissCustomDialog();
                                safeToTakePicture = true;
                                showText("Take picture failed!");
                            }
                        }
                    }, null, mCurrentConfig, 1.0f, true);
                }
                else
                {
                    showText("Not ready to take picture!");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uses the index argument when initialize is true and flashIndex otherwise, then advances
     * flashIndex modulo 3. For example, flashIndex 2 selects FLASH_MODE_OFF and then becomes 3 % 3
     * = 0, so the next tap selects auto.
     */
    private void initFlash(boolean initialize , int index)
    {
        String mode[] = { Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF };
        int flashlightbg[] = { R.drawable.ic_flash_auto_24, R.drawable.ic_flash_on_24, R.drawable.ic_flash_off_24 };
        if ( initialize )
        {
            mCameraView.setFlashLightMode(this, mode[index], flashlightbg[index], R.drawable.ic_flash_off_24, R.color.white, R.color.color_gray , flashButton);
        }
        else
        {
            mCameraView.setFlashLightMode(this, mode[flashIndex], flashlightbg[flashIndex], R.drawable.ic_flash_off_24, R.color.white, R.color.color_gray , flashButton);
        }

        Log.e( "inchaalah" , String.valueOf(flashIndex) );
        flashIndex++;
        flashIndex %= mode.length;

    }

    /**
     * Centers the tapped thumbnail: offset is half the list width minus half the item width. For
     * example, a 1080 px list and a 200 px item give 540 - 100 = 440, so the item's centre lands
     * at 540.
     */
    recycleItemClickListener listener = new recycleItemClickListener() {
        @Override
        public void onItemClick(View w, int pos) {
            int position = mRecyclerView.getChildPosition(w);
            int middle = mRecyclerView.getWidth() / 2;
            int offset = middle - (w.getWidth() / 2);
            horizontalLayoutManager.scrollToPositionWithOffset(position, offset);

            // Position 0 clears the lookup part and leaves only the beauty part. Any other
            // in-range position builds "@adjust lut " + mConfigPath + "/" + name and prepends it
            // to the beauty part. Positions past the array end only show a toast.
            if (pos < configFArray.length) {
                if (pos != 0) {
                    mLookupConfig = "@adjust lut " + mConfigPath + "/" + configFArray[pos];
                    mCurrentConfig = mLookupConfig + " " + mBeautyConfig;
                } else if (pos == 0) {
                    mLookupConfig = "";
                    mCurrentConfig = mBeautyConfig;
                }
                mCameraView.setFilterWithConfig(mCurrentConfig);
            }
            else {
                Toast.makeText(mCurrentInstance, "Problem for loading the filter " + pos, Toast.LENGTH_SHORT).show();
            }
            Log.e("testestest",mCurrentConfig + "   ==========   ");
        }
    };


    /**
     * Must run after setContentView, since it looks up views. The two asset paths are set before
     * LoadThumb because the background task reads those static fields.
     */
    public void init() {

        beautyhbar = findViewById(R.id.bar_smooth);
        brightbar = findViewById(R.id.bar_bright);
        mlayout_adjust= findViewById(R.id.layout_adjust);
        mIcon_adjust = findViewById(R.id.icon_adjust);
        mbutton_adjust = findViewById(R.id.button_adjust);

        mlayout_filter= findViewById(R.id.layout_filter);
        mIcon_filter = findViewById(R.id.icon_filter);
        mbutton_filter = findViewById(R.id.button_filter);
        bottom_ly = findViewById(R.id.bottomly);
        flashButton = findViewById(R.id.flash_button);

        // On devices below Lollipop the filter and adjust buttons are hidden, so neither panel can
        // be opened from them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mbutton_filter.setVisibility(View.GONE);
            mbutton_adjust.setVisibility(View.GONE);
        }

        // initialize the path of thumbs,filterconfig
        mThumbPath = getResources().getString(R.string.fximgpath);
        mConfigPath = getResources().getString(R.string.lookupconfigpath);

        mRecyclerView = findViewById(R.id.hl_filter_process);
        horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new FilterProcessFragAdapter(context, mList, listener, mThumbPath);

        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Runs asynchronously; until it posts back, the adapter shows an empty list and
        // configFArray is not yet assigned.
        LoadThumb(context);

        try
        {
            // If the native library cannot be linked, the activity shows a toast and finishes
            // instead of running without the image loader.
            CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        }catch (UnsatisfiedLinkError e)
        {
            Toast.makeText(context, "camera frame loader not supported for your device", Toast.LENGTH_LONG).show();
            finish();
        }

        // onSeeking remembers whether the last change came from the user, and onStopTrackingTouch
        // applies the filter only in that case. Progress p becomes "@beautify face " + p*0.1 + "
        // 900 900 "; for example, progress 5 gives 0.5. Progress 0 drops the beauty part and
        // leaves the lookup part alone.
        beautyhbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            boolean mfromuser;
            @Override
            public void onSeeking(SeekParams seekParams) {
                mfromuser = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if ( mfromuser )
                {
                    if (seekBar.getProgress() != 0) {
                        mBeautyConfig ="@beautify face "+(seekBar.getProgress()*0.1)+" 900 900 ";
                        mCurrentConfig = mLookupConfig + " " + mBeautyConfig;
                    } else {
                        mBeautyConfig = "";
                        mCurrentConfig = mLookupConfig;
                    }
                    mCameraView.setFilterWithConfig(mCurrentConfig);
                }
            }
        });

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try
        {
            setContentView(R.layout.activity_live_filter);
        }catch (RuntimeException e)
        {
            finish();
        }
        checkForConsent(this, 0, null);

        progressdesign = new CustomProgressDialog(context);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        mCameraView = findViewById(R.id.myGLSurfaceView);
        mCameraView.presetCameraForward(false);
        // Published for getInstance and used as the context of the out-of-range toast in the item
        // listener.
        mCurrentInstance = this;

        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                    // Converts the tap to fractions of the view size. For example, a tap at (540,
                    // 960) on a 1080x1920 view gives (0.5, 0.5).
                    final float focusX = event.getX() / mCameraView.getWidth();
                    final float focusY = event.getY() / mCameraView.getHeight();

                    mCameraView.focusAtPoint(focusX, focusY, new android.hardware.Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                Log.e(LOG_TAG, String.format("Focus OK, pos: %g, %g", focusX, focusY));
                            } else {
                                Log.e(LOG_TAG, String.format("Focus failed, pos: %g, %g", focusX, focusY));
                                // When tap focus fails, the camera falls back to continuous video
                                // focus mode.
                                mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            }
                        }
                    });
                }

                // Returning true consumes every touch on the preview, not just ACTION_DOWN.
                return true;
            }
        });

        init();
        // Capture is enabled only once the view and init are fully set up.
        safeToTakePicture = true;

    }

    /**
     * The native library calls loadImage with an asset name and gets null when the asset cannot be
     * opened. The stream is closed after decoding, and any close error is ignored.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {

            Log.i(LOG_TAG, "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Can not open file " + name);
                return null;
            }

            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {}
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            //After finished using the callback bmp, recycle is called to release bmp
            Log.i(LOG_TAG, "Loading bitmap over, you can choose to recycle or cache");
            bmp.recycle();
        }
    };

    /**
     * Inner class that builds a full-screen, untitled dialog with a transparent background and
     * keeps it in the outer alertDialog field, so only one such dialog exists per activity.
     */
    public class CustomProgressDialog {

        public CustomProgressDialog(Context activityContext) {

            alertDialog  = new Dialog(activityContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.loading_progress);
            alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable( activityContext, android.R.color.transparent));
            // Copies the window's current attributes first, so only the width and height are
            // overridden to fill the screen.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);
        }

        public void showCustomDialog(String dialog_msg) {
            alertDialog.show();
        }

        public void dismissCustomDialog() {
            alertDialog.dismiss();
        }

        public boolean isShownCustomDialog()
        {
            if (alertDialog.isShowing()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The background step replaces both static name arrays from the asset folders; on IOException
     * they keep their earlier values. onPostExecute runs on the UI thread, swaps the list contents
     * only when thumbsArray is non-null, and always notifies the adapter.
     */
    static private void LoadThumb(final Context context) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {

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
                if (thumbsArray != null) {
                    mList.clear();
                    mList.addAll(Arrays.asList(thumbsArray));
                }
                mAdapter.notifyDataSetChanged();
            }
        };

        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stops the shared camera instance and releases the view before pausing the GL surface;
        // onResume only resumes the view.
        CameraInstance.getInstance().stopCamera();
        Log.i(LOG_TAG, "activity onPause...");
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }
}
