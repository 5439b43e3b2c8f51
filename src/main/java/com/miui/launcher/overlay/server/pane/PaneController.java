/*
 * Marker interface with no methods; StateManager casts each entry to PaneProgressController.
 */
package com.miui.launcher.overlay.server.pane;

public interface PaneController {
}
