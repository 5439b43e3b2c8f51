/*
 * Holds the package names of the settings and contacts apps. The constructor sets stock Android
 * defaults, and the public fields leave them open to change.
 */
package app.search11;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class SettingsPackages {
    /**
     * Shared companion instance, created when the class loads.
     */
    @NotNull
    public static final SettingsPackagesCompanion Companion = new SettingsPackagesCompanion();
    public final Context context;
    public String settingsPackage;
    public String contactsPackage;

    public SettingsPackages(Context context) {
        this.context = context;
        this.contactsPackage = "com.android.contacts";
        this.settingsPackage = "com.android.settings";
    }

    public final String getContactsPackage() {
        return this.contactsPackage;
    }

    public final String getSettingsPackage() {
        return this.settingsPackage;
    }
}
