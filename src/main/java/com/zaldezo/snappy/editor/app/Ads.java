/*
 * Wraps one interstitial ad, which starts loading as soon as the object is built. The navigation
 * overloads show the ad if it is ready and start the target screen once the ad closes, loading the
 * next ad at the same moment. When no ad is ready, or the context is not an Activity, the screen
 * starts at once.
 */
package com.zaldezo.snappy.editor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/000000000";

    private Context context;
    private InterstitialAd interstitialAd;

    public Ads(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(final Intent intent) {
        if (context instanceof Activity && interstitialAd.isLoaded()) {
            // setAdListener replaces any earlier listener, so only the latest intent starts when
            // the ad closes.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    context.startActivity(intent);
                }
            });
            interstitialAd.show();
        } else {
            context.startActivity(intent);
        }
    }

    public void showInterstitial(Class<?> cls) {
        showInterstitial(new Intent(context, cls));
    }

    public void showInterstitial(Context context) {
        // This overload never navigates; if no ad is loaded it does nothing at all.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.show();
        }
    }
}
