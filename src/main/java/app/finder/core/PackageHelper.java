/*
 * Contract for package queries and launches: checking installs, resolving a component by package,
 * class and action, starting an intent for a given user, and reloading.
 */
package app.finder.core;

import android.content.Intent;
import android.os.UserHandle;

public interface PackageHelper {

    public boolean isPackageInstalled(String packageName);

    public boolean canResolveComponent(String packageName, String className, String action);

    public boolean startIntentAsUser(String action, Intent intent, String userHandle, UserHandle user);

    public void reload();

}
