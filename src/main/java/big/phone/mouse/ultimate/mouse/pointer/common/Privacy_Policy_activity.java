/*
 * Inflates the privacy policy layout and has no other behaviour; the consent dialog's privacy link
 * opens it.
 */
package big.phone.mouse.ultimate.mouse.pointer.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import big.phone.mouse.ultimate.mouse.pointer.R;

/** Shows the privacy policy text; back closes it. */
public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
