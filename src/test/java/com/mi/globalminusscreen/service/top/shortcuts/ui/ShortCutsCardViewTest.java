package com.mi.globalminusscreen.service.top.shortcuts.ui;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The minus-one screen's shortcuts card: a tap on a shortcut opens its app. */
@RunWith(AppTestRunner.class)
public class ShortCutsCardViewTest {

    @Test
    public void tappingAShortcutOpensItsApp() throws Exception {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        // the first of the card's default shortcuts (ShortCutsManager.defaultLaunches), installed; the app's
        // process-wide shortcuts manager and helper (made on an earlier test's application) and record of installed
        // packages go, as with a new process
        ShortCutsManager.instance = null;
        ShortCutsHelper.instance = null;
        AppUtils.onPackageChanged("com.whatsapp");
        installApp("com.whatsapp", "WhatsApp");
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        View item = null;
        // the card's first load waits half a second on the main thread
        for (int i = 0; i < 200 && (item == null || item.getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            item = shortcut(activity.findViewById(R.id.container), "com.whatsapp");
            Thread.sleep(50);
        }
        assertNotNull("the card never showed the shortcut", item);

        // a finger's tap at the middle of the shortcut, as the screen hands it down
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(application).getNextStartedActivity();
        assertNotNull("the tap opened nothing", started);
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"), started.getComponent());
    }

    /** The shown shortcut of the package: the view that the card listens on, tagged with its item. */
    private static View shortcut(View view, String packageName) {
        if (view.getId() == R.id.item_content && view.isShown() && view.getTag() instanceof FunctionLaunch
                && packageName.equals(((FunctionLaunch) view.getTag()).getPackageName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shortcut(((ViewGroup) view).getChildAt(i), packageName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
