// Stand-in for Google Mobile Ads, which is not served here: a plain placeholder, no ad network.
// The banner is a grey box of the ad size that says whether the request asked for
// non-personalized ads ("npa" = "1" in the AdMobAdapter extras).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends TextView {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (adSize.getWidth() * density));
        setHeight((int) (adSize.getHeight() * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF000000);
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean npa = extras != null && "1".equals(extras.getString("npa"));
        setText(npa ? "Ad (non-personalized)" : "Ad");
    }
}
