// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads), written from its callers here
// (app/Ads, SaveActivity, EditActivity). There is no ad server here: a request is never answered,
// so no listener callback comes, nothing is ever loaded and show() has nothing to show. The app
// carries on as it does when AdMob has no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        // never called back: no request is ever answered
    }

    public void loadAd(AdRequest adRequest) {
        // no ad server: the request stays unanswered
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // only a loaded ad can be shown, and none ever loads
    }
}
