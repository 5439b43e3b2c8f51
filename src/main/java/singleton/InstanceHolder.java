/*
 * Volatile static field holds the shared NewsfeedConfig subclass that SingletonAccess creates.
 */
package singleton;

import network.NewsfeedConfig;

public final class InstanceHolder extends NewsfeedConfig {
    public static volatile InstanceHolder instance;
}
