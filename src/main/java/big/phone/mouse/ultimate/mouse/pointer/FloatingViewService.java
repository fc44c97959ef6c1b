/*
 * Runs a service that shows five overlay windows over other apps: a touch pad, a fixed pad holding
 * back, home, recents, collapse and off buttons, a pointer image, and two views that start hidden.
 * onCreate inflates the views into static fields of MainActivity and wires the button clicks.
 * onStartCommand picks the cursor image, adds every view to the WindowManager at a screen corner
 * and computes the starting pointer centre. onTouch turns finger movement into moves of the
 * pointer, the pad or the fixed pad, and on lift stores the pointer centre in
 * MainActivity.pointerX and pointerY. Button clicks set request flags in MainActivity and post
 * messages to handler, so onCreate must run before onStartCommand.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import big.phone.mouse.ultimate.mouse.pointer.mousecursors.MouseCusorListActivity;

/**
 * One onTouch serves touchPadView, fixedPadView and onOffView. It works from raw screen
 * coordinates, so it behaves the same whichever of these views was touched.
 */
public class FloatingViewService extends Service implements View.OnTouchListener {

    /**
     * Set to 0 in onCreate, by the off button and by message 14; nothing in this class gives it
     * another value.
     */
    public int touchState;
    public WindowManager windowManager;
    /**
     * Inner layouts of the inflated views. Their widths and heights set the upper limits used to
     * clamp window offsets.
     */
    public LinearLayout FixedLayout,FixedOpenLayout,TouchLayout,LL_btnChoiced,PointLayout;
    /**
     * The *LayoutParams fields are read back from each view after addView. onTouch changes their x
     * and y and applies them with updateViewLayout, while the *InitParams fields are only what is
     * passed to addView.
     */
    public WindowManager.LayoutParams touchPadLayoutParams,fixedLayoutParams,pointLayoutParams,
                                      pointInitParams;
    private WindowManager.LayoutParams touchPadInitParams,
                                     fixedInitParams,
                                     onOffInitParams,
                                     touchsInitParams,
                                     touchsLayoutParams,
                                     onOffLayoutParams;
    /**
     * Ratio of the real screen to a 1328 by 2337 reference size, used only to scale the starting
     * offsets of the pad and the fixed pad.
     */
    private float scaleX, scaleY;
    /**
     * deltaX and deltaY are the previous raw position minus the current one, so a finger moving
     * right or down gives negative values.
     */
    private float deltaX, deltaY, downRawX, downRawY;
    /**
     * Decided once on ACTION_DOWN from the touch X, then read by every MOVE and UP of the same
     * gesture.
     */
    private boolean inFixedArea;
    boolean isRightSideBar;
    public TextView tvPad,tvPadDrag,btnPointer;
    private TextView fixed_tvPad;
    public SharedPreferences sharedPreferences;
    public Button btnBackKey;
    private Button btnCollapseExpand, btnHomeKey, btnRecentApp,btnOff;
    private int statusBarHeightId;
    /**
     * maxPointerX and maxPointerY are the right and bottom reference edges used to turn right- or
     * bottom-anchored offsets into screen coordinates. halfPointerWidth and halfPointerHeight
     * shift from the window corner to the pointer centre.
     */
    private float statusBarHeight,maxPointerX, lastRawX, halfPointerWidth, maxPointerY, lastRawY,
                  halfPointerHeight;
    /**
     * touchPadMax*, fixedMax* and pointMax* are the largest allowed x and y offsets for each
     * window: screen size minus layout size.
     */
    private int action,touchPadMaxX,touchPadMaxY,fixedMaxX,fixedMaxY,pointerHeight,
                pointerWidth,pointMaxX,pointMaxY, pointerCount;
    private float screenWidth, screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Everything here must be done before onStartCommand, which adds these views and reads the
        // layouts and text views found below.
        inFixedArea=false;
        //Retriving the window manager///
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //Getting the height & width of screen//
        touchState=0;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Example: on a 1080-wide screen scaleX is 1080/1328, about 0.813, so the pad's starting x
        // of 100*scaleX becomes 81.
        scaleX = screenWidth / 1328f;
        scaleY = screenHeight / 2337f;
        // The dimension is looked up by name among the platform's resources. If the name is
        // missing, getIdentifier returns 0 and the next call throws.
        statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        sharedPreferences=getSharedPreferences("mouseDB", MODE_PRIVATE);
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Views are inflated with no parent, so they have no layout params until the WindowManager
        // adds them. They are stored in static MainActivity fields so other classes can reach
        // them.
        MainActivity.touchPadView = li.inflate(R.layout.mouse_touch_pad, null);
        MainActivity.touchPadView.setOnTouchListener(this);
        // The left or right layout is chosen once, here. A later change of isRightPosition only
        // takes effect after the service is created again.
        if(SettingActivity.isRightPosition)
            MainActivity.fixedPadView = li.inflate(R.layout.mouse_fixed_pad_right, null);
        else MainActivity.fixedPadView = li.inflate(R.layout.mouse_fixed_pad_left, null);
        MainActivity.fixedPadView.setOnTouchListener(this);
        MainActivity.onOffView = li.inflate(R.layout.mouse_fixed_onoff, null);
        MainActivity.onOffView.setOnTouchListener(this);
        // touchsView and pointerView get no touch listener; the pointer moves only through
        // gestures on the pad.
        MainActivity.touchsView = li.inflate(R.layout.mouse_touchs, null);
        MainActivity.pointerView = li.inflate(R.layout.mouse_touch_point, null);
        MainActivity.touchsView.setVisibility(View.GONE);

