/*
 * Immutable pair of a package name and a backup link, filled from JSON by
 * PushUtils.parsePackageLinks.
 */
package app.ai;

public final class PackageLink {
    public final String packageName;
    public final String backupLink;

    public PackageLink(String packageName, String baseUrl) {
        this.packageName = packageName;
        this.backupLink = baseUrl;
    }
}
