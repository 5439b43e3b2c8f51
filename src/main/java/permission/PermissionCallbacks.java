/*
 * Holds a granted and a denied action and, for a permission result array, runs exactly one of
 * them: the granted action only when the array is non-empty and every entry is 0
 * (PackageManager.PERMISSION_GRANTED), so an empty array runs the denied action.
 */
package permission;

public final class PermissionCallbacks {

    public final Runnable grantedAction;
    public final Runnable deniedAction;

    public PermissionCallbacks(Runnable grantedAction, Runnable deniedAction) {
        this.grantedAction = grantedAction;
        this.deniedAction = deniedAction;
    }

    public final void dispatchResult(int[] grantResults) {
        boolean allGranted = grantResults.length != 0;
        if (allGranted) {
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    allGranted = false;
                }
            }
        }

        if (allGranted) {
            grantedAction.run();
        } else {
            deniedAction.run();
        }

    }
}
