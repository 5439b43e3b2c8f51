package com.mi.globalminusscreen.core.view;

/**
 * A callback that IAssistantOverlayWindow.addCallback takes. No caller names a member of it.
 */
public interface Action {
}
