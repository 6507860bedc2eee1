/*
 * Runs the app's home screen, where a bottom navigation bar switches between a home, an album and
 * a settings panel by toggling their visibility. From the home panel, buttons pass a two-stage
 * permission check and then open a live filter camera, the system camera or the gallery picker.
 * The results come back to onActivityResult by request code and go on to CropActivity, and the
 * live-filter result goes through an interstitial ad first. The album panel lists the files in
 * DCIM/<app label>/ in a grid; tapping one sets pos and opens a full-screen viewer whose edit,
 * share and delete buttons read strUrls at that index. onResume clears static bitmap and filter
 * state held by EditActivity and BaseActivity.
 */
package com.zaldezo.snappy.editor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.app.Ads;
import com.zaldezo.snappy.editor.app.CalledClass;
import com.zaldezo.snappy.editor.customlibs.rateme.RateMeDialogTimer;
import com.zaldezo.snappy.editor.permission.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.consent.ConsentInformation;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Full-screen photo viewer that is built once per activity. Its constructor assigns the outer
     * fields alertDialog, mImgDialog and the four dialog_btn_* views, so onCreate can attach
     * listeners to those buttons only after constructing it.
     */
    public  class imageViewDialog{

        private Context mCtx;

        /**
         * Builds a title-less dialog from the dialogphoto layout with a black_02 background. The
         * window is stretched to MATCH_PARENT both ways by copying the current attributes and
         * overriding only width and height, which keeps every other window attribute the dialog
         * already had.
         */
        public imageViewDialog(Context context){
            alertDialog = new Dialog(context);
            this.mCtx=context;
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialogphoto);
            alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context , R.color.black_02));

            mImgDialog = alertDialog.findViewById(R.id.imgDialog);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height =WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(params);


            dialog_btn_edit = alertDialog.findViewById(R.id.dialog_btn_edit);
            dialog_btn_close= alertDialog.findViewById(R.id.dialog_btn_close);
            dialog_btn_delete= alertDialog.findViewById(R.id.dialog_btn_delete);
            dialog_btn_share= alertDialog.findViewById(R.id.dialog_btn_share);
        }

        /**
         * The previous drawable is cleared first so an earlier photo is not visible while Glide
         * fetches the new one. thumbnail(0.1f) first shows a copy at a tenth of the size, and the
         * full result may be cached on disk but is kept out of the memory cache. The dialog is
         * shown at once rather than after loading finishes.
         */
        public void showCustomDialog(String path){
            mImgDialog.setImageDrawable(null);
            Glide.with(mCtx)
                    .load(path)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                    )
                    .into(mImgDialog);
            alertDialog.show();
        }

        public void dismissCustomDialog(){
            alertDialog.dismiss();
        }

        public boolean isShownCustomDialog(){
            if(alertDialog.isShowing()){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Single viewer reused for every tapped grid item; it is created in onCreate.
     */
    imageViewDialog mImageViewDialog;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "gallery"; // Crop output File name for gallery
    private static final String SAMPLE_CROPPED_CAMERA_IMAGE_NAME = "camera"; // Crop output File name for camera

    /**
     * Assigned by the imageViewDialog constructor and null until that runs.
     */
    Dialog alertDialog;
    File getpath=null;
    ImageView mImgDialog;
    TextView titleActivity;
    RelativeLayout main_layout_home,main_layout_settings,main_layout_album;
    BottomNavigationView navigation;

    LinearLayout noAds;
    LinearLayout ads_banner;

    /**
     * Shows exactly one of the three panel layouts and sets the matching title. Returning true
     * marks the tapped item as selected, while an unknown id returns false and leaves the
     * selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    titleActivity.setText(getResources().getString(R.string.app_name));
                    main_layout_home.setVisibility(View.VISIBLE);
                    main_layout_album.setVisibility(View.GONE);
                    main_layout_settings.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_album:
                    // The album tab rescans the folder on every selection, so files added or
                    // deleted since the last visit appear.
                    loadImagesFromGallery();
                    titleActivity.setText(getResources().getString(R.string.title_album));
                    main_layout_home.setVisibility(View.GONE);
                    main_layout_album.setVisibility(View.VISIBLE);
                    main_layout_settings.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_setting:
                    titleActivity.setText(getResources().getString(R.string.title_setting));
                    main_layout_home.setVisibility(View.GONE);
                    main_layout_album.setVisibility(View.GONE);
                    main_layout_settings.setVisibility(View.VISIBLE);
                    return true;
            }
            return false;
        }

    };

    LinearLayout btnMoreApps;
    /**
     * Grid index of the photo last tapped. The viewer's edit, delete and share actions and
     * callBroadCast all index strUrls or mUrls with it, so it must be set before the viewer opens.
     */
    int pos;
    RelativeLayout dialog_btn_edit,dialog_btn_close,dialog_btn_delete,dialog_btn_share;

    /**
     * One listener serves all four viewer buttons and branches on the id of the clicked view.
     */
    View.OnClickListener photodialogAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.dialog_btn_edit:
                    // Edit hands the tapped file's absolute path to CropActivity under the
                    // imageuri extra, the same key onActivityResult uses for picked images.
                    intent = new Intent(context, CropActivity.class);
                    intent.putExtra("imageuri",strUrls.get(pos));
                    startActivity(intent);
                    break;

                case R.id.dialog_btn_close:
                    mImageViewDialog.dismissCustomDialog();
                    break;

                case R.id.dialog_btn_delete:
                    // Delete first asks for confirmation in a non-cancelable dialog, so only its
                    // two buttons can close it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want delete this snappy!!")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    mImageViewDialog.dismissCustomDialog();
                                    // Removes the file at the tapped path. On success the media
                                    // scanner is told about the change through callBroadCast; a
                                    // failed delete or a missing file only shows a toast.
                                    File fdelete = new File(strUrls.get(pos));
                                    if (fdelete.exists()) {
                                        if (fdelete.delete()) {
                                            callBroadCast();
                                            Toast.makeText(context, "file Deleted :" + strUrls.get(pos), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "file not Deleted :" + strUrls.get(pos), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(context, "An error occured, Please try again" + strUrls.get(pos), Toast.LENGTH_SHORT).show();
                                    }
                                    // The grid is reloaded after every outcome, which rebuilds
                                    // mUrls and strUrls from the folder as it now is.
                                    loadImagesFromGallery();
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                    break;

                case R.id.dialog_btn_share:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The file is wrapped in a content URI through FileProvider with the authority
                    // packageName + ".provider", which must match a provider declared for the app.
                    // The read-grant flag lets the receiving app open that URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(strUrls.get(pos))));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpeg");
                    startActivity(shareIntent);
                    break;
            }
        }
    };

    /**
     * Snapshot of the album folder's entries. ImageAdapter.getCount uses its length, so it and
     * mUrls describe the same listing.
     */
    File[] listFile;
    private String[] mNames = null;
    private GridView gridview = null;
    private ProgressDialog myProgressDialog = null;
    /**
     * Filled from listFile by the loader thread with the file paths parsed as Uris; the grid
     * thumbnails read it.
     */
    private ArrayList<Uri> mUrls;
    /**
     * Same paths as plain strings, used by the viewer and its actions. It is static, so it belongs
     * to the class rather than to one activity instance.
     */
    private static ArrayList<String> strUrls;
    LinearLayout layoutalert;
    TextView txtalert;

    private Ads ads;

    /**
     * The window is made title-less and full-screen before setContentView, because Android
     * requires window features to be requested before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        titleActivity=findViewById(R.id.titleActivity);
        main_layout_home=findViewById(R.id.main_layout_home);
        main_layout_settings=findViewById(R.id.main_layout_settings);
        main_layout_album=findViewById(R.id.main_layout_album);
        layoutalert=findViewById(R.id.layoutalert);
        txtalert=findViewById(R.id.txtalert);

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // Must come before the four setOnClickListener calls below, because this constructor is
        // what assigns the dialog_btn_* fields.
        mImageViewDialog=new imageViewDialog(MainActivity.this);
        dialog_btn_edit.setOnClickListener(photodialogAction);
        dialog_btn_close.setOnClickListener(photodialogAction);
        dialog_btn_delete.setOnClickListener(photodialogAction);
        dialog_btn_share.setOnClickListener(photodialogAction);


        /*show dialog for ads*/
        ads = new Ads(this);
        checkForConsent(this, 0, null);


        // Call Rate Us Dialog
        try {
            // Any exception from the rate-us prompt is swallowed so it cannot stop the rest of
            // onCreate.
            CalledClass.RateUs(this);
        } catch (Exception e) {
        }
        /*ads*/
        noAds = findViewById(R.id.no_ads);
        ads_banner = findViewById(R.id.ads_banner);

        // Shows the banner area only when a network is available and the no-ads placeholder
        // otherwise. This is decided once here and is not updated if connectivity changes later.
        if (isNetworkConnected()) {
            noAds.setVisibility(View.GONE);
            ads_banner.setVisibility(View.VISIBLE);
        } else {
            noAds.setVisibility(View.VISIBLE);
            ads_banner.setVisibility(View.GONE);
        }

        btnMoreApps=findViewById(R.id.moreapps);
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (openUrlIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(openUrlIntent, "Choose browser"));
                }
            }
        });
    }


    /**
     * Returns true whenever ConnectivityManager reports any active network, without asking whether
     * that network is connected; a null result means none is active.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Routes results by request code: 24 comes from the gallery picker launched in
     * galleryActivity, 31 from the camera launched in cameraActivity, and 47 from
     * LiveFilterActivity launched in livecameraActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery pick: the chosen image's Uri from data.getData() is sent to a fresh
            // CropActivity intent. A cancelled pick, a null data or a null intent each end in a
            // toast instead.
            case 24:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Get image from gallery
                        Uri sourceUri = data.getData();
                        // The intent field was assigned in galleryActivity's permission callback
                        // before the picker opened; if it is still null, a toast is shown instead.
                        if (intent != null) {

                            intent = new Intent(context, CropActivity.class);
                            intent.putExtra("imageuri",sourceUri.toString());
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Unsupported Image Format! Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Cannot retrieve image!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Camera capture: the photo is read back through aisCommon.getContentUriForCamera()
            // rather than from data, and a cancelled capture falls through without a message.
            case 31:
                if (resultCode == RESULT_OK) {
                    // Get image from camera
                    Uri sourceUri = aisCommon.getContentUriForCamera();
                    if (intent != null) {
                        intent = new Intent(context, CropActivity.class);
                        intent.putExtra("imageuri",sourceUri.toString());
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_image,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Live filter: LiveFilterActivity returns the saved file's path in the path extra. It
            // is added to the CropActivity intent prepared in livecameraActivity, and that intent
            // is handed to ads.showInterstitial instead of being started here.
            case 47:
                if (resultCode == RESULT_OK) {
                    String pathFromLiveFilter = data.getStringExtra("path");
                    Uri sourceUri = Uri.parse(pathFromLiveFilter);
                    if (intent != null) {
                        intent.putExtra("imageuri",sourceUri.toString());
                        ads.showInterstitial(intent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_camera_image, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Handler for the home panel's album shortcut. It reloads the grid, shows the album panel and
     * moves the bottom bar's selection to the album item so the bar and the panel agree.
     */
    public void myAlbumActivity(View view) {
        loadImagesFromGallery();
        titleActivity.setText(getResources().getString(R.string.title_album));
        main_layout_home.setVisibility(View.GONE);
        main_layout_album.setVisibility(View.VISIBLE);
        main_layout_settings.setVisibility(View.GONE);
        navigation.setSelectedItemId(R.id.navigation_album);
    }

    /**
     * Two permission stages run in order. First PermissionUtils is called with request code 3, and
     * its callback checks for that same code; then Dexter asks for storage and camera.
     * LiveFilterActivity starts, with request code 47, only when both stages grant and the device
     * reports at least one camera.
     */
    public void livecameraActivity(View view) {
        PermissionUtils.requestPermission(context, 3, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 3 && isGranted) {
                    // The CropActivity intent is prepared here so that case 47 in onActivityResult
                    // has an intent to fill with the returned path.
                    intent = new Intent(getApplicationContext(), CropActivity.class);
                    Dexter.withActivity(context)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        if (Camera.getNumberOfCameras() > 0) {
                                            startActivityForResult(new Intent(context, LiveFilterActivity.class), 47);
                                        } else {
                                            Toast.makeText(MainActivity.this, "Failed to connect to camera", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(context, "Permission denied!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing the request lets the system permission prompt
                                    // appear rather than stopping at the rationale step.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });

    }

    /**
     * Same two-stage permission flow as livecameraActivity. On success it asks
     * aisCommon.getImageFromCamera to capture with request code 31, which onActivityResult reads
     * back.
     */
    public void cameraActivity(View view) {

        PermissionUtils.requestPermission(context, 3, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 3 && isGranted) {
                    intent = new Intent(getApplicationContext(), CropActivity.class);
                    Dexter.withActivity(context)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        if (Camera.getNumberOfCameras() > 0) {
                                            aisCommon.getImageFromCamera(31);
                                        } else {
                                            Toast.makeText(MainActivity.this, "Failed to connect to camera", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(context, "Permission denied!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });
    }

    /**
     * Asks only for the storage permissions and then opens the picker through aisCommon with
     * request code 24. If Dexter reports a denial nothing else happens, while the rationale path
     * shows a toast before asking again.
     */
    public void galleryActivity(View view) {

        PermissionUtils.requestPermission(context, 3, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 3 && isGranted) {
                    intent = new Intent(getApplicationContext(), CropActivity.class);
                    Dexter.withActivity(context)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        aisCommon.getImageFromGallery(24);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });
    }

    public void callBroadCast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e("-->", " >= 14");
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MediaScannerConnection.scanFile(context, new String[]{mUrls.get(pos).toString()}, null, null);
                }
            });
        } else {
            Log.e("-->", " < 14");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + strUrls.get(pos))));
        }
    }

    /**
     * Dispatches the settings panel's buttons by view id; ids that are not listed do nothing.
     */
    public void settingsAction(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                String urlMore = "https://play.google.com/store/apps/developer?id=Sample+Developer";
                if (!urlMore.startsWith("https://") && !urlMore.startsWith("http://")) {
                    urlMore = "http://" + urlMore;
                }
                Intent openUrlIntentMore = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMore));
                if (openUrlIntentMore.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(openUrlIntentMore, "Choose browser"));
                }
                break;

            case R.id.btn_rate:
                CalledClass.showRateMe(context);
                break;

            case R.id.btn_privacy:
                String urlPrivacy = "https://policy-site.example";
                if (!urlPrivacy.startsWith("https://") && !urlPrivacy.startsWith("http://")) {
                    urlPrivacy = "http://" + urlPrivacy;
                }
                Intent openUrlPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrivacy));
                if (openUrlPrivacy.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(openUrlPrivacy, "Choose browser"));
                }
                break;

            case R.id.btn_share:
                // Shares a text link built from the package name with any app that accepts
                // text/plain.
                final String appName = "com.zaldezo.snappy.editor";
                String strAppLink = "Hey check out my app at: " + "https://play.google.com/store/apps/details?id=" + appName;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            case R.id.btn_gpdr:
                // The consent form is offered only when the consent SDK places the request in the
                // EEA or cannot tell; anywhere else a toast says the option is unavailable.
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    requestConsent(context);
                } else {
                    Toast.makeText(context, "This option is not available in your country", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Resets state shared with other screens before super.onResume(). The banner type in
     * BaseActivity goes back to 0, EditActivity's static original and updated bitmaps are
     * released, its filter collection is emptied, and the rate-me timer is started for this
     * activity.
     */
    @Override
    public void onResume() {
        BaseActivity.mTypeBanner=0;
        EditActivity.origBitmap=null;
        EditActivity.updateBitmap=null;
        EditActivity.sGlobalHashFiltersList.clear();
        RateMeDialogTimer.onStart(this);
        super.onResume();
    }

    /**
     * Exiting needs confirmation. OK calls finishAffinity, which finishes this activity and those
     * below it in the task that share its affinity, and then finish for this one.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want exit!!")
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.finishAffinity(MainActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    //Display all edited images
    private void loadImagesFromGallery() {

        // Lists the app's album folder after the same two-stage permission flow. A missing folder
        // shows the empty message plus a toast, an empty folder shows only the message, and a
        // non-empty folder fills the grid.
        PermissionUtils.requestPermission(context, 3, new PermissionUtils.OnRequestedPermissionListener() {
            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if (requestCode == 3 && isGranted) {
                    intent = new Intent(getApplicationContext(), CropActivity.class);
                    Dexter.withActivity(context)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        // getAppName supplies the folder name; for example, an app
                                        // label of A gives DCIM/A/ under the public external
                                        // storage directory.
                                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getAppName() + "/");
                                        if (f.isDirectory()) {
                                            listFile = f.listFiles();
                                            if (!(listFile.length == 0)) {
                                                layoutalert.setVisibility(View.GONE);
                                                // New lists are created on each load, so a reload
                                                // after a delete keeps no entries from the earlier
                                                // listing.
                                                mUrls = new ArrayList<>();
                                                strUrls = new ArrayList<>();
                                                myProgressDialog = new ProgressDialog(MainActivity.this);
                                                myProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                myProgressDialog.setMessage("Please wait...");
                                                myProgressDialog.show();
                                                listFile = f.listFiles();
                                                // The lists are filled off the UI thread while the
                                                // progress dialog is up. The loop stops without a
                                                // message on any exception, and the dialog is
                                                // dismissed in either case.
                                                Thread th = new Thread() {
                                                    public void run() {
                                                        try {
                                                            for (int i = 0; i < listFile.length; i++) {
                                                                mUrls.add(Uri.parse(listFile[i].getAbsolutePath()));
                                                                strUrls.add(listFile[i].getAbsolutePath());
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        myProgressDialog.dismiss();
                                                    }
                                                };
                                                th.start();

                                                // The adapter is attached right after the thread
                                                // starts. It takes its size from listFile.length and
                                                // reads mUrls for each cell.
                                                gridview = findViewById(R.id.gridview);
                                                gridview.setAdapter(new ImageAdapter(context));
                                                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                        // The tapped index goes into pos before the viewer
                                                        // opens, because the viewer's buttons read it later.
                                                        pos = position;
                                                        mImageViewDialog.showCustomDialog(strUrls.get(position));
                                                    }
                                                });
                                            } else {
                                                txtalert.setText("There is no edited snappy");
                                                layoutalert.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            txtalert.setText("There is no edited snappy");
                                            layoutalert.setVisibility(View.VISIBLE);
                                            Toast.makeText(context, "There is no snappy edited", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });

    }


    /**
     * Reads the app's visible label through the PackageManager. If the package cannot be found,
     * the name falls back to the literal (unknown), which then becomes the album folder name.
     */
    public String getAppName() {
        PackageManager applicationManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInformation;
        try {
            applicationInformation = applicationManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            applicationInformation = null;
        }
        final String applicationName = (String) (applicationInformation != null ? applicationManager.getApplicationLabel(applicationInformation) : "(unknown)");

        return applicationName;
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Grid adapter over the album listing: the count is listFile.length and each cell loads mUrls
     * at its position. getItem and getItemId return fixed values, so the click handler works from
     * the position instead.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return listFile.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored and a galchild layout is inflated on every call, so scrolling
            // builds a new view for each cell that comes into sight.
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.galchild, null);
            try {
                ImageView imageviewgal = v.findViewById(R.id.iv_image_gal);
                // Thumbnails are center-cropped and first shown at a tenth of the size, are cached
                // neither in memory nor on disk, and use a loading placeholder with a no_image
                // fallback. Any exception while binding is caught, and the view is returned
                // without an image.
                Glide.with(mContext)
                        .load(mUrls.get(position).getPath())
                        .thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .error(R.drawable.no_image)
                                .placeholder(R.drawable.ic_loading_photo))
                        .into(imageviewgal);
            } catch (Exception r) {

            }
            return v;
        }
    }
}
