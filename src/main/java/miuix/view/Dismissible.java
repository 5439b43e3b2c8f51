/*
 * Declares a single dismiss callback for objects that can be dismissed.
 */
package miuix.view;

public interface Dismissible {
    void dismiss();
}
