package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import big.phone.mouse.ultimate.mouse.pointer.mousecursors.MouseCusorListActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

/** The app's start as a user reaches it, and touches as a finger gives them. */
final class Mouse {

    /** Launches the main screen with the overlay permission granted and no state left by other tests. */
    static MainActivity main() {
        MainActivity.isClickRequested = MainActivity.isRecentsRequested = false;
        MainActivity.isHomeRequested = MainActivity.isBackRequested = false;
        MainActivity.isAccessibilityConnected = false;
        SettingActivity.isVibrate = false;
        SettingActivity.vibrator = null;
        MouseCusorListActivity.selectedCursor = 0;
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps the main screen's start entry and runs the service that it starts. */
    static FloatingViewService start(MainActivity main) {
        main.findViewById(R.id.btnStartMouse).performClick();
        Intent intent = shadowOf(main).getNextStartedService();
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, intent).create()
                .startCommand(0, 1).get();
        idle(0);
        return service;
    }

    /** Opens the settings from the main screen's entry. */
    static SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.btnSettings).performClick();
        return open(main, SettingActivity.class);
    }

    /** Runs the activity that `from` started last, after checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down at the first screen point, moving through the others, lifted at the last. */
    static void drag(View overlay, float... screenXY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int width = overlay.getResources().getDisplayMetrics().widthPixels;
        int height = overlay.getResources().getDisplayMetrics().heightPixels;
        float left = (params.gravity & Gravity.RIGHT) == Gravity.RIGHT ? width - params.x - overlay.getWidth() : params.x;
        float top = height - params.y - overlay.getHeight();
        int last = screenXY.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, screenXY[i], screenXY[i + 1], 0);
            event.offsetLocation(-left, -top);
            overlay.dispatchTouchEvent(event);
        }
    }
}
