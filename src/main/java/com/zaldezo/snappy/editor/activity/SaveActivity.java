/*
 * Displays the image at the path given in the "picture_path" extra and offers sharing, rating and
 * ads. At creation it shows either the banner area or the no-ads panel, depending on whether any
 * network is active. Sharing first inserts the decoded bitmap into MediaStore to obtain a content
 * URI. Both back routes go through showdialog, which uses the static rate_type and the
 * is_return_to_activity flag set in onPause to choose an interstitial, the rate prompt, or a
 * return to MainActivity.
 */
package com.zaldezo.snappy.editor.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldezo.snappy.editor.Preferences.CameraSc;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.app.Ads;
import com.zaldezo.snappy.editor.app.CalledClass;
import com.zaldezo.snappy.editor.permission.PermissionUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SaveActivity extends BaseActivity {

    private Ads ads;
    ImageView picture;

    LinearLayout noAds;
    LinearLayout ads_banner;
    Bitmap bitmap;

    /**
     * Static, so its value outlives this activity; a value of -1 makes the next back press show an
     * interstitial and resets it to 1.
     */
    public static int rate_type = 1;
    /**
     * Once set in onPause, back navigation skips the rate prompt and goes straight to
     * MainActivity.
     */
    private Boolean is_return_to_activity = false;
    private Boolean is_ads_loaded = false;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        checkForConsent(this, 0, null);

        picture = findViewById(R.id.picture);

        Intent i = getIntent();

        ads = new Ads(this);
        noAds = findViewById(R.id.no_ads);
        ads_banner = findViewById(R.id.ads_banner);
        if (isNetworkConnected()) {
            noAds.setVisibility(View.GONE);
            ads_banner.setVisibility(View.VISIBLE);
        } else {
            noAds.setVisibility(View.VISIBLE);
            ads_banner.setVisibility(View.GONE);
        }

        // setImage decodes only when the file exists; otherwise it returns null and the image view
        // keeps its layout default.
        bitmap = setImage(i.getStringExtra("picture_path"));
        if (null != bitmap) {
            picture.setImageBitmap(bitmap);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; connection quality is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    private void shareImage(Uri imagePath) {

        // A null URI, for example when the MediaStore insert failed, makes this do nothing.
        if (imagePath != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imagePath);
            startActivity(Intent.createChooser(intent, "Share Image Using"));
        }
    }

    /**
     * Creates a fresh interstitial on every call and shows it as soon as it loads.
     */
    public void showInterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

                mInterstitialAd.show();

            }

            // Each load failure requests a new ad, so loading repeats until one succeeds or the
            // activity goes away.
            @Override
            public void onAdFailedToLoad(int errorCode) {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }


        });
    }

    /**
     * Inserts the bitmap into the shared image store and parses the returned content string. A
     * null or empty result gives a null URI, which callers treat as nothing to share.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Image", null);
        if (path == null || path.isEmpty())
            return null;
        else
            return Uri.parse(path);
    }

    private Bitmap setImage(String path) {
        Bitmap bmp = null;
        File imgFile = new File(path);
        if (imgFile.exists()) {
            bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return bmp;
    }

    public void back(View view) {
        showdialog();
    }

    @Override
    public void onBackPressed() {
        showdialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mobile ads are initialized on every resume, and the camera setting and permissions are
        // checked each time the screen comes back.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~000000000");

        CameraSc.cameraAllowed(this);
        Log.e(this.getClass().getSimpleName(), "onResume()");

        PermissionUtils.verifyPermission(this);

        // Resets the static banner type held in BaseActivity each time this screen resumes.
        BaseActivity.mTypeBanner = 0;

    }

    @Override
    public void onPause() {
        super.onPause();

        if (!is_ads_loaded)
            is_return_to_activity = true;
    }

    /**
     * With rate_type -1 it resets rate_type to 1 and shows an interstitial that leads to
     * MainActivity. Otherwise, if the user has not left the activity, it tries the rate prompt,
     * and any exception from the prompt sends the user home and finishes. If the user has left the
     * activity, it goes home directly.
     */
    private void showdialog() {

        if (rate_type == -1) {
            rate_type = 1;

            ads.showInterstitial(MainActivity.class);

        } else {
            if (!is_return_to_activity) {
                try {
                    CalledClass.showRateMe(this);
                } catch (Exception e) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    public void instagram(View view) {

        // A non-null launch intent means the target app is installed.
        Intent share_intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        PackageManager pm = context.getPackageManager();

        if (share_intent != null) {

            // When installed, it sends the bitmap as image/jpeg through ACTION_SEND restricted to
            // that package. If no bitmap was decoded, nothing happens.
            if (bitmap != null) {
                if (share_intent.resolveActivity(pm) != null) {
                    share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    share_intent.setPackage("com.instagram.android");

                    share_intent.putExtra(Intent.EXTRA_STREAM, getImageUri(getApplicationContext(), bitmap));
                    share_intent.setType("image/jpeg");
                    startActivity(share_intent);
                }
            }

        } else {
            final String appName = getPackageName();
            try {
                // When the app is missing, it opens its store listing through the market scheme.
                // If no activity handles that scheme, it falls back to the web listing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
                startActivity(intent);
            }
        }
    }

    public void myActions(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_save_home_img:
                Intent intent = new Intent(SaveActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_save_back_img:
                finish();
                break;
            case R.id.activity_save_save_content_imageV:

                // This branch only shows the saved message and starts an interstitial load.
                Toast.makeText(SaveActivity.this , getResources().getString(R.string.picture_saved) , Toast.LENGTH_SHORT).show();
                showInterstitialAd();

                break;
            case R.id.instagram_btn:
                instagram(view);
                break;
            case R.id.activity_save_rate_app_imageV:
                try {
                    CalledClass.showRateMe(this);
                } catch (Exception ignored) {}
                break;
            case R.id.activity_save_share_content_imageV:
                // Sharing runs only when the picture was decoded in onCreate.
                if (bitmap != null)
                    shareImage(getImageUri(this,bitmap));
                break;
        }
    }
}
