// Stand-in for Google Mobile Ads, which is not served here: a plain placeholder, no ad network.
// Only its class is used, as the key of the network extras in AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
