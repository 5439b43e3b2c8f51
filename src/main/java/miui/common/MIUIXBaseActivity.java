/*
 * Base activity on the miuix AppCompatActivity. Creation registers a receiver for region and
 * locale broadcasts, builds the permission helper and makes the status bar translucent, and
 * destruction unregisters the receiver. Content setup reapplies the window flags, and every launch
 * path stamps the package name into the Intent. This class differs from the androidx base in four
 * ways: receiver code 4, runnable code 23, a final permission-result handler, and no
 * onContentViewSet hook.
 */
package miui.common;

import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import host.NightModeAware;

import permission.PermissionRequester;

import miui.browser.branch.R;

import miuix.appcompat.app.AppCompatActivity;

import tasks.ActivityRunnable;

public abstract class MIUIXBaseActivity extends AppCompatActivity implements NightModeAware {
    public static final int DEFAULT_FLAGS;
    public final boolean immersiveEnabled = true;
    /**
     * Stays null until onCreate runs, and getPermissionHelper returns it as it is.
     */
    public PermissionRequester permissionHelper;
    /**
     * Kept so onDestroy unregisters the very instance that onCreate registered.
     */
    public TopBroadcastReceiver receiver;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void setContentView(int layoutResID) {
        // super installs the layout first, then applyWindowFlags sets up the navigation bar on
        // this window.
        super.setContentView(layoutResID);
        applyWindowFlags();
    }

    @Override
    public void setContentView(View view) {
        // This overload is not final, so an override that skips super also skips the flag setup.
        super.setContentView(view);
        applyWindowFlags();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowFlags();
    }

    @Override
    public final PermissionRequester getPermissionHelper() {
        return permissionHelper;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions from the framework's dispatch are swallowed, and the touch is reported as
        // unconsumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("miui.intent.action.MIUI_REGION_CHANGED");
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        receiver = new TopBroadcastReceiver(4);
        // Exported registration accepts broadcasts sent by other apps; it pairs with the
        // unregister in onDestroy.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        permissionHelper = new PermissionRequester(this);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        androidx.camera.core.c_2.M(window);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Gives long-press haptic feedback and adds nothing to the menu.
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null only if onCreate stopped before registering, so unregistering is
        // skipped then.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A false return from the helper, or a missing helper, sends the result on to super.
        if (permissionHelper == null || !permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside multi-window mode nothing is posted; inside it, an ActivityRunnable with code 23
        // goes to mainHandler.
        if (isInMultiWindowMode()) {
            final ActivityRunnable r = new ActivityRunnable(this, 23);
            app.finder.executors.SelleTecExecutors.mainHandler.execute(r);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Called on every onStart, so the task label and icon are rebuilt each time the activity
        // becomes visible.
        setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_finder_name), BitmapFactory.decodeResource(getResources(), R.drawable.selletec_ui_ic_search_launcher)));
    }

    @Override
    public final void startActivity(Intent intent) {
        // Every launch overload calls putAppIdExtra before super, so each Intent leaving the
        // activity carries the id.
        putAppIdExtra(intent);
        super.startActivity(intent);
    }

    @Override
    public final void startActivity(Intent intent, Bundle options) {
        putAppIdExtra(intent);
        super.startActivity(intent, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        putAppIdExtra(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        putAppIdExtra(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        putAppIdExtra(intent);
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public final void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        putAppIdExtra(intent);
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public final boolean startActivityIfNeeded(Intent intent, int requestCode) {
        putAppIdExtra(intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public final boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        putAppIdExtra(intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    public final void putAppIdExtra(Intent intent) {
        // The caller's own value under this key is never overwritten; null intents are skipped,
        // not rejected.
        if (intent != null && !intent.hasExtra("com.android.browser.application_id")) {
            intent.putExtra("com.android.browser.application_id", this.getPackageName());
        }
    }

    public final void applyWindowFlags() {
        // Always true, because the field is final and initialised to true.
        if (immersiveEnabled) {
            final Window window = getWindow();
            // Transparent navigation-bar colour together with FLAG_TRANSLUCENT_NAVIGATION lets
            // content extend under the navigation bar.
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            app.util4.StatusBarUtil.setLightBackground(window, false);
            getWindow();
        }
    }
}
