/*
 * Mutable settings holder with defaults: mode 1, enabled true, limit 6.
 */
package config;

public final class ConfigOptions {
    public int mode = 1;

    public boolean enabled = true;

    public int limit = 6;
}
