package p.haeg.adapters;

/**
 * Lists two missing-permission outcomes and the all-granted case; getAll returns a new array in
 * declaration order.
 */
public enum PermissionStatus {
    MISSING_INTERNET_PERMISSION,
    MISSING_EXTERNAL_STORAGE_PERMISSION,
    HAVE_ALL_PERMISSIONS;

    PermissionStatus() {}

    public static PermissionStatus[] getAll() {
        return new PermissionStatus[]{
                MISSING_INTERNET_PERMISSION,
                MISSING_EXTERNAL_STORAGE_PERMISSION,
                HAVE_ALL_PERMISSIONS
        };
    }
}
