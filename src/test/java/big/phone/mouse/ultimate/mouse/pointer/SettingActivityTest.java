/*
 * Robolectric tests that drive the settings screen and check what each control leaves behind: the
 * vibration switch and the hand choice write booleans into the "mouseDB" preferences and stop
 * FloatingViewService, and saving closes the screen so that a reopened main screen places its
 * fixed pad by the stored hand. Other tests cover a screen restored without the main screen, the
 * up arrow, the banner's consent wording from "pref_ads", the menu's intents, the privacy page and
 * rating while offline.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import big.phone.mouse.ultimate.mouse.pointer.common.Privacy_Policy_activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each call walks from a fresh main screen to a new settings screen, so tests share no
     * activity, only the preference files.
     */
    private static SettingActivity settings() {
        return Mouse.settings(Mouse.main());
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests read here the values the screen writes.
     */
    private static SharedPreferences mouseDB() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mouseDB", 0);
    }

    /**
     * Robolectric queues each stopped-service intent; every call consumes one and gives null once
     * the queue is empty.
     */
    private static Intent stoppedService(SettingActivity settings) {
        return shadowOf(settings).getNextStoppedService();
    }

    @Test
    public void vibrationSwitchIsStoredAndStopsTheMouse() {
        SettingActivity settings = settings();
        ((Switch) settings.findViewById(R.id.switchOnOffVibrate)).setChecked(true);
        assertTrue(mouseDB().getBoolean("isVibration", false));
        // The stop is matched by class name, so any stop of FloatingViewService counts, whatever
        // extras the intent carries.
        assertEquals(FloatingViewService.class.getName(), stoppedService(settings).getComponent().getClassName());
        ((Switch) settings.findViewById(R.id.switchOnOffVibrate)).setChecked(false);
        assertFalse(mouseDB().getBoolean("isVibration", true));
    }

    @Test
    public void handIsHighlightedStoredAndSavedBackToTheMainScreen() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.linRightHand).performClick();
        // getCreatedFromResId gives the drawable resource a background was inflated from; checking
        // both hands proves the highlight moved to the right and left the left.
        assertEquals(R.drawable.silde_bar_selected_bg,
                shadowOf(settings.findViewById(R.id.linRightHand).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.silde_bar_unselected_bg,
                shadowOf(settings.findViewById(R.id.linLeftHand).getBackground()).getCreatedFromResId());
        assertTrue(mouseDB().getBoolean("isRightHand", false));
        assertEquals(FloatingViewService.class.getName(), stoppedService(settings).getComponent().getClassName());

        settings.findViewById(R.id.linSaveSetting).performClick();
        assertTrue(settings.isFinishing());
        // The main screen must be reopened after saving, because the pad's gravity is read only
        // there, and the right hand maps to BOTTOM | RIGHT.
        Mouse.start(Mouse.open(settings, MainActivity.class));
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT,
                ((WindowManager.LayoutParams) MainActivity.fixedPadView.getLayoutParams()).gravity);
    }

    @Test
    public void settingsRestoredInANewProcessShowAndSaveTheStoredChoices() {
        // commit writes synchronously, so the activity built below already sees both values.
        mouseDB().edit().putBoolean("isRightHand", true).putBoolean("isVibration", true).commit();
        // Android restores the settings screen in a new process without the main screen.
        SettingActivity.isRightPosition = SettingActivity.isVibrate = false;
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(R.drawable.silde_bar_selected_bg,
                shadowOf(settings.findViewById(R.id.linRightHand).getBackground()).getCreatedFromResId());
        settings.findViewById(R.id.linSaveSetting).performClick();
        // Had the screen saved the cleared statics, both reads would give false here.
        assertTrue(mouseDB().getBoolean("isRightHand", false));
        assertTrue(mouseDB().getBoolean("isVibration", false));
    }

    @Test
    public void upArrowClosesSettings() {
        SettingActivity settings = settings();
        // android.R.id.home is the toolbar's up arrow.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    /**
     * Stores the consent code and then opens a new settings screen, which reads it when building
     * its banner: 0 gives "Ad", and 1 gives "Ad (non-personalized)".
     */
    private static String banner(int adsConst) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", 0).edit()
                .putInt("ads_const", adsConst).commit();
        RelativeLayout adView = settings().findViewById(R.id.adView);
        // Exactly one child, so building the screen adds a single banner.
        assertEquals(1, adView.getChildCount());
        return ((AdView) adView.getChildAt(0)).getText().toString();
    }

    @Test
    public void bannerIsNonPersonalizedOnlyWhenConsentIsRefused() {
        assertEquals("Ad", banner(0));
        assertEquals("Ad (non-personalized)", banner(1));
    }

    @Test
    public void menuOpensItsScreensAndChoosers() {
        SettingActivity settings = settings();
        Mouse.idle(0);
        Menu menu = ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu();
        assertEquals(5, menu.size());

        shadowOf(settings).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // Rating opens the store page keyed by the app's own package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + settings.getPackageName(), rate.getDataString());

        shadowOf(settings).clickMenuItem(R.id.share);
        // Share and contact arrive wrapped in chooser intents, so the real intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));

        shadowOf(settings).clickMenuItem(R.id.contact);
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // message/rfc822 is the MIME type that limits the chooser to e-mail apps.
        assertEquals("message/rfc822", mail.getType());

    }

    @Test
    public void privacyPolicyShowsItsTextAndBackClosesIt() {
        SettingActivity settings = settings();
        shadowOf(settings).clickMenuItem(R.id.privacy);
        Privacy_Policy_activity privacy = Mouse.open(settings, Privacy_Policy_activity.class);
        // The content frame's first child is a scroll container whose first child is the policy
        // text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void rateOfflineShowsAToast() {
        SettingActivity settings = settings();
        shadowOf((ConnectivityManager) settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(settings).clickMenuItem(R.id.rate);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
