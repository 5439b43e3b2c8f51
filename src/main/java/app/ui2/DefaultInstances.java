/*
 * Holds two shared instances of a class that has no fields or methods of its own.
 */
package app.ui2;

public final class DefaultInstances {
    public static final DefaultInstances first = new DefaultInstances();
    public static final DefaultInstances second = new DefaultInstances();
}
