/*
 * Holds the one RemoteConfigManager, created when this class first loads.
 */
package app.config2;

public abstract class InstanceHolder {
    public static final RemoteConfigManager instance = new RemoteConfigManager();
}
