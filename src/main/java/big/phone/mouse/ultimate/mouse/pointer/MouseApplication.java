package big.phone.mouse.ultimate.mouse.pointer;

import android.app.Application;

import big.phone.mouse.ultimate.mouse.pointer.common.AppOpenManager;

/** Creates the app-open ad manager once for the process. */
public class MouseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
