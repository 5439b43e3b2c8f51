/*
 * Marker interface that declares no methods.
 */
package miuix.viewpager.widget;

public interface OnPageChangeListener {
}
