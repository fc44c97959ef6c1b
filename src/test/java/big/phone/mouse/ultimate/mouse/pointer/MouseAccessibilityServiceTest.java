/*
 * Checks that the accessibility service turns overlay input into system input. A click after a pad
 * drag becomes one tap gesture at the published pointer position. The Back, Home and Recents keys
 * become their global actions in that order, but only for presses made while the service is
 * connected. Connecting and unbinding set and clear the shared connected flag.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch;

@RunWith(RobolectricTestRunner.class)
public class MouseAccessibilityServiceTest {

    private final int[] keys = {R.id.btnBackKey, R.id.btnHomeKey, R.id.btnRecentKey};

    private static MouseAccessibilityService connected() {
        MouseAccessibilityService service = Robolectric.setupService(MouseAccessibilityService.class);
        // Called by hand to set the connected flag and start the polling loop.
        service.onServiceConnected();
        return service;
    }

    @Test
    public void clickTapsAtThePointerAfterADrag() {
        FloatingViewService mouse = Mouse.start(Mouse.main());
        MouseAccessibilityService service = connected();
        assertTrue(MainActivity.isAccessibilityConnected);
        MainActivity.fixedPadView.findViewById(R.id.btnClearKey).performClick();
        Mouse.idle(0);
        float x = 160, y = 300;
        // The finger moves 40 px left and 70 px up from (160, 300). With the default left-hand
        // setting the pointer is right-anchored, so its x offset becomes 40.
        Mouse.drag(MainActivity.touchPadView, x, y, x - 40, y - 70, x - 40, y - 70);
        MainActivity.touchPadView.findViewById(R.id.LL_btnChoiced).performClick();
        // One poll period lets the service pick up the click request.
        Mouse.idle(100);

        List<GestureDispatch> gestures = shadowOf(service).getGesturesDispatched();
        assertEquals(1, gestures.size());
        RectF at = new RectF();
        gestures.get(0).description().getStroke(0).getPath().computeBounds(at, true);
        // The tap's one-point path has zero-size bounds, so its left and top are the tap position.
        assertEquals(MainActivity.pointerX, at.left, 0.01);
        assertEquals(MainActivity.pointerY, at.top, 0.01);
        assertEquals(40, mouse.pointLayoutParams.x);
        // The poll has consumed the flag, so the tap is not repeated.
        assertFalse(MainActivity.isClickRequested);
    }

    @Test
    public void keysPerformTheirGlobalActionsOnlyWhileConnected() {
        Mouse.start(Mouse.main());
        for (int id : keys)
            MainActivity.fixedPadView.findViewById(id).performClick();
        // Presses made before the connection lead to no action, even after the service connects
        // and polls.
        MouseAccessibilityService service = connected();
        Mouse.idle(100);
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());

        for (int id : keys)
            MainActivity.fixedPadView.findViewById(id).performClick();
        Mouse.idle(100);
        // Actions arrive in the poll's fixed order, Back, Home, Recents, which here also matches
        // the order of the key presses.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());

        service.onUnbind(null);
        assertFalse(MainActivity.isAccessibilityConnected);
    }
}
