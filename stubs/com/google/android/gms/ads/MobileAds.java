// Stand-in for AdMob's MobileAds (com.google.android.gms.ads), written from its caller here
// (SaveActivity.onResume). No ad service exists here, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
