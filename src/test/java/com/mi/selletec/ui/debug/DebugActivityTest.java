package com.mi.selletec.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import app.brs.BrsApi;
import app.delegate.FinderAppDelegate;

import finder.config.SearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The search's debug screen: open a link, edit a stored setting, and keep the mock server on a region change. */
@RunWith(AppTestRunner.class)
public class DebugActivityTest {

    @Test
    public void openUrlViewsTheTypedLink() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputUrl)).setText("https://example.org/x");
        activity.findViewById(R.id.openUrl).performClick();

        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals("https://example.org/x", viewed.getDataString());
    }

    @Test
    public void anExistingSettingKeepsItsTypeAndAnUnknownKeyIsNotWritten() {
        SharedPreferences prefs = (SharedPreferences) SearchConfig.getPrefs().delegate;
        prefs.edit().putInt("voice_input_switch", 2).putBoolean("flag", false).commit();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.remote_config_key);
        EditText value = activity.findViewById(R.id.remote_config_value);

        key.setText("voice_input_switch");
        value.setText("5");
        activity.findViewById(R.id.remote_config_confirm).performClick();
        key.setText("flag");
        value.setText("TRUE");
        activity.findViewById(R.id.remote_config_confirm).performClick();
        key.setText("missing");
        value.setText("1");
        activity.findViewById(R.id.remote_config_confirm).performClick();

        assertEquals(5, prefs.getInt("voice_input_switch", 0));
        assertEquals(true, prefs.getBoolean("flag", false));
        assertFalse(prefs.contains("missing"));
    }

    @Test
    public void textThatIsNoNumberLeavesANumberSettingAsItWas() {
        SharedPreferences prefs = (SharedPreferences) SearchConfig.getPrefs().delegate;
        prefs.edit().putInt("voice_input_switch", 2).commit();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.remote_config_key)).setText("voice_input_switch");
        ((EditText) activity.findViewById(R.id.remote_config_value)).setText("on");

        activity.findViewById(R.id.remote_config_confirm).performClick();

        assertEquals(2, prefs.getInt("voice_input_switch", 0));
    }

    @Test
    public void theMockServerSwitchedOnHereStaysTheHostWhenTheRegionChanges() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.mock_api).performClick();

        // what the app's region receiver runs on miui.intent.action.MIUI_REGION_CHANGED
        FinderAppDelegate.onRegionChanged();

        assertEquals("mock-api.example/mock/4011", BrsApi.getHost());
    }
}
