// Stand-in for AdMob's AdRequest (com.google.android.gms.ads), written from its callers here
// (new AdRequest.Builder().build()). AdMob is not served by a registry here and there is no ad server.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
