/*
 * Keeps per-user package records, with install and uninstall history, on top of abstract queries
 * and writes. Each state change reads the stored row with getPackage or getAllPackages, builds a
 * new LocalPackage with the changed fields and writes the whole row back through insertPackage or
 * insertPackages, relying on that write to replace the stored row. syncInstalledPackages
 * reconciles a full incoming list against storage, markInstalled, markUninstalled and
 * recordInstall handle single events, and clearStaleUsers drops users no longer known.
 */
package io.branch.search.internal.sqlite;

import android.util.Log;

import androidx.annotation.NonNull;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.logger.api.BranchLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class LocalPackageDao {

    @NonNull public abstract List<LocalPackage> getAllPackages();

    public abstract LocalPackage getPackage(String packageName, long userId);

    public abstract List<LocalPackage> getInstalledPackagesForUser(Long userId);

    public abstract void insertPackages(@NonNull List<LocalPackage> localPackages);

    public abstract void insertPackage(@NonNull LocalPackage localPackage);

    @NonNull public abstract List<LocalPackage> getInstalledPackages();

    public abstract void deleteForUser(long userId);

    /**
     * The observable source for "local_packages" yields only installed rows, through
     * getPackagesForFlow.
     */
    public FlowSyncer getLocalPackagesTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("local_packages", this::getPackagesForFlow);
    }

    /**
     * Only the installed flag and latest install time change; first install date, last uninstall
     * date and uninstall count are carried over from pack. A null pack, or one already installed,
     * is only logged and nothing is written.
     */
    public void markInstalled(LocalPackage pack, long timestamp) {
        if (pack == null) {
            AnalyticsLogger.logMessage("LocalPackageDAO",
                    "invoked markInstalled(...) but the package does not exist");
            return;
        }
        if (!pack.isInstalled) {
            insertPackage(new LocalPackage(pack.packageName, pack.userId, pack.originalName, pack.relabeledName,
                    true, pack.firstInstalledDate, timestamp, pack.uninstalledDate, pack.uninstallCount));
        } else {
            AnalyticsLogger.logMessage("LocalPackageDAO", "invoked markInstalled(...) but the package " +
                    "is already marked as installed");
        }
    }

    /**
     * Looks up the stored row for this package and user; when none exists the overload above logs
     * and returns.
     */
    public void markInstalled(String packageName, long userId, long installedAt) {
        markInstalled(getPackage(packageName, userId), installedAt);
    }

    public void markUninstalled(String packageName, long userId, long latestUninstalledAt) {
        LocalPackage pkg = getPackage(packageName, userId);

        if (pkg == null) {
            AnalyticsLogger.logMessage("LocalPackageDAO",
                    "invoked markUninstalled(...) but the package does not exist");
            return;
        }

        // Writes an uninstalled copy stamped with latestUninstalledAt and one more uninstall, e.g.
        // a count of 2 becomes 3; a row already uninstalled is only logged.
        if (pkg.isInstalled) {
            insertPackage(new LocalPackage(pkg.packageName, pkg.userId, pkg.originalName, pkg.relabeledName,
                    false, pkg.firstInstalledDate, pkg.installedDate, latestUninstalledAt, pkg.uninstallCount + 1));
        } else {
            AnalyticsLogger.logMessage("LocalPackageDAO", "invoked markUninstalled(...) but the package " +
                    "is already marked as uninstalled");
        }
    }

    /**
     * An existing row is reinstalled with the incoming installedDate only, so incoming names are
     * ignored; with no stored row inPkg is inserted as given. The lookup uses userId, not
     * inPkg.userId.
     */
    public void recordInstall(@NonNull LocalPackage inPkg, long userId) {
        LocalPackage dbPkg = getPackage(inPkg.packageName, userId);
        if (dbPkg != null) {
            markInstalled(dbPkg, inPkg.installedDate);
        } else {
            insertPackage(inPkg);
        }
    }

    /**
     * inPackages is changed in place and then written, so it must be mutable and the caller sees
     * it altered. All stored rows for userId are loaded, so incoming packages with no stored
     * row stay in the list and are inserted as new.
     */
    public void syncInstalledPackages(List<LocalPackage> inPackages, Long userId, long now) {
        // Objects.equals lets a null userId match rows whose user is null.
        List<LocalPackage> dbPackages = new ArrayList<>();
        for (LocalPackage storedPackage : getAllPackages()) {
            if (Objects.equals(userId, storedPackage.userId)) {
                dbPackages.add(storedPackage);
            }
        }

        // Packages missing from the incoming list are marked uninstalled; matching ones are
        // merged into the incoming list (or dropped from it when unchanged), which is then written.
        for (LocalPackage dbPackage : dbPackages) {
            // indexOf finds the incoming entry through LocalPackage.equals; it is recomputed on
            // each pass because earlier removals from inPackages shift the indices.
            int dbPkgIndex = inPackages.indexOf(dbPackage);
            // Absent from the incoming list and already uninstalled: nothing changes.
            if (dbPkgIndex == -1 && !dbPackage.isInstalled) {
                continue;
            }

            // This row is written at once rather than added to inPackages, with now as its
            // uninstall date and the uninstall count raised by one.
            if (dbPkgIndex == -1) {
                BranchLogger.debug("LocalPackageDAO", "Package " + dbPackage.packageName + " no longer installed.");
                LocalPackage uninstalledPackage = new LocalPackage(dbPackage.packageName, dbPackage.userId, dbPackage.originalName, dbPackage.relabeledName,
                        false, dbPackage.firstInstalledDate, dbPackage.installedDate, now, dbPackage.uninstallCount + 1);
                Log.e("ALEX", "Uninstalling (inserting) into local_packages: " + uninstalledPackage);
                insertPackage(uninstalledPackage);
            } else {
                if (dbPackage.isInstalled) {
                    LocalPackage newDbPkg;
                    LocalPackage newPkg = inPackages.get(dbPkgIndex);
                    boolean needsUpdate = false;
                    // needsUpdate is set when the relabeled name appears, disappears or changes,
                    // or when the original name differs.
                    if (newPkg.relabeledName == null && dbPackage.relabeledName != null) {
                        needsUpdate = true;
                    } else if (dbPackage.relabeledName == null && newPkg.relabeledName != null) {
                        needsUpdate = true;
                    } else if (dbPackage.relabeledName != null && !dbPackage.relabeledName.equals(newPkg.relabeledName)) {
                        needsUpdate = true;
                    } else if (!dbPackage.originalName.equals(newPkg.originalName)) {
                        needsUpdate = true;
                    }
                    // A renamed package keeps its stored install history and takes only the new
                    // names.
                    if (needsUpdate) {
                        newDbPkg = new LocalPackage(dbPackage.packageName, dbPackage.userId, newPkg.originalName, newPkg.relabeledName,
                                true, dbPackage.firstInstalledDate, dbPackage.installedDate, dbPackage.uninstalledDate, dbPackage.uninstallCount);
                        inPackages.set(dbPkgIndex, newDbPkg);
                    } else {
                        inPackages.remove(dbPkgIndex);
                    }
                } else {
                    // Not installed according to db: mark it installed again, keeping its history
                    // but taking the incoming latestInstalledAt timestamp.
                    LocalPackage newPkg = inPackages.get(dbPkgIndex);
                    // Example: stored uninstalled with count 1, incoming installedDate 500: the
                    // row written is installed, latest install 500, count still 1.
                    LocalPackage newDbPkg = new LocalPackage(newPkg.packageName, newPkg.userId, newPkg.originalName, newPkg.relabeledName,
                            true, dbPackage.firstInstalledDate, newPkg.installedDate, dbPackage.uninstalledDate, dbPackage.uninstallCount);
                    inPackages.set(dbPkgIndex, newDbPkg);
                }
            }
        }

        // What remains is new packages, renamed ones and reinstalled ones; unmatched stored rows
        // were already written in the loop.
        insertPackages(inPackages);
    }

    public void clearStaleUsers(@NonNull List<Long> knownUsers) {
        // A set, so each stale user is deleted once however many rows it owns.
        Set<Long> staleUserIds = new HashSet<>();
        List<LocalPackage> localPackages = getAllPackages();
        for (LocalPackage localPackage : localPackages) {
            if (!knownUsers.contains(localPackage.userId)) {
                staleUserIds.add(localPackage.userId);
            }
        }
        for (Long staleUserId : staleUserIds) {
            BranchLogger.debug("LocalPackageDAO", "clearPackagesForStaleUser Id: " + staleUserId);
            deleteForUser(staleUserId);
        }
    }

    private List<LocalPackage> getPackagesForFlow() {
        return getInstalledPackages();
    }
}
