package app.homeheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.AboutIxbeNoActivity;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.settings.PASettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The minus-one screen's header: its menu icon opens the settings menu, whose rows open service management and About. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchHeaderViewTest {

    /** The minus-one screen, as the app's icon opens it on a first start. */
    public static Activity openMinusOneScreen() throws InterruptedException {
        WidgetTestHost.firstStart();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The rows' words of the menu that a header's button has just shown. */
    public static List<String> shownMenu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) popup.getContentView();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            words.add(((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return words;
    }

    /** Taps the shown menu's row at position and returns the screen that it started. */
    private static Intent tapRow(int position) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the row starts counts
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView();
        rows.performItemClick(rows.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        assertTrue(!popup.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("declared: " + started, app.getPackageManager().resolveActivity(started, 0));
        return started;
    }

    @Test
    public void menuIconShowsTheSettingsMenuWhoseRowsOpenServiceManagementAndAbout() throws InterruptedException {
        Activity screen = openMinusOneScreen();

        screen.findViewById(R.id.controller_menu_icon).performClick();
        assertEquals(List.of("Service management", "About"), shownMenu());
        assertEquals(PASettingActivity.class.getName(), tapRow(0).getComponent().getClassName());

        screen.findViewById(R.id.controller_menu_icon).performClick();
        Intent about = tapRow(1);
        assertEquals(AboutIxbeNoActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("setting", about.getStringExtra("from"));
    }
}
