package host;

import permission.PermissionRequester;

/**
 * An activity that routes runtime permission requests through its own PermissionRequester.
 */
public interface NightModeAware {
    PermissionRequester getPermissionHelper();
}
