/*
 * Empty annotation type with no members; without @Retention it gets class-file retention by
 * default.
 */
package miuix.appcompat.internal.app.widget.actionbar;

public @interface ActionBarSecondaryTabBarType {
}
