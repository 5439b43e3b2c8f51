/*
 * Listener with a single callback, onPanelSizeChanged, which takes no arguments.
 */
package miuix.appcompat.app;

public interface AlertDialog$OnPanelSizeChangedListener {

	public abstract void onPanelSizeChanged();
}
