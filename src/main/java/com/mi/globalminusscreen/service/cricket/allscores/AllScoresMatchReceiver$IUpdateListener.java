package com.mi.globalminusscreen.service.cricket.allscores;

/**
 * Declares no methods; only the type itself is used.
 */
public interface AllScoresMatchReceiver$IUpdateListener {
}
