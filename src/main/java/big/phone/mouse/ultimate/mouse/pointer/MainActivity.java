package big.phone.mouse.ultimate.mouse.pointer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import big.phone.mouse.ultimate.mouse.pointer.mousecursors.MouseCusorListActivity;

/**
 * The launcher: starts the mouse, opens the cursor chooser and the settings. Its static fields are
 * shared with FloatingViewService and MouseAccessibilityService.
 */
public class MainActivity extends AppCompatActivity {

    public static View touchPadView, fixedPadView, onOffView, pointerView, touchsView;
    // isMousePadMode: a pad drag moves the pointer (true) or the pad (false).
    public static boolean isMousePadMode, P;
    // The pointer's anchor: 1 at the top, 3 at the bottom of the screen.
    public static int pointerAnchorMode;
    // Requests for the accessibility service.
    public static boolean isClickRequested, isRecentsRequested, isHomeRequested, isBackRequested;
    // The pointer's published screen position.
    public static float pointerX, pointerY;
    public static boolean ah, bG, bH;
    public static int ai, j;
    // True while the accessibility service is connected.
    public static boolean isAccessibilityConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences mouseDB = getSharedPreferences("mouseDB", MODE_PRIVATE);
        SettingActivity.isRightPosition = mouseDB.getBoolean("isRightHand", false);
        SettingActivity.isVibrate = mouseDB.getBoolean("isVibration", false);
        SettingActivity.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        findViewById(R.id.btnStartMouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                } else {
                    startService(new Intent(MainActivity.this, FloatingViewService.class));
                }
            }
        });
        findViewById(R.id.btnChooseCursor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MouseCusorListActivity.class));
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }
}
