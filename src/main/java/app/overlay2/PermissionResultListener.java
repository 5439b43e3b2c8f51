/*
 * A callback for permission results, including an overall granted flag.
 */
package app.overlay2;

public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, boolean permissionsGranted, String[] permissions, int[] grantResults);
}
