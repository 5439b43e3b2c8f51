package com.miui.launcher.overlay.server.pane;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SlidingPaneWindow$WindowGravity {
}
