/*
 * Overlay open and close listener type that DragController implements.
 */
package app.widget.drag;

import com.mi.globalminusscreen.core.overlay.IAssistantOverlayWindow;

public interface OverlayDragDelegate extends IAssistantOverlayWindow.OverlayOpenListener {
}
