/*
 * Checks the consent screen that the settings menu opens. In EEA countries it asks with a dialog
 * and stores the answer as ads_const in the pref_ads preferences. Elsewhere it stores the
 * personalized value without asking. Closing the screen before the answer arrives means no dialog
 * appears. The default locale picks the country and is restored after each test.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import big.phone.mouse.ultimate.mouse.pointer.common.ChangeConsent_Activity;
import big.phone.mouse.ultimate.mouse.pointer.common.Privacy_Policy_activity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeConsent_ActivityTest {

    /**
     * Captured before any test changes the default, so restoreLocale can put it back and later
     * tests see the original locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Opens the consent screen from the main screen's settings menu in the given country. */
    private static ChangeConsent_Activity consent(Locale country) {
        Locale.setDefault(country);
        SettingActivity settings = Mouse.settings(Mouse.main());
        shadowOf(settings).clickMenuItem(R.id.change_consent);
        ChangeConsent_Activity activity = Mouse.open(settings, ChangeConsent_Activity.class);
        // Runs posted work so the consent answer arrives and any dialog is shown before the caller
        // inspects it.
        Mouse.idle(0);
        return activity;
    }

    private static int adsConst() {
        // Returns -1 when nothing was stored, so a test can tell a stored 0 apart from no answer.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    @Test
    public void inTheEeaTheDialogStoresTheAnswer() {
        ChangeConsent_Activity activity = consent(Locale.GERMANY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), privacy.getComponent().getClassName());
        dialog.findViewById(R.id.lin_no).performClick();
        // Declining stores 1; accepting stores 0, the same value the US case stores without
        // asking.
        assertEquals(1, adsConst());
        assertTrue(activity.isFinishing());

        // Opening the screen again in another EEA country shows the dialog again, even though 1 is
        // already stored.
        activity = consent(Locale.FRANCE);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_yes).performClick();
        assertEquals(0, adsConst());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDialogWhenTheScreenIsClosedBeforeTheAnswer() {
        Locale.setDefault(Locale.GERMANY);
        SettingActivity settings = Mouse.settings(Mouse.main());
        shadowOf(settings).clickMenuItem(R.id.change_consent);
        // Opened, not yet drawn, and closed before the consent answer comes in.
        Robolectric.buildActivity(ChangeConsent_Activity.class, shadowOf(settings).getNextStartedActivity())
                .create().start().resume().get().onBackPressed();
        Mouse.idle(0);
        // Null means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outsideTheEeaPersonalizedAdsAreStoredWithoutAsking() {
        consent(Locale.US);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, adsConst());
    }
}
