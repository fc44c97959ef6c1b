// Stand-in for Google Mobile Ads, which is not served here: a plain placeholder, no ad network.
// The ad "loads" at once and shows as a grey dialog over the activity.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        callback.onAdLoaded(new AppOpenAd());
    }

    public void show(Activity activity) {
        TextView box = new TextView(activity);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFDDDDDD);
        box.setTextColor(0xFF000000);
        box.setMinHeight(400);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(box);
        dialog.show();
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }
    }
}
