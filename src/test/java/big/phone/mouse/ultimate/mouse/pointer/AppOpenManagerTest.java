/*
 * Checks that an app-open ad appears on the first launch and again after the app goes to the
 * background and comes back. Each shown dialog counts as one ad, and Robolectric's dialog shadow
 * records every shown dialog, so the count should go from one to two.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void anAppOpenAdShowsEachTimeTheAppComesToTheForeground() {
        // The device creates the manifest's provider before the app's activities; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.pause().stop();
        // ProcessLifecycleOwner waits a short delay before it reports the process as stopped.
        // Running the looper for a second lets that report happen, so the return counts as a new
        // foreground start.
        Mouse.idle(1000);
        main.restart().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        main.pause().stop();
        Mouse.idle(1000);
    }
}
