/*
 * Empty interface with no members, so implementing it requires nothing.
 */
package com.miui.launcher.overlay.server.pane;

public interface PaneListener {

}
