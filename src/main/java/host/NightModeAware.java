package host;

import com.mi.globalminusscreen.service.health.utils.PermissionHelper;

/**
 * An activity that routes runtime permission requests through its own PermissionHelper.
 */
public interface NightModeAware {
    PermissionHelper getPermissionHelper();
}
