/*
 * Gives access to the PermissionRequester that checks and requests permissions.
 */
package app.permission2;

public interface PermissionHost {
    PermissionRequester getChecker();
}
