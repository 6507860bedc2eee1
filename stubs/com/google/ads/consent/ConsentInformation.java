// Stand-in for the Consent SDK's ConsentInformation (com.google.ads.consent), written from its
// callers here (BaseActivity, MainActivity's GDPR button). The SDK is not served by a registry
// here and there is no consent server to locate the user, so the location is unknown (treated
// like the EEA); the user's choice is kept on the device in SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private static final String PREFS = "consent_information";
    private static final String KEY_STATUS = "consent_status";

    private SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_STATUS, status.name()).apply();
    }
}
