// Stand-in for the Google Consent SDK, which is not served here: no server; the location is judged
// from the device's country (Locale).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
