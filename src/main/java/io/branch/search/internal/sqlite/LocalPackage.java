/*
 * Room entity for one app package under one user, keyed by package name and user id. It stores its
 * install state, install and uninstall dates, and uninstall count. As a ContentRow it also writes
 * itself into raw ContentValues for the local_packages table. There it adds four normalized name
 * columns that are not entity fields. equals and hashCode use only the two key fields.
 */
package io.branch.search.internal.sqlite;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer;

/**
 * The composite key makes the same package under two user ids two separate rows. The index lists
 * uninstall_count first, then uninstalled_date.
 */
@Entity(primaryKeys = {"package_name", "user_id"},
        indices = {
              @Index(value = {"uninstall_count", "uninstalled_date"})
        })
public class LocalPackage implements ContentRow {

  @ColumnInfo(name = "package_name")
  public final String packageName;
  @ColumnInfo(name = "user_id")
  public final Long userId;
  @ColumnInfo(name = "original_name")
  public final String originalName;
  @ColumnInfo(name = "relabeled_name")
  public final String relabeledName;
  @ColumnInfo(name = "is_installed")
  public final boolean isInstalled;
  @ColumnInfo(name = "first_installed_date")
  public final long firstInstalledDate;
  @ColumnInfo(name = "installed_date")
  public final long installedDate;
  @ColumnInfo(name = "uninstalled_date")
  public final long uninstalledDate;
  @ColumnInfo(name = "uninstall_count")
  public final long uninstallCount;

  @NonNull
  @Override
  public Table getFlowType() {
    // LocalPackagesSync writes a whole batch into the table of its first item.
    return Table.local_packages;
  }

  @Override
  public void fillValues(ContentValues cv) {
    cv.put("package_name", packageName);
    cv.put("user_id", userId);
    cv.put("original_name", originalName);
    // Each name is normalized twice. The true call fills the plain normalized column and the false
    // call fills the case_sensitive_ column. Both labels get this treatment, which makes four
    // derived columns.
    cv.put("normalized_name", TextNormalizer.normalize(originalName, true));
    cv.put("case_sensitive_normalized_name", TextNormalizer.normalize(originalName, false));
    cv.put("relabeled_name", relabeledName);
    cv.put("normalized_relabeled_name", TextNormalizer.normalize(relabeledName, true));
    cv.put("case_sensitive_normalized_relabeled_name", TextNormalizer.normalize(relabeledName, false));
    // The primitive boolean is boxed and stored as a Boolean in the ContentValues.
    cv.put("is_installed", isInstalled);
    cv.put("first_installed_date", firstInstalledDate);
    cv.put("installed_date", installedDate);
    cv.put("uninstalled_date", uninstalledDate);
    cv.put("uninstall_count", uninstallCount);
  }

  public LocalPackage(
      String packageName,
      Long userId,
      String originalName,
      String relabeledName,
      boolean isInstalled,
      long firstInstalledDate,
      long installedDate,
      long uninstalledDate,
      long uninstallCount
  ) {
    this.packageName = packageName;
    this.userId = userId;
    this.originalName = originalName;
    this.relabeledName = relabeledName;
    this.isInstalled = isInstalled;
    this.firstInstalledDate = firstInstalledDate;
    this.installedDate = installedDate;
    this.uninstalledDate = uninstalledDate;
    this.uninstallCount = uninstallCount;
  }

  @Override
  public boolean equals(Object obj) {
    // Compares only package name and user id, matching the primary key. Two snapshots of the same
    // app with different dates or install state are therefore equal. Both key fields must be
    // non-null on the argument, or this throws NullPointerException.
    if (obj instanceof LocalPackage) {
      LocalPackage local = (LocalPackage) obj;
      return local.packageName.equals(packageName)
              && local.userId.equals(userId);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals. Example: packageName "a" hashes to 97 and userId 0L
    // hashes to 0, giving 31 × 97 + 0 = 3007.
    return 31 * packageName.hashCode() + userId.hashCode();
  }

  @Override
  public String toString() {
    return "LocalPackage{"
            + "name='" + packageName + '\''
            + ", userId=" + userId
            + ", label='" + originalName + '\''
            + ", relabeledName='" + relabeledName +  '\''
            + ", isInstalled=" + isInstalled
            + ", firstInstalledDateSeconds=" + firstInstalledDate
            + ", latestInstalledDateSeconds=" + installedDate
            + ", latestUninstalledDateSeconds=" + uninstalledDate
            + ", uninstallCount=" + uninstallCount
            + '}';
  }


}
