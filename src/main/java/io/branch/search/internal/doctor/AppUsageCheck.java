/*
 * Health check that maps the usage-stats app-op mode from BranchAppContext to a HealthRecord.
 * MODE_ALLOWED gives SUCCESS. MODE_DEFAULT gives WARNING if the runtime permission is granted and
 * ERROR if it is not. Any other mode gives ERROR, with a message that names the mode through
 * modeToString. The result is built and returned directly, without suspending.
 */
package io.branch.search.internal.doctor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.doctor.HealthRecord;
import io.branch.search.doctor.HealthStatus;
import io.branch.search.internal.util.BranchAppContext;

import kotlin.coroutines.Continuation;

/**
 * {@link DoctorCheck} implementation meant to check whether the app has the
 * permissions needed to access usage stats.
 */
public final class AppUsageCheck implements DoctorCheck {

    public final String name = "AppUsageStats Permissions";

    @NonNull @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public Object runCheck(@NonNull final BranchAppContext context,
                                           @NonNull final Continuation continuation) {
        // The mode is read once, and the switch picks the outcome from it.
        final int mode = context.getUsageStatsMode();
        switch (mode) {
            case android.app.AppOpsManager.MODE_ALLOWED: return new HealthRecord(HealthStatus.SUCCESS, null);
            // MODE_DEFAULT alone doesn't decide the outcome, so the runtime permission check
            // settles between WARNING and ERROR.
            case android.app.AppOpsManager.MODE_DEFAULT: {
                if (context.getUsageStatsPermission()
                        == android.content.pm.PackageManager.PERMISSION_GRANTED)
                    return new HealthRecord(HealthStatus.WARNING, "App usage return MODE_DEFAULT instead of MODE_ALLOWED,"
                            + " but runtime permission was granted");
                return new HealthRecord(HealthStatus.ERROR, "App usage return MODE_DEFAULT and runtime permission was not granted");
            }
            default: {
                return new HealthRecord(HealthStatus.ERROR, "App usage should return MODE_ALLOWED, but " + modeToString(context.getUsageStatsMode()) + " was returned");
            }
        }
    }

    @NonNull
    public final String modeToString(final int mode) {
        switch (mode) {
            case android.app.AppOpsManager.MODE_ALLOWED:
                return "MODE_ALLOWED";
            case android.app.AppOpsManager.MODE_DEFAULT:
                return "MODE_DEFAULT";
            case android.app.AppOpsManager.MODE_ERRORED:
                return "MODE_ERRORED";
            case android.app.AppOpsManager.MODE_IGNORED:
                return "MODE_IGNORED";
            // The literal 4 is matched as MODE_FOREGROUND, alongside the named AppOpsManager
            // constants.
            case 4 /* AppOpsManager.MODE_FOREGROUND */:
                return "MODE_FOREGROUND";
            // Any unrecognised value, for example 7, is shown as "Unknown(7)".
            default:
                return "Unknown(" + mode + ")";
        }
    }
}
