/*
 * Task2 that, when executed, passes itself to TaskExecutor wrapped in two DispatchRunnable layers;
 * at construction it builds a PreloadCache from the application instance.
 */
package app.boom;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.preload.PreloadCache;

import app.search2.DispatchRunnable;

import app.util4.TaskExecutor;

public final class PreloadTask extends Task2 {
    public final PreloadCache cache = new PreloadCache(PAApplication.getInstance());

    @Override
    public final void execute() {
        MethodRecorder.i(17896);
        TaskExecutor.execute(new DispatchRunnable(new DispatchRunnable(this, 4), 3));
        MethodRecorder.o(17896);
    }
}
