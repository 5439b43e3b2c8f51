/*
 * Single-method listener that receives a region and a language string together.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.language;

public interface OnVelviVioChanged {
    void onChanged(String region,String language);
}
