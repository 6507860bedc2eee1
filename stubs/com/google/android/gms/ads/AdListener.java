// Stand-in for AdMob's AdListener (com.google.android.gms.ads), written from its callers here:
// the ad callbacks SaveActivity, EditActivity and app/Ads override. AdMob is not served by a
// registry here and there is no ad server; see InterstitialAd.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
