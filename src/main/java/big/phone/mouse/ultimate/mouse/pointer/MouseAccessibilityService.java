/*
 * Turns the request flags that the overlay sets in MainActivity into system input: a short tap at
 * the published pointer position, and the Back, Home and Recents global actions. A runnable on a
 * handler polls the flags and clears each one before acting on it, so a flag set once produces one
 * action. Within a single pass the order is tap, then Back, Home and Recents. Connecting starts
 * the loop and sets the shared connected flag; unbinding stops the loop and clears the flag.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.Path;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

/**
 * Performs what the overlay asks for through MainActivity's request flags: a tap at the pointer's
 * published position and the Back, Home and Recents actions. It looks at the flags every 100 ms
 * while it is connected.
 */
public class MouseAccessibilityService extends AccessibilityService {

    /**
     * Created together with the service on the main thread, so the handler posts to the main
     * looper.
     */
    Handler handler = new Handler();

    Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (MainActivity.isClickRequested) {
                MainActivity.isClickRequested = false;
                Path path = new Path();
                path.moveTo(MainActivity.pointerX, MainActivity.pointerY);
                // A one-point path that starts at once and lasts 50 ms is a tap. No callback or
                // handler is passed, so the outcome of the gesture is not reported.
                dispatchGesture(new GestureDescription.Builder()
                        .addStroke(new GestureDescription.StrokeDescription(path, 0, 50)).build(), null, null);
            }
            if (MainActivity.isBackRequested) {
                MainActivity.isBackRequested = false;
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
            if (MainActivity.isHomeRequested) {
                MainActivity.isHomeRequested = false;
                performGlobalAction(GLOBAL_ACTION_HOME);
            }
            if (MainActivity.isRecentsRequested) {
                MainActivity.isRecentsRequested = false;
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
            // Each pass reschedules itself unconditionally, so the loop ends only through
            // removeCallbacks in onUnbind.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        MainActivity.isAccessibilityConnected = true;
        handler.post(poll);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MainActivity.isAccessibilityConnected = false;
        handler.removeCallbacks(poll);
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
