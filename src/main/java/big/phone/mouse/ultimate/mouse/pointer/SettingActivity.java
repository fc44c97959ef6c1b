/*
 * Shows a settings screen with a vibration switch and a left-hand or right-hand choice, and stores
 * both as booleans in the private "mouseDB" preferences. Every change updates a static field at
 * once, writes it to disk and stops FloatingViewService. When the ad flag is on, onCreate also
 * loads a medium-rectangle banner. That banner is personalized unless "ads_const" in "pref_ads",
 * the value ChangeConsent_Activity writes, is non-zero. The options menu leads to consent, rating,
 * sharing, mail and privacy screens, and the rating and sharing items need a network.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import big.phone.mouse.ultimate.mouse.pointer.common.ChangeConsent_Activity;
import big.phone.mouse.ultimate.mouse.pointer.common.MiledAppsStudio_Const;
import big.phone.mouse.ultimate.mouse.pointer.common.Privacy_Policy_activity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {

    //ADS

    RelativeLayout layout;
    Context context;
    //SharedPref
    SharedPreferences spref;
    /**
     * Copy of "ads_const" read once in onCreate: 0 selects a plain ad request, and any other value
     * adds the non-personalized extras.
     */
    int ads_const;

    /**
     * Builds the AdMob network extras with "npa" set to "1", which asks for non-personalized ads.
     * The request in onCreate's else branch attaches this bundle.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }




    Toolbar toolbar;

  // =============================={ initialisation }==================

    public static boolean isVibrate = false;
    /**
     * Static, so the value outlives this activity. The hand highlight below reads this field, which
     * MainActivity and onCreate load from the stored "isRightHand" value.
     */
    public static boolean isRightPosition = false;


    Switch switchOnOffVibrate;
    LinearLayout linLeftHand, linRightHand,linSaveSetting;

    /**
     * Static and assigned in every onCreate, so they stay null until this activity has been
     * created once, and they then point at the "mouseDB" file.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;
    public static Vibrator vibrator;
    RelativeLayout layoutRate;

// // for getting if vibration is on or off
    boolean isIsVibrateEnable;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    context = SettingActivity.this;


    sharedPreferences = getSharedPreferences("mouseDB", MODE_PRIVATE);
    editor = sharedPreferences.edit();
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    //ADS
    spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
    // Defaults to 0 when the consent screen has never stored a choice, so a first run takes the
    // personalized branch below.
    ads_const = spref.getInt("ads_const", 0);


    layout = findViewById(R.id.adView);

    // With the flag off, no ad view is created and the adView container stays empty.
    if (MiledAppsStudio_Const.isActive_adMob){
        if (ads_const == 0) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

// __________here toolbar is put as actionbar_______

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
    // before.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);

    // Both keys default to false, so a fresh install starts with vibration off and the left hand
    // selected.
    isIsVibrateEnable = sharedPreferences.getBoolean("isVibration", false);
    isVibrate = isIsVibrateEnable;
    isRightPosition = sharedPreferences.getBoolean("isRightHand", false);

    switchOnOffVibrate = findViewById(R.id.switchOnOffVibrate);
    linLeftHand = findViewById(R.id.linLeftHand);
    linRightHand = findViewById(R.id.linRightHand);
    linSaveSetting = findViewById(R.id.linSaveSetting);


    // This runs before the listener is set, so loading the stored state does not stop the service
    // or rewrite the preference.
    if (isIsVibrateEnable) {
        switchOnOffVibrate.setChecked(true);
    } else {
        switchOnOffVibrate.setChecked(false);
    }

    switchOnOffVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // buttonView.isChecked() matches the isChecked argument. Each branch stops
            // FloatingViewService and saves the new value with apply, which writes in the
            // background.
            if (buttonView.isChecked()) {
                isVibrate = true;
                Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
                stopService(serviceIntent);
                editor.putBoolean("isVibration", isVibrate);
                editor.apply();
            } else {
                isVibrate = false;
                Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
                stopService(serviceIntent);
                editor.putBoolean("isVibration", isVibrate);
                editor.apply();
            }
        }
    });

    // The static field was loaded from "isRightHand" above.
    if (isRightPosition) {
        linRightHand.setBackgroundResource(R.drawable.silde_bar_selected_bg);
        linLeftHand.setBackgroundResource(R.drawable.silde_bar_unselected_bg);
    }
    else {
        linLeftHand.setBackgroundResource(R.drawable.silde_bar_selected_bg);
        linRightHand.setBackgroundResource(R.drawable.silde_bar_unselected_bg);
    }


    linLeftHand.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the shared static field first, so a later tap on Save writes the same value
            // that is shown here.
            isRightPosition = false;
            linLeftHand.setBackgroundResource(R.drawable.silde_bar_selected_bg);
            linRightHand.setBackgroundResource(R.drawable.silde_bar_unselected_bg);
            Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
            stopService(serviceIntent);

            editor.putBoolean("isRightHand", isRightPosition);
            editor.apply();
        }
    });


    linRightHand.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isRightPosition = true;

            linRightHand.setBackgroundResource(R.drawable.silde_bar_selected_bg);
            linLeftHand.setBackgroundResource(R.drawable.silde_bar_unselected_bg);

            Intent serviceIntent = new Intent(getApplicationContext(), FloatingViewService.class);
            stopService(serviceIntent);

            editor.putBoolean("isRightHand", isRightPosition);
            editor.apply();
        }
    });



    // Saves both fields again and then returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP removes
    // any activities above an existing MainActivity in the task, and finish drops this screen as
    // well.
    linSaveSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Writes the static fields, loaded from disk in onCreate and changed by the switch and
            // the hand choices.
            editor.putBoolean("isRightHand", isRightPosition);
            editor.apply();

            editor.putBoolean("isVibration", isVibrate);
            editor.apply();



            Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();

        }
    });

}


    /**
     * Returning true makes the menu_main items visible in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    /**
     * Each handled item returns true to consume the tap, and any unknown id goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The home id is the toolbar back arrow set up in onCreate, and it just closes
                // this screen.
                finish();
                return true;
            case R.id.change_consent:
                Intent intent = new Intent(this, ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.rate: {

                // Rate and Share check isOnline first. With no network they show a centered short
                // toast and still return true.
                if (isOnline()) {
                    // Builds the store listing address from this app's package name.
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                } else {
                    Toast myToast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }

                return true;
            }

            case R.id.share: {

                if (isOnline()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "Hi! I'm using a  Big Phone Mouse Big Screen Mouse Pointer Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Wraps the plain-text share in a chooser, so the user picks the target app
                    // each time.
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));

                } else {
                    Toast myToast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }

                return true;
            }
            case R.id.contact: {

                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to mail-capable apps, and the subject
                // and body are sent empty.
                mailIntent.setType("message/rfc822");
                String to = "support@developer.example";
                String subject = "";
                String message = "";
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                mailIntent.putExtra(Intent.EXTRA_TEXT, message);
                // If no activity can take the intent, the exception is caught here, the app does
                // not crash and nothing is shown.
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            }
            case R.id.privacy: {

                // Opens the in-app privacy screen, reusing an existing instance in the task
                // because of FLAG_ACTIVITY_CLEAR_TOP.
                Intent privacyIntent = new Intent(this,Privacy_Policy_activity.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
