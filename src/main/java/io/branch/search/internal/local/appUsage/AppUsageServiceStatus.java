/*
 * Immutable snapshot of the app-usage service state: an enabled flag, a default flag and an
 * integer permission, from which an allowed flag is derived once at construction.
 */
package io.branch.search.internal.local.appUsage;

public final class AppUsageServiceStatus {
    public final boolean enabled;
    public final boolean isDefault;
    public final int permission;

    /**
     * True when not default and enabled, or when default and permission equals 0; otherwise false.
     * Example: isDefault true, permission 3 gives false whatever enabled is.
     */
    public final boolean allowed;

    /**
     * With goldenState true this returns the derived allowed flag; with false it returns the raw
     * enabled flag.
     */
    public final boolean isAllowed(boolean goldenState) {
        if (goldenState) {
            return allowed;
        } else {
            return enabled;
        }
    }

    /**
     * The four checks cover every combination of isDefault and allowed, so UNKNOWN is never
     * returned here.
     */
    public final AppUsagePermission getUsageState() {
        if (!this.isDefault && this.allowed) {
            return AppUsagePermission.ALLOWED;
        }

        if (this.isDefault && this.allowed) {
            return AppUsagePermission.DEFAULT_ALLOWED;
        }

        if (!this.isDefault && !this.allowed) {
            return AppUsagePermission.NOT_ALLOWED;
        }

        if (this.isDefault && !this.allowed) {
            return AppUsagePermission.DEFAULT_NOT_ALLOWED;
        }

        return AppUsagePermission.UNKNOWN;
    }

    public AppUsageServiceStatus(boolean enabled, boolean isDefault, int permission) {
        this.enabled = enabled;
        this.isDefault = isDefault;
        this.permission = permission;
        boolean allowed;
        if (!isDefault && enabled) {
            allowed = true;
        } else if (isDefault && permission == 0) {
            allowed = true;
        } else {
            allowed = false;
        }

        this.allowed = allowed;
    }

    /**
     * Compares only enabled, isDefault and permission; allowed is derived from these, so leaving
     * it out does not change which objects are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AppUsageServiceStatus)) {
            return false;
        } else {
            AppUsageServiceStatus other = (AppUsageServiceStatus) o;
            if (this.enabled != other.enabled) {
                return false;
            } else if (this.isDefault != other.isDefault) {
                return false;
            } else {
                return this.permission == other.permission;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: enabled true, isDefault false, permission 0 gives (1*31+0)*31+0 = 961.
        int result = this.enabled ? 1 : 0;
        result = result * 31 + (this.isDefault ? 1 : 0);
        result = result * 31 + Integer.hashCode(this.permission);
        return result;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AppUsageServiceStatus(");
        builder.append("enabled=").append(this.enabled).append(", ");
        builder.append("isDefault=").append(this.isDefault).append(", ");
        builder.append("permission=").append(this.permission);
        builder.append(')');
        return builder.toString();
    }
}
