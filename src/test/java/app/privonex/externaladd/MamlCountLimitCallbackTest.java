package app.privonex.externaladd;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import app.settings.SystemSettingsManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The count-limit step of a widget added from outside (ExternalAddHelper.addExternalItem), whose caller waits on the result queue. */
@RunWith(AppTestRunner.class)
public class MamlCountLimitCallbackTest {

    /** A locked home screen refuses the add: the caller, woken by the false result, reads the reason "1". */
    @Test
    public void aLockedHomeScreenGivesItsReasonWithTheResult() {
        PAApplication app = (PAApplication) RuntimeEnvironment.getApplication();
        Ref.ObjectRef<String> status = new Ref.ObjectRef<>();
        status.element = "0";
        List<String> statusWhenWoken = new ArrayList<>();
        Ref.ObjectRef<ArrayBlockingQueue<Boolean>> results = new Ref.ObjectRef<>();
        results.element = new ArrayBlockingQueue<Boolean>(1) {
            @Override
            public boolean offer(Boolean result) {
                statusWhenWoken.add(status.element);
                return super.offer(result);
            }
        };
        Settings.System.putInt(app.getContentResolver(), MiuiSettingsCompat.System.MIUI_HOME_LOCK_SCREEN_CELLS, 1);
        SystemSettingsManager.INSTANCE.refreshScreenCellsLocked(app);
        try {
            new MamlCountLimitCallback(new Ref.IntRef(), new Ref.IntRef(), app, new MaMlItemInfo(),
                    "com.android.thememanager", results, status, null, null).onCountLimitComplete(null);
        } finally {
            Settings.System.putInt(app.getContentResolver(), MiuiSettingsCompat.System.MIUI_HOME_LOCK_SCREEN_CELLS, 0);
            SystemSettingsManager.INSTANCE.refreshScreenCellsLocked(app);
        }
        assertEquals(List.of("1"), statusWhenWoken);
        assertEquals(Boolean.FALSE, results.element.poll());
    }
}
