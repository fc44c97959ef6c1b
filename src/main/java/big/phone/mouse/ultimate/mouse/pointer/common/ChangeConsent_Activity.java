/*
 * Asks the consent library whether the user is in the EEA or in an unknown location, and shows the
 * result in txtConcent. For such users it shows a dialog whose Yes stores "ads_const" 0 and whose
 * No stores 1 in the "pref_ads" preferences. Other users get 0 stored straight away.
 * SettingActivity reads this value to choose between personalized and non-personalized banner
 * requests. Each write uses commit, so the value is on disk before the activity finishes.
 */
package big.phone.mouse.ultimate.mouse.pointer.common;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import big.phone.mouse.ultimate.mouse.pointer.R;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {

    TextView txtConcent;

    SharedPreferences.Editor editor;
    SharedPreferences spref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        editor = spref.edit();
        txtConcent = findViewById(R.id.txtConcent);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // The update is asynchronous, and the listener runs later, once the library has a location
        // answer or an error.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    txtConcent.setText("You are in EEA Country ");
                    // The callback can arrive after the user has left, and showing a dialog for an
                    // activity that is finishing can fail, so the dialog is skipped then.
                    if (!isFinishing())
                        showdailog();
                } else {
                    txtConcent.setText("You are not in EEA Country ");
                    editor.putInt("ads_const", 0);
                    editor.commit();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                txtConcent.setText(errorDescription);
            }
        });

    }

    /**
     * Outside touches do not close the dialog. Only Yes or No store a value, and both close the
     * dialog and the activity.
     */
    private void showdailog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form_miledapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = dialog.findViewById(R.id.lin_no);
        TextView txtprivacy = dialog.findViewById(R.id.txt_privacy);
        txtprivacy.setText(Html.fromHtml("<a href='https://privacy.example/policy'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txtprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the privacy text opens the in-app privacy screen rather than following
                // the HTML link.
                Intent intent=new Intent(ChangeConsent_Activity.this,Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 keeps SettingActivity on the plain ad request.
                editor.putInt("ads_const", 0);
                editor.commit();
                dialog.dismiss();
                finish();
            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 makes SettingActivity add the "npa" extras to its banner request.
                editor.putInt("ads_const", 1);
                editor.commit();
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
