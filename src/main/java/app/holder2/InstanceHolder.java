/*
 * Holds a single public, mutable static InstanceHolder reference, which starts null.
 */
package app.holder2;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
