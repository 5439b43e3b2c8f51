/*
 * Runs one of two actions picked by mode: for mode 0 it deletes a repository record and then hands
 * the same id to a callback, and for mode 1 it logs an analytics exit event, but only when
 * PrivacyConsent.needsPrivacyFlow() returns false.
 */
package widget;

import android.os.Bundle;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import androidx.core.util.Consumer;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;

/**
 * Runs one of two unrelated tasks chosen by mode. target and argument must have the types that
 * mode casts them to, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int mode;
    /**
     * Cast to DbRepositoryProvider in mode 0 and to String in mode 1, where it becomes the
     * exit_way value.
     */
    public final Object target;
    /**
     * Cast to Consumer in mode 0 and to String in mode 1, where it becomes from_name.
     */
    public final Object argument;
    /**
     * Passed as the id to delete and accept in mode 0, and sent as the duration text in mode 1.
     */
    public final long value;

    /**
     * The parameter order (target, value, argument, mode) differs from the order the fields are
     * declared in, so callers must follow this signature.
     */
    public TaskRunnable(Object target, long value, Object argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // There is no default branch, so any mode other than 0 or 1 does nothing.
        switch (this.mode) {
            case 0:
                ((DbRepositoryProvider) this.target).deleteById(this.value);
                ((Consumer) this.argument).accept(this.value);
                return;
            case 1:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = LogAndPrefShortcuts.bundleOf("name_second", "clean_second");
                    bundle.putString("exit_way", (String) this.target);
                    // The duration is the decimal form of value; for example, 1500 is sent as
                    // "1500".
                    bundle.putString("duration", String.valueOf(this.value));
                    bundle.putString("from_name", (String) this.argument);
                    AnalyticsTracker.getInstance().logEvent(bundle, "exit_second");
                    TrackReporter.trackItemClickCommon();
                    return;
                }
                return;
        }
    }
}
