/*
 * Common base for the app's screens. onCreate gives each subclass a reference to itself, an
 * AISCommon bound to this activity, and the shared image loader with the app's default display
 * options. A static cropped bitmap carries the picture from the crop screen to the editor:
 * CropActivity stores it on save and EditActivity reads it. The class also asks for ad consent
 * with a two-button dialog and passes permission results on to PermissionUtils.
 */
package com.zaldezo.snappy.editor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.zaldezo.snappy.editor.constants.Constants;
import com.zaldezo.snappy.editor.permission.PermissionUtils;
import com.zaldezo.snappy.editor.utils.AISCommon;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends AppCompatActivity {

    public static int mTypeBanner = 0;
    /**
     * Static, so the bitmap outlives the activity that set it and stays until the next
     * setFinalCroppedImage call; it is null until the first call.
     */
    private static Bitmap finalCroppedImage;

    protected Activity context;
    protected Intent intent;
    protected AISCommon aisCommon;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aisCommon = new AISCommon(this);
        imageLoader = ImageLoader.getInstance();
        options = Constants.options;
    }

    public static void setFinalCroppedImage(Bitmap bitmap) {
        finalCroppedImage = bitmap;
    }

    public static Bitmap getFinalCroppedImage() {
        return finalCroppedImage;
    }

    public void checkForConsent(Activity activity, int type, Intent nextIntent) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        // The dialog shows only when the user is in the EEA or the location is unknown, and no
        // choice has been stored yet; any stored status skips it.
        if (consentInformation.isRequestLocationInEeaOrUnknown()
                && consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) {
            requestConsent(activity);
        }
    }

    public void requestConsent(Activity activity) {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        // Each button stores its status with the consent SDK. Closing the dialog another way
        // stores nothing, so the status stays UNKNOWN and the next checkForConsent asks again.
        new AlertDialog.Builder(activity)
                .setTitle("Ads")
                .setMessage("This app is kept free by ads. May we use your data to show you ads that suit you better?")
                .setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the support library still delivers the result to fragments;
        // PermissionUtils then gets only the request code and the grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
