package app.search11;

/**
 * SettingsPackages' companion object; nothing calls a member of it.
 */
public final class SettingsPackagesCompanion {
}
