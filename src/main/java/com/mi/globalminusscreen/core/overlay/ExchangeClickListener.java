package com.mi.globalminusscreen.core.overlay;

/**
 * The overlay configuration that IAssistantOverlayWindow.getOverlayConfig returns. No caller names a
 * member of it.
 */
public interface ExchangeClickListener {
}
