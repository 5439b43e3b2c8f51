/*
 * Exposes ConfigInitializer.INSTANCE as the constant Companion, reachable through any LogHolder
 * type.
 */
package app.logging2;

import org.jetbrains.annotations.NotNull;

public interface LogHolder {
    @NotNull
    ConfigInitializer Companion = ConfigInitializer.INSTANCE;
}
