// Stand-in for the Consent SDK's ConsentStatus (com.google.ads.consent), written from its callers
// here (BaseActivity). The Consent SDK is not served by a registry here.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
