/*
 * Receives the requested permissions, their grant codes and a fromUser flag.
 */
package app.permission2;

public interface PermissionResultListener {
    void onPermissionResult(String[] permissions, int[] grantResults, boolean fromUser);
}