        TouchLayout = MainActivity.touchPadView.findViewById(R.id.TouchLayout);
        FixedLayout = MainActivity.fixedPadView.findViewById(R.id.FixedLayout);
        FixedOpenLayout = MainActivity.onOffView.findViewById(R.id.FixedOpenLayout);
        PointLayout = MainActivity.pointerView.findViewById(R.id.PointLayout);
        LL_btnChoiced =  MainActivity.touchPadView.findViewById(R.id.LL_btnChoiced);
        tvPad=  MainActivity.touchPadView.findViewById(R.id.tvPad);
        tvPadDrag=  MainActivity.touchPadView.findViewById(R.id.tvPadDrag);
        fixed_tvPad=  MainActivity.fixedPadView.findViewById(R.id.fixed_tvPad);
        btnCollapseExpand = MainActivity.fixedPadView.findViewById(R.id.btnClearKey);
        btnHomeKey = MainActivity.fixedPadView.findViewById(R.id.btnHomeKey);
        btnRecentApp = MainActivity.fixedPadView.findViewById(R.id.btnRecentKey);
        btnBackKey = MainActivity.fixedPadView.findViewById(R.id.btnBackKey);
        btnOff =MainActivity.fixedPadView.findViewById(R.id.btnOff);
        btnPointer=MainActivity.pointerView.findViewById(R.id.btnPointer);
        // Removing message 0 before posting it again means a burst of taps leaves only one
        // pending, 100 ms after the last tap. handler has no case for 0, so when it arrives only
        // the trailing MainActivity.ah = true runs.
        LL_btnChoiced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 7 schedules message 8 after 100 ms.
                handler.sendEmptyMessage(7);
                MainActivity.isClickRequested=true;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0,100);
                if(SettingActivity.isVibrate)
                    SettingActivity.vibrator.vibrate(50);

            }
        });
        tvPadDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMousePadMode chooses what dragging on the pad does: true moves the pointer,
                // false moves the pad itself. The label shows the current mode.
                if (MainActivity.isMousePadMode ) {
                    MainActivity.isMousePadMode = false;
                    tvPad.setText("Drag to\nMove");
                } else {
                    MainActivity.isMousePadMode = true;
                    tvPad.setText("Mouse\nPad");
                }
                if(SettingActivity.isVibrate)
                    SettingActivity.vibrator.vibrate(50);

            }
        });
        // The collapse state is read from touchPadView's visibility, so the button keeps working
        // even if that view was hidden by other code. The icon pair is swapped between sides, so
        // each side shows the opposite drawable for the same state.
        btnCollapseExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the pad hides touchPadView and pointerView together; touchsView and onOffView
                // are left as they are.
                if (MainActivity.touchPadView.getVisibility() != View.GONE) {
                    if(SettingActivity.isRightPosition)
                        btnCollapseExpand.setBackgroundResource(R.drawable.icon_left_side_bar);
                    else btnCollapseExpand.setBackgroundResource(R.drawable.icon_right_side_bar);
                    MainActivity.touchPadView.setVisibility(View.GONE);
                    MainActivity.pointerView.setVisibility(View.GONE);
                } else {
                    if(SettingActivity.isRightPosition)
                        btnCollapseExpand.setBackgroundResource(R.drawable.icon_right_side_bar);
                    else btnCollapseExpand.setBackgroundResource(R.drawable.icon_left_side_bar);
                    MainActivity.touchPadView.setVisibility(View.VISIBLE);
                    MainActivity.pointerView.setVisibility(View.VISIBLE);
                }

            }
        });
        // Message 15 schedules message 16 after 100 ms. The vibration and message happen even when
        // the request flag below is not set.
        btnRecentApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(15);
                if(SettingActivity.isVibrate)
                    SettingActivity.vibrator.vibrate(50);

                // The request flags are set only when isAccessibilityConnected is true or j is at
                // least 1.
                if(MainActivity.isAccessibilityConnected||MainActivity.j>=1)
                    MainActivity.isRecentsRequested=true;

            }
        });
        // Same pattern as recents: message 12 schedules 13, and isHomeRequested is set under the
        // same condition.
        btnHomeKey.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(12);
                if(SettingActivity.isVibrate)
                    SettingActivity.vibrator.vibrate(50);
                if(MainActivity.isAccessibilityConnected||MainActivity.j>=1)
                    MainActivity.isHomeRequested=true;

            }
        });
        // Message 10 schedules 11 after 100 ms, then isBackRequested is set under the same
        // condition as the other keys.
        btnBackKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10);
                if(SettingActivity.isVibrate)
                    SettingActivity.vibrator.vibrate(50);
                if(MainActivity.isAccessibilityConnected||MainActivity.j>=1)
                    MainActivity.isBackRequested=true;

            }
        });
        
        // onDestroy calls this same listener, so the teardown runs whether the user presses off or
        // the service is destroyed.
        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each view is removed while attached, shown or not, and then set to null. This also
                // means onStartCommand will fail on these views later unless onCreate runs again.
                touchState=0;
                if (MainActivity.touchPadView != null) {
                    if (MainActivity.touchPadView.isAttachedToWindow())
                        windowManager.removeView(MainActivity.touchPadView);
                    // Nulling the field after removal makes a second run, such as onDestroy after
                    // the off button, skip this view.
                    MainActivity.touchPadView = null;
                }
                if (MainActivity.pointerView != null) {
                    if (MainActivity.pointerView.isAttachedToWindow())
                        windowManager.removeView(MainActivity.pointerView);
                    MainActivity.pointerView = null;
                }
                if (MainActivity.fixedPadView != null) {
                    if (MainActivity.fixedPadView.isAttachedToWindow())
                        windowManager.removeView(MainActivity.fixedPadView);
                    MainActivity.fixedPadView = null;
                }
                if (MainActivity.onOffView != null) {
                    if (MainActivity.onOffView.isAttachedToWindow())
                        windowManager.removeView(MainActivity.onOffView);
                    MainActivity.onOffView = null;
                }
                if (MainActivity.touchsView != null) {
                    if (MainActivity.touchsView.isAttachedToWindow())
                        windowManager.removeView(MainActivity.touchsView);
                    MainActivity.touchsView = null;
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start resets the shared mode flags: anchor mode 3 is the bottom-anchored pointer
        // and the pad starts in pointer-moving mode.
        MainActivity.pointerAnchorMode = 3;
        MainActivity.P = false;
        MainActivity.isMousePadMode = true;
        // Start positions are cleared so values from an earlier start don't feed the first deltas.
        lastRawX = 0;
        lastRawY = 0;
        downRawX = 0;
        downRawY = 0;
        tvPad.setText("Mouse\nPad");

        // selectedCursor selects one of 15 cursor images. Any other value keeps the view's current
        // background.
        if(MouseCusorListActivity.selectedCursor==1)
            btnPointer.setBackgroundResource(R.drawable.ic_c1);
        else if(MouseCusorListActivity.selectedCursor==2)
            btnPointer.setBackgroundResource(R.drawable.ic_c2);
        else if(MouseCusorListActivity.selectedCursor==3)
            btnPointer.setBackgroundResource(R.drawable.ic_c3);
        else if(MouseCusorListActivity.selectedCursor==4)
            btnPointer.setBackgroundResource(R.drawable.ic_c4);
        else if(MouseCusorListActivity.selectedCursor==5)
            btnPointer.setBackgroundResource(R.drawable.ic_c5);
        else if(MouseCusorListActivity.selectedCursor==6)
            btnPointer.setBackgroundResource(R.drawable.ic_c6);
        else if(MouseCusorListActivity.selectedCursor==7)
            btnPointer.setBackgroundResource(R.drawable.ic_c7);
        else if(MouseCusorListActivity.selectedCursor==8)
            btnPointer.setBackgroundResource(R.drawable.ic_c8);
        else if(MouseCusorListActivity.selectedCursor==9)
            btnPointer.setBackgroundResource(R.drawable.ic_c9);
        else if(MouseCusorListActivity.selectedCursor==10)
            btnPointer.setBackgroundResource(R.drawable.ic_c10);
        else if(MouseCusorListActivity.selectedCursor==11)
            btnPointer.setBackgroundResource(R.drawable.ic_c11);
        else if(MouseCusorListActivity.selectedCursor==12)
            btnPointer.setBackgroundResource(R.drawable.ic_c12);
        else if(MouseCusorListActivity.selectedCursor==13)
            btnPointer.setBackgroundResource(R.drawable.ic_c13);
        else if(MouseCusorListActivity.selectedCursor==14)
            btnPointer.setBackgroundResource(R.drawable.ic_c14);
        else if(MouseCusorListActivity.selectedCursor==15)
            btnPointer.setBackgroundResource(R.drawable.ic_c15);

        // Any exception in setup, including from the offset and visibility steps after addView,
        // stops the service and asks not to restart it.
        try {
            // All five windows share these settings: sized to content, drawn as application
            // overlays, and FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL, so key focus stays with
            // the app below and touches outside the overlay go to the windows behind it.
            touchPadInitParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            fixedInitParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            onOffInitParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            pointInitParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            touchsInitParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            // With gravity at a bottom corner, a window's x counts inward from that side edge and
            // its y counts upward from the bottom.
            if (SettingActivity.isRightPosition) {
                touchPadInitParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                fixedInitParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                onOffInitParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                touchsInitParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            } else {
                touchPadInitParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                fixedInitParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                onOffInitParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                touchsInitParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            }
            // The pointer is anchored on the side opposite the pad. This method set
            // pointerAnchorMode to 3 above, so the bottom case runs here; any value other than 1
            // or 3 would leave the default gravity.
            switch (MainActivity.pointerAnchorMode) {
                case 1:
                    if (!SettingActivity.isRightPosition)
                        pointInitParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    else pointInitParams.gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 3:
                    if (!SettingActivity.isRightPosition)
                        pointInitParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    else pointInitParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
            }

            try {
                // If any addView fails, the service stops and returns START_NOT_STICKY.
                // onDestroy then removes the views that are attached.
                windowManager.addView(MainActivity.touchPadView, touchPadInitParams);
                // Later moves change this object and hand it to updateViewLayout.
                touchPadLayoutParams = (WindowManager.LayoutParams) MainActivity.touchPadView.getLayoutParams();

            } catch (Exception e) {
                stopSelf();
                return START_NOT_STICKY;
            }
            try {
                windowManager.addView(MainActivity.fixedPadView, fixedInitParams);
                fixedLayoutParams = (WindowManager.LayoutParams) MainActivity.fixedPadView.getLayoutParams();

            } catch (Exception e) {
                stopSelf();
                return START_NOT_STICKY;
            }
            try {
                windowManager.addView(MainActivity.onOffView, onOffInitParams);
                onOffLayoutParams = (WindowManager.LayoutParams) MainActivity.onOffView.getLayoutParams();
            } catch (Exception e) {
                stopSelf();
                return START_NOT_STICKY;
            }
            try {
                windowManager.addView(MainActivity.pointerView, pointInitParams);
                pointLayoutParams = (WindowManager.LayoutParams) MainActivity.pointerView.getLayoutParams();
            } catch (Exception e) {
                stopSelf();
                return START_NOT_STICKY;
            }
            try {
                windowManager.addView(MainActivity.touchsView, touchsInitParams);
                touchsLayoutParams = (WindowManager.LayoutParams) MainActivity.touchsView.getLayoutParams();
            } catch (Exception e) {
                stopSelf();
                return START_NOT_STICKY;
            }

            // The status bar height is added to the screen height to form the bottom reference for
            // the pointer's Y.
            maxPointerX = screenWidth;
            maxPointerY = screenHeight + statusBarHeight;
            // The layout params hold WRAP_CONTENT (-2), so the pointer is measured for its size.
            MainActivity.pointerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            pointerWidth = MainActivity.pointerView.getMeasuredWidth();
            pointerHeight = MainActivity.pointerView.getMeasuredHeight();
            // Integer division before the float store: a 41-pixel-wide pointer gives
            // halfPointerWidth 20, not 20.5.
            halfPointerWidth = pointerWidth / 2;
            halfPointerHeight = pointerHeight / 2;
            // The same limits are recomputed on every ACTION_DOWN from the layouts' sizes at that
            // moment.
            touchPadMaxX = (int) (screenWidth - TouchLayout.getWidth());
            touchPadMaxY = (int) (screenHeight - TouchLayout.getHeight());
            fixedMaxX = (int) (screenWidth - FixedLayout.getWidth());
            fixedMaxY = (int) (screenHeight - FixedLayout.getHeight());
            pointMaxX = (int) (screenWidth - PointLayout.getWidth());
            pointMaxY = (int) (screenHeight - PointLayout.getHeight());
            // pointLayoutParams.x and y are still 0 here, so the pointer centre starts at the
            // anchored corner.
            switch (MainActivity.pointerAnchorMode) {
                case 1:
                    if (!SettingActivity.isRightPosition) {
                        // RIGHT gravity measures x from the right edge. The pointer centre's
                        // screen X is therefore width minus offset minus half its width. Example:
                        // on a 1080-wide screen, with x=100 and a 40-wide pointer, pointerX is
                        // 1080-100-20=960.
                        MainActivity.pointerX = maxPointerX - pointLayoutParams.x - halfPointerWidth;
                        MainActivity.pointerY = pointLayoutParams.y + halfPointerHeight;
                    } else {
                        MainActivity.pointerX = pointLayoutParams.x + halfPointerWidth;
                        MainActivity.pointerY = pointLayoutParams.y + halfPointerHeight;
                    }
                    break;
                // Example with the pad on the left: screen 1080 by 2340, status bar 63, pointer 40
                // by 40 at x=0 and y=0 gives pointerX 1080-0-20=1060 and pointerY 2403-0-20=2383.
                case 3:
                    if (!SettingActivity.isRightPosition) {
                        MainActivity.pointerX = maxPointerX - pointLayoutParams.x - halfPointerWidth;
                        MainActivity.pointerY = maxPointerY - pointLayoutParams.y - halfPointerHeight;
                    } else {
                        MainActivity.pointerX = pointLayoutParams.x + halfPointerWidth;
                        MainActivity.pointerY = maxPointerY - pointLayoutParams.y - halfPointerHeight;
                    }
                    break;
            }
            // Negative results are replaced with a fixed 18 so pointerX and pointerY are never
            // negative.
            if (MainActivity.pointerX < 0) MainActivity.pointerX = 18;
            if (MainActivity.pointerY < 0) MainActivity.pointerY = 18;

            // Setting offsets here moves nothing on screen by itself. Only the pad and the fixed
            // pad are pushed to the WindowManager, through message 9 below.
            pointLayoutParams.x = 0;
            pointLayoutParams.y = 0;
            // Example: with scaleY about 1.001 on a 2340-high screen, both pads start about 500
            // pixels above the bottom edge.
            touchPadLayoutParams.x = (int) (100 * scaleX);
            touchPadLayoutParams.y = (int)(scaleY * 500f);
            fixedLayoutParams.x = 0;
            fixedLayoutParams.y = (int)(scaleY *500f);

            onOffLayoutParams.x = 0;
            onOffLayoutParams.y = 0;
            touchsLayoutParams.x = 0;
            touchsLayoutParams.y = 0;

            // Message 9 is handled later on the handler's thread, after this method returns and
            // the visibility changes below are made.
            handler.sendEmptyMessage(9);
            // After a start only the fixed pad shows. The pad and the pointer appear when the
            // collapse button is pressed.
            MainActivity.touchsView.setVisibility(View.GONE);
            MainActivity.onOffView.setVisibility(View.GONE);
            MainActivity.pointerView.setVisibility(View.GONE);
            MainActivity.touchPadView.setVisibility(View.GONE);
            MainActivity.fixedPadView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Reached only when every view was added and every setup step passed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The overlays go with the service, as the off button removes them.
        btnOff.callOnClick();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * The return value is false except when a down event has more than one pointer, so the touched
     * view's own onTouchEvent still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getAction is compared without masking. Multi-touch actions such as ACTION_POINTER_DOWN
        // never match the cases below and fall to default.
        action = event.getAction();
        pointerCount = event.getPointerCount();

        switch (action) {


            case MotionEvent.ACTION_DOWN:
                // Only a single-finger down records a start point; otherwise the event is reported
                // as consumed and the previous start values stay.
                if (pointerCount != 1)
                    return true;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                maxPointerX = screenWidth;
                // Recomputed on every touch-down from the touch point: the screen Y of the touched
                // view's bottom edge plus the pad's y offset. ACTION_UP uses it as the bottom
                // reference when pointerAnchorMode is 3.
                maxPointerY = event.getRawY() + v.getHeight() - event.getY() + touchPadLayoutParams.y;
                touchPadMaxX = (int) (screenWidth - TouchLayout.getWidth());
                touchPadMaxY = (int) (screenHeight - TouchLayout.getHeight());
                fixedMaxX = (int) (screenWidth - FixedLayout.getWidth());
                fixedMaxY = (int) (screenHeight - FixedLayout.getHeight());
                pointMaxX = (int) (screenWidth - PointLayout.getWidth());
                pointMaxY = (int) (screenHeight - PointLayout.getHeight());
                // Example with the pad on the left and a fixed layout 120 wide: a touch at raw x
                // 100 is in the fixed area and one at 300 is not. On the right, with a 1080-wide
                // screen, the test is x below 960.
                if (!SettingActivity.isRightPosition) {
                    if (lastRawX > FixedLayout.getWidth())
                        inFixedArea = false;
                    else inFixedArea = true;
                } else {
                    if (lastRawX < fixedMaxX)
                        inFixedArea = false;
                    else inFixedArea = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting in the fixed area or in pad-moving mode leaves the stored pointer
                // coordinates unchanged.
                if (inFixedArea||!MainActivity.isMousePadMode)
                    break;
                // MainActivity receives the pointer centre only on lift, computed from the
                // pointer's final offsets, not during moves.
                switch (MainActivity.pointerAnchorMode) {
                    case 1:
                        if (!SettingActivity.isRightPosition) {
                            MainActivity.pointerX = maxPointerX - pointLayoutParams.x - halfPointerWidth;
                            // In top-anchored mode the status bar height is added here but not in
                            // onStartCommand, so the two give different pointerY values for the
                            // same position.
                            MainActivity.pointerY = pointLayoutParams.y + statusBarHeight + halfPointerHeight;
                        } else {
                            MainActivity.pointerX = pointLayoutParams.x + halfPointerWidth;
                            MainActivity.pointerY = pointLayoutParams.y + statusBarHeight + halfPointerHeight;
                        }
                        break;
                    case 3:
                        if (!SettingActivity.isRightPosition) {
                            MainActivity.pointerX = maxPointerX - pointLayoutParams.x - halfPointerWidth;
                            MainActivity.pointerY = maxPointerY - pointLayoutParams.y - halfPointerHeight;
                        } else {
                            MainActivity.pointerX = pointLayoutParams.x + halfPointerWidth;
                            // Example: a touch at raw Y 2000 on a 300-high view at view y 100,
                            // with pad y 500, gave maxPointerY 2000+300-100+500=2700. A pointer at
                            // y 600 with half height 20 then gives pointerY 2080.
                            MainActivity.pointerY = maxPointerY - pointLayoutParams.y - halfPointerHeight;
                        }
                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous MOVE, not from the down point, so each event
                // moves things only by the step since the last one.
                deltaX = lastRawX - event.getRawX();
                deltaY = lastRawY - event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (!inFixedArea) {
                    if(MainActivity.isMousePadMode) {
                        // Signs depend on the anchor. With the pad on the left the pointer's x
                        // counts from the right, so a finger moving right (deltaX -20) gives x +=
                        // -20, and the pointer moves right. With bottom anchoring y counts upward,
                        // so y += deltaY moves it with the finger; top anchoring needs y -=
                        // deltaY.
                        switch (MainActivity.pointerAnchorMode) {
                            case 1:
                                if (!SettingActivity.isRightPosition) {
                                    pointLayoutParams.x += deltaX;
                                    pointLayoutParams.y -= deltaY;
                                } else {
                                    pointLayoutParams.x -= deltaX;
                                    pointLayoutParams.y -= deltaY;
                                }
                                break;
                            case 3:
                                if (!SettingActivity.isRightPosition) {
                                    pointLayoutParams.x += deltaX;
                                    pointLayoutParams.y += deltaY;
                                } else {
                                    pointLayoutParams.x -= deltaX;
                                    pointLayoutParams.y += deltaY;
                                }
                                break;
                        }
                        // Adding a float delta to the int offset truncates, dropping the fraction
                        // on each move: x=10 with deltaX 2.7 becomes 12. The offset is then kept
                        // within 0 to pointMaxX and 0 to pointMaxY.
                        if (pointLayoutParams.x < 0) pointLayoutParams.x = 0;
                        if (pointLayoutParams.x > pointMaxX) pointLayoutParams.x = pointMaxX;
                        if (pointLayoutParams.y < 0) pointLayoutParams.y = 0;
                        if (pointLayoutParams.y > pointMaxY) pointLayoutParams.y = pointMaxY;
                        windowManager.updateViewLayout(MainActivity.pointerView, pointLayoutParams);
                    }else{
                        // Moving the pad itself: with the pad anchored right, x counts from the
                        // right edge, so x += deltaX follows the finger. y counts upward from the
                        // bottom, so y += deltaY moves the pad up when the finger moves up.
                        if (SettingActivity.isRightPosition) {
                            touchPadLayoutParams.x += deltaX;
                            touchPadLayoutParams.y += deltaY;
                        } else {
                            touchPadLayoutParams.x -= deltaX;
                            touchPadLayoutParams.y += deltaY;
                        }
                        if (touchPadLayoutParams.x < 0) touchPadLayoutParams.x = 0;
                        if (touchPadLayoutParams.x > touchPadMaxX) touchPadLayoutParams.x = touchPadMaxX;
                        if (touchPadLayoutParams.y < 0) touchPadLayoutParams.y = 0;
                        if (touchPadLayoutParams.y > touchPadMaxY) touchPadLayoutParams.y = touchPadMaxY;
                        windowManager.updateViewLayout(MainActivity.touchPadView, touchPadLayoutParams);
                    }

                } else {
                    // The fixed pad moves only vertically; its x never changes here. It is kept
                    // between 0 and fixedMaxY.
                    fixedLayoutParams.y += deltaY;
                    if (fixedLayoutParams.y < 0) fixedLayoutParams.y = 0;
                    if (fixedLayoutParams.y > fixedMaxY) fixedLayoutParams.y = fixedMaxY;
                    windowManager.updateViewLayout(MainActivity.fixedPadView, fixedLayoutParams);
                }

                break;

            default:
                break;
        }

        // Returning false lets the view's own touch handling continue after this listener.
        return false;

    }


    /**
     * Created with no Looper argument, so it runs on the thread that builds the service, and the
     * runnable in case 21 posts to that thread too.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Most cases come in pairs: the first removes any pending partner and posts it 100 ms
            // later, so repeated presses collapse to one, and the partner just clears its own
            // queue. Messages with no case still reach the line after the switch.
            switch (msg.what) {
                case 9:
                    // Applies the starting offsets that onStartCommand set for the pad and the
                    // fixed pad.
                    windowManager.updateViewLayout(MainActivity.touchPadView, touchPadLayoutParams);
                    windowManager.updateViewLayout(MainActivity.fixedPadView, fixedLayoutParams);
                    break;
                case 15:
                    handler.removeMessages(16);
                    handler.sendEmptyMessageDelayed(16, 100);
                    break;
                case 16:
                    handler.removeMessages(16);
                    break;
                case 3:
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(4, 100);
                    break;
                case 4:
                    handler.removeMessages(4);
                    break;

                case  5:
                    handler.removeMessages(6);
                    handler.sendEmptyMessageDelayed(6, 100);
                    break;
                case  6:
                    handler.removeMessages(4);
                    break;

                case 7:
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8,100);
                    break;
                case 8:
                    handler.removeMessages(8);
                    break;

                case 10:
                    handler.removeMessages(11);
                    handler.sendEmptyMessageDelayed(11, 100);
                    break;
                case 11:
                    handler.removeMessages(11);
                    break;
                case 12:
                    handler.removeMessages(13);
                    handler.sendEmptyMessageDelayed(13, 100);
                    break;
                case 13:
                    handler.removeMessages(13);
                    break;
                case 14:
                    // Message 14 only resets touchState.
                    touchState=0;
                    break;
                case 21:
                    // A new Handler on this same thread runs the reset of MainActivity.ai 100 ms
                    // later, instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.ai = -1;
                        }
                    },100);
                    break;
                case 22:
                    // Message 22 polls every 100 ms until MainActivity.bG becomes true, then stops
                    // and clears both bG and bH.
                    if(!MainActivity.bG) {
                        handler.removeMessages(22);
                        handler.sendEmptyMessageDelayed(22, 100);
                    }else {handler.removeMessages(22);
                        MainActivity.bG=false;
                        MainActivity.bH=false;
                    }
                    break;

            }
            // Runs after every message, handled or not, including message 0 from the LL_btnChoiced
            // tap.
            MainActivity.ah = true;
        }

    };

}
