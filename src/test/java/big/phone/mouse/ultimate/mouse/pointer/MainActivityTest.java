/*
 * Checks the main screen's three entries. The cursor chooser and the settings screen open.
 * Starting without overlay permission sends the user to the system permission screen for this
 * package and starts no service. Starting with permission shows only the side panel, anchored on
 * the stored hand side.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import big.phone.mouse.ultimate.mouse.pointer.mousecursors.MouseCusorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenOpensCursorChooserAndSettings() {
        MainActivity main = Mouse.main();
        main.findViewById(R.id.btnChooseCursor).performClick();
        // Mouse.open asserts the class of the started activity, so these calls are themselves the
        // checks.
        Mouse.open(main, MouseCusorListActivity.class);
        Mouse.settings(main);
    }

    @Test
    public void startWithoutOverlayPermissionAsksForIt() {
        MainActivity main = Mouse.main();
        // Mouse.main grants the permission, so it is revoked here, after launch and before the
        // tap.
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.btnStartMouse).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + main.getPackageName(), intent.getDataString());
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void startShowsOnlyThePanelOnTheStoredSide() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mouseDB", 0).edit()
                .putBoolean("isRightHand", true).commit();
        Mouse.start(Mouse.main());
        WindowManager.LayoutParams panel = (WindowManager.LayoutParams) MainActivity.fixedPadView.getLayoutParams();
        // A stored right-hand preference anchors the panel at the bottom right.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, panel.gravity);
        assertEquals(View.VISIBLE, MainActivity.fixedPadView.getVisibility());
        // The pad and pointer stay hidden until the panel's expand button is tapped.
        assertEquals(View.GONE, MainActivity.touchPadView.getVisibility());
        assertEquals(View.GONE, MainActivity.pointerView.getVisibility());
    }
}
