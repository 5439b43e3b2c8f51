package com.miui.launcher.overlay.server.pane;

public interface SwipeDetector$Listener {
}
