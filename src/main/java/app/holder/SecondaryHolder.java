/*
 * Same shape as PrimaryHolder as a separate type: one volatile static instance field.
 */
package app.holder;

public final class SecondaryHolder extends BaseHolder {
    public static volatile SecondaryHolder instance;
}
