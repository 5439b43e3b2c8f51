/*
 * Callback contract: implementers react once a pull gesture has completed.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.listener;

public interface OnPullListener {
    void onPull();
}
