package com.mi.globalminusscreen.service.screentime.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.util4.Logger2;

import java.io.File;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The error handler that the screen-time pages launch their loads with (AbsDetailViewModel.loadData). */
@RunWith(AppTestRunner.class)
public class ScreenTimeBaseViewModelTest {

    /** Debug logging is on while the app's marker file is in external storage. */
    private static File marker() {
        return new File(Environment.getExternalStorageDirectory(), "gm_internal");
    }

    @Before
    public void debugLoggingOn() throws Exception {
        marker().getParentFile().mkdirs();
        marker().createNewFile();
        Logger2.refreshDebug();
    }

    @After
    public void debugLoggingOff() {
        marker().delete();
        Logger2.refreshDebug();
    }

    @Test
    public void failedLoadIsLoggedByTheViewModelsHandler() {
        CoroutineExceptionHandler handler =
                (CoroutineExceptionHandler) new ScreenTimeBaseViewModel().lazyValue.getValue();
        BuildersKt.launch(GlobalScope.INSTANCE, handler, CoroutineStart.UNDISPATCHED, (scope, continuation) -> {
            throw new IllegalStateException("load failed");
        });
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaseViewModel");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.startsWith("handle failure: java.lang.IllegalStateException: load failed"));
    }
}
