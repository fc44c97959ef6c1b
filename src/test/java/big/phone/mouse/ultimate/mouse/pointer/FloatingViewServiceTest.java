/*
 * Drives the floating mouse overlay with finger-like touches and clicks. It covers expanding and
 * collapsing the pad, moving the pointer by pad drags for both hand sides, keeping the pointer on
 * screen, and switching the pad to move itself. It also covers dragging the side panel up and
 * down, turning the mouse off, and vibration on button taps. The overlays are bottom-anchored, so
 * a layout y offset grows upward, and an x offset grows away from the side the view is anchored
 * to. This is why screen movements and offset changes have opposite signs in several checks.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    /** Starts the mouse from the main screen with the given hand side and expands the pad. */
    private FloatingViewService expanded(boolean rightHand) {
        // Written before the main screen is created, because MainActivity's onCreate reads
        // isRightHand into SettingActivity's hand flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("mouseDB", 0).edit()
                .putBoolean("isRightHand", rightHand).commit();
        FloatingViewService service = Mouse.start(Mouse.main());
        // The mouse starts with only the panel showing, so this first tap of btnClearKey expands
        // the pad and the pointer.
        MainActivity.fixedPadView.findViewById(R.id.btnClearKey).performClick();
        Mouse.idle(0);
        return service;
    }

    private static int background(View view) {
        // Identifies a background by the drawable resource it was inflated from, since Drawable
        // objects do not compare by resource.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void collapseExpandShowsAndHidesPadAndPointer() {
        expanded(false);
        View button = MainActivity.fixedPadView.findViewById(R.id.btnClearKey);
        assertTrue(MainActivity.touchPadView.isShown());
        assertTrue(MainActivity.pointerView.isShown());
        // In left-hand mode, the expanded state shows the left side-bar icon and the collapsed
        // state shows the right one.
        assertEquals(R.drawable.icon_left_side_bar, background(button));
        button.performClick();
        assertEquals(View.GONE, MainActivity.touchPadView.getVisibility());
        assertEquals(View.GONE, MainActivity.pointerView.getVisibility());
        assertEquals(R.drawable.icon_right_side_bar, background(button));
    }

    /** Drags on the pad from its middle by (dx, dy), then lifts; returns the published position. */
    private float[] dragPad(float dx, float dy) {
        // The drag starts at the horizontal middle of the screen and 100 px above the pad's bottom
        // edge. Because the pad is bottom-anchored, that edge sits at screen height minus the
        // pad's y offset.
        float x = MainActivity.touchPadView.getResources().getDisplayMetrics().widthPixels / 2f;
        float y = MainActivity.touchPadView.getResources().getDisplayMetrics().heightPixels
                - ((WindowManager.LayoutParams) MainActivity.touchPadView.getLayoutParams()).y - 100;
        // Down, one move to the target, then up at the same point, so the whole displacement
        // arrives in a single move event.
        Mouse.drag(MainActivity.touchPadView, x, y, x + dx, y + dy, x + dx, y + dy);
        return new float[] {MainActivity.pointerX, MainActivity.pointerY};
    }

    private void assertPointerFollowsFinger(boolean rightHand) {
        FloatingViewService service = expanded(rightHand);
        // The pointer starts in the bottom corner away from the panel.
        int away = rightHand ? -1 : 1;
        // Moves the finger 60 px away from the pointer's starting corner and 90 px up; away is +1
        // for the left hand and -1 for the right.
        float[] first = dragPad(-60 * away, -90);
        float[] second = dragPad(25 * away, 15);
        // The second drag's deltas appear one-for-one in the published position, so the pointer
        // moves at a 1:1 ratio with the finger.
        assertEquals(first[0] + 25 * away, second[0], 0.01);
        assertEquals(first[1] + 15, second[1], 0.01);
        // Offsets are measured from the anchored corner: 60 out minus 25 back gives 35, and 90 up
        // minus 15 down gives 75.
        assertEquals(60 - 25, service.pointLayoutParams.x);
        assertEquals(90 - 15, service.pointLayoutParams.y);
        // The published position is the pointer's centre.
        int width = service.getResources().getDisplayMetrics().widthPixels;
        int height = service.getResources().getDisplayMetrics().heightPixels;
        float halfWidth = service.PointLayout.getWidth() / 2f, halfHeight = service.PointLayout.getHeight() / 2f;
        // For the left hand the pointer is right-anchored, so its centre is at width - 35 -
        // halfWidth; for the right hand it is left-anchored, so the centre is at 35 + halfWidth.
        // Vertically it is bottom-anchored, 75 px up.
        assertEquals(rightHand ? 35 + halfWidth : width - 35 - halfWidth, second[0], 0.01);
        assertEquals(height - 75 - halfHeight, second[1], 0.01);
    }

    @Test
    public void padDragMovesPointerAndPublishesItsPositionLeftHand() {
        assertPointerFollowsFinger(false);
    }

    @Test
    public void padDragMovesPointerAndPublishesItsPositionRightHand() {
        assertPointerFollowsFinger(true);
    }

    @Test
    public void pointerIsKeptOnScreen() {
        FloatingViewService service = expanded(false);
        // A drag far past every edge shows the clamp. The offsets stop at screen size minus
        // pointer size at one end and at 0 at the other.
        dragPad(-5000, -5000);
        int width = service.getResources().getDisplayMetrics().widthPixels;
        int height = service.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width - service.PointLayout.getWidth(), service.pointLayoutParams.x);
        assertEquals(height - service.PointLayout.getHeight(), service.pointLayoutParams.y);
        dragPad(5000, 5000);
        assertEquals(0, service.pointLayoutParams.x);
        assertEquals(0, service.pointLayoutParams.y);
    }

    @Test
    public void padModeMovesThePadInsteadOfThePointer() {
        FloatingViewService service = expanded(false);
        // Switches the pad from moving the pointer to moving itself, and the pad's label text
        // changes to show the mode.
        service.tvPadDrag.performClick();
        assertEquals("Drag to\nMove", service.tvPad.getText().toString());
        float[] published = {MainActivity.pointerX, MainActivity.pointerY};
        int padX = service.touchPadLayoutParams.x, padY = service.touchPadLayoutParams.y;
        float[] after = dragPad(30, -20);
        // The pad follows the finger: 30 px right adds 30 to x, and 20 px up adds 20 to the
        // bottom-anchored y. The pointer and its published position do not move.
        assertEquals(padX + 30, service.touchPadLayoutParams.x);
        assertEquals(padY + 20, service.touchPadLayoutParams.y);
        assertEquals(0, service.pointLayoutParams.x);
        assertEquals(published[0], after[0], 0);
        assertEquals(published[1], after[1], 0);
        // A second tap switches back, and the shared mode flag then reads true for pointer mode.
        service.tvPadDrag.performClick();
        assertEquals("Mouse\nPad", service.tvPad.getText().toString());
        assertTrue(MainActivity.isMousePadMode);
    }

    private void assertPanelDragsVertically(boolean rightHand) {
        FloatingViewService service = expanded(rightHand);
        int width = service.getResources().getDisplayMetrics().widthPixels;
        // The touch lands 10 px in from the screen edge on the panel's side, where the panel sits
        // with an x offset of 0.
        float x = rightHand ? width - 10 : 10;
        int y = service.fixedLayoutParams.y;
        // On the panel's label, above its buttons.
        float top = service.getResources().getDisplayMetrics().heightPixels - y - MainActivity.fixedPadView.getHeight() + 10;
        // The finger moves 5 px sideways and 40 px up. Only the vertical part moves the panel, and
        // the pointer keeps its starting offsets.
        Mouse.drag(MainActivity.fixedPadView, x, top, x + 5, top - 40, x + 5, top - 40);
        assertEquals(y + 40, service.fixedLayoutParams.y);
        assertEquals(0, service.fixedLayoutParams.x);
        assertEquals(0, service.pointLayoutParams.x);
        assertEquals(0, service.pointLayoutParams.y);
    }

    @Test
    public void panelDragMovesItUpAndDownLeftHand() {
        assertPanelDragsVertically(false);
    }

    @Test
    public void panelDragMovesItUpAndDownRightHand() {
        assertPanelDragsVertically(true);
    }

    @Test
    public void offRemovesTheOverlays() {
        expanded(false);
        View pad = MainActivity.touchPadView, panel = MainActivity.fixedPadView, pointer = MainActivity.pointerView;
        panel.findViewById(R.id.btnOff).performClick();
        Mouse.idle(0);
        // Turning the mouse off detaches all three overlays and clears the shared panel reference.
        assertFalse(pad.isAttachedToWindow());
        assertFalse(panel.isAttachedToWindow());
        assertFalse(pointer.isAttachedToWindow());
        assertNull(MainActivity.fixedPadView);
    }

    @Test
    public void buttonsVibrateOnlyWithVibrationOn() {
        MainActivity main = Mouse.main();
        Mouse.start(main);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        MainActivity.fixedPadView.findViewById(R.id.btnHomeKey).performClick();
        // With vibration off, a key tap must not start the vibrator.
        assertFalse(shadowOf(vibrator).isVibrating());
        ((Switch) Mouse.settings(main).findViewById(R.id.switchOnOffVibrate)).setChecked(true);
        // The switch stops the mouse; it is started again from the main screen of a new process.
        Mouse.start(Mouse.main());
        for (int id : new int[] {R.id.btnHomeKey, R.id.btnBackKey, R.id.btnRecentKey}) {
            MainActivity.fixedPadView.findViewById(id).performClick();
            // Each key vibrates for 50 ms. After 100 ms of looper time the vibration is over, so
            // the next key starts from a still vibrator.
            assertEquals(50, shadowOf(vibrator).getMilliseconds());
            Mouse.idle(100);
            assertFalse(shadowOf(vibrator).isVibrating());
        }
        MainActivity.touchPadView.findViewById(R.id.LL_btnChoiced).performClick();
        // The click button vibrates too, checked right after the tap before its vibration ends.
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
