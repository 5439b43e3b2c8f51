/*
 * Checks permissions, asks about rationale and sends requests; each request reports back through a
 * GrantResultHandler.
 */
package app.permission2;

public interface PermissionRequester {

    boolean shouldShowRationale(String permission);

    void requestPermissions(String[] permissions, GrantResultHandler handler);

    boolean hasPermission(String permission);
}
