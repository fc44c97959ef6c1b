/*
 * Loads and shows an app-open ad whenever the whole process comes to the foreground, rather than
 * on each switch between activities. The activity callbacks keep a reference to the most recently
 * started activity. The process lifecycle's ON_START event then uses that activity to load the ad
 * and to show it. Nothing is loaded when the ad switch is off or when no activity is recorded.
 */
package big.phone.mouse.ultimate.mouse.pointer.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the current screen each time the app comes to the foreground. The
 * process lifecycle calls onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!MiledAppsStudio_Const.isActive_adMob || currentActivity == null)
            return;
        AppOpenAd.load(currentActivity, MiledAppsStudio_Const.APP_OPEN_AD_PUB_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        // The host activity is read from the field when loading finishes, not when
                        // the request was made, so the ad appears on whichever activity is current
                        // at that moment.
                        appOpenAd.show(currentActivity);
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Overwritten on every start, so the field tracks the activity started most recently.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the recorded one, so destroying a
        // background activity keeps the reference to the current one.
        if (currentActivity == activity)
            currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
