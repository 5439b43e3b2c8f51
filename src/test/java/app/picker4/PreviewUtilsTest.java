package app.picker4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The install/download dialog that a widget of a missing app or an undownloaded MAML widget opens. */
@RunWith(AppTestRunner.class)
public class PreviewUtilsTest {

    private static final DialogCallback NONE = new DialogCallback() {
        @Override public void onSure() {}
        @Override public void onCancel() {}
    };

    private static String tipsOf(int dialogType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewUtils.showAppInstallDialog(activity, "Clock", null, dialogType, NONE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.widgetTipsTextView)).getText().toString();
    }

    /** The tips are formatted with the widget's name, for the app (type 1) and the MAML (type 2) text alike. */
    @Test
    public void installTipsNameTheWidget() {
        assertEquals("Install the app to use Clock", tipsOf(1));
        assertEquals("Download Clock to use it", tipsOf(2));
    }
}
