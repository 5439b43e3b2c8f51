package com.mi.globalminusscreen.service.top.apprecommend;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface AppRecommendReceiver$IUpdateListener {
}
