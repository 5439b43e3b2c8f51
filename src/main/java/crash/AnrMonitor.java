/*
 * Turns ANR catching on and off through an AnrSignalHandler as the StartStopController starts and
 * stops. It also offers a static helper that renames a file and hands a summary to
 * ActivityManager. onStart does nothing unless enabled is set. onStop disables whatever handler
 * exists, even if enabled has been cleared since.
 */
package crash;

import android.app.ActivityManager;
import android.text.TextUtils;

import app.ads.Strings;
import app.ads.Strings;
import com.mi.globalminusscreen.ad.AdEventAdapter;
import app.sdk.host.AppContext;
import control.StartStopController;

import com.miui.ixnefen.anr.AnrSignalHandler;

import java.io.File;

import java.nio.charset.StandardCharsets;

public final class AnrMonitor extends StartStopController {
    public volatile boolean enabled;
    public volatile long lastCheckTime;
    public volatile boolean started;
    public AnrSignalHandler signalHandler;

    /**
     * Renames the file to a name derived from its current one and, when a summary is
     * given, stores it as the process state summary.
     */
    public static File moveWithSummary(File file, String summary) {
        String name = file.getName();
        // An empty name deletes the file and yields null.
        if (TextUtils.isEmpty(name)) {
            file.delete();
            return null;
        }
        name = Strings.substringTrimEnd(5, 0, name);
        String path = Strings.appendAll(Strings.newBuilderFrom(file.getParent()), File.separator, name);
        File target = new File(path);
        // An existing target is never overwritten; null also results when the rename fails.
        if (target.exists()) {
            return null;
        }
        if (!file.renameTo(target)) {
            return null;
        }
        // The summary is set only after a successful rename, encoded as UTF-8 bytes.
        if (!TextUtils.isEmpty(summary)) {
            byte[] summaryBytes = summary.getBytes(StandardCharsets.UTF_8);
            ((ActivityManager) AppContext.instance.app.getSystemService("activity")).setProcessStateSummary(summaryBytes);
        }
        return target;
    }

    @Override // control.StartStopController
    public final void onStart() {
        if (this.enabled) {
            // The handler is created lazily on the first enabled start and reused, so repeated
            // starts enable catching on the same handler.
            if (this.signalHandler == null) {
                this.signalHandler = new AnrSignalHandler(new AdEventAdapter(this, 16));
            }
            this.signalHandler.enableAnrCatch();
        }
    }

    @Override // control.StartStopController
    public final void onStop() {
        AnrSignalHandler anrSignalHandler = this.signalHandler;
        if (anrSignalHandler != null) {
            anrSignalHandler.disableAnrCatch();
        }
    }
}
