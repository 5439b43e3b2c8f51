/*
 * Mutable holder for one countdown banner entry: a slug id, a title, a flag for showing a timer, a
 * link, and a title for a web view. It has no logic or validation. Each accessor reads or writes
 * one field between paired MethodRecorder calls with a shared id. CricketRemoteConfig keeps a list
 * of these under cricketTournamentCountDown.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

public class CricketCountDownBanner {
    /**
     * Free-form string: nothing in this class checks its format or uniqueness.
     */
    private String slugID;
    private String bannerTitle;
    /**
     * Stays false until setShowTimer(true) is called, because Java defaults boolean fields to
     * false.
     */
    private boolean showTimer;
    private String link;
    private String webViewTitle;

    public String getBannerTitle() {
        MethodRecorder.i(13909);
        String bannerTitle = this.bannerTitle;
        MethodRecorder.o(13909);
        return bannerTitle;
    }

    public String getLink() {
        MethodRecorder.i(13913);
        String link = this.link;
        MethodRecorder.o(13913);
        return link;
    }

    public String getSlugID() {
        MethodRecorder.i(13907);
        String slugID = this.slugID;
        MethodRecorder.o(13907);
        return slugID;
    }

    public String getWebViewTitle() {
        MethodRecorder.i(13915);
        String webViewTitle = this.webViewTitle;
        MethodRecorder.o(13915);
        return webViewTitle;
    }

    public boolean isShowTimer() {
        MethodRecorder.i(13911);
        boolean showTimer = this.showTimer;
        MethodRecorder.o(13911);
        return showTimer;
    }

    public void setBannerTitle(String bannerTitle) {
        MethodRecorder.i(13910);
        this.bannerTitle = bannerTitle;
        MethodRecorder.o(13910);
    }

    public void setLink(String link) {
        MethodRecorder.i(13914);
        this.link = link;
        MethodRecorder.o(13914);
    }

    public void setShowTimer(boolean showTimer) {
        MethodRecorder.i(13912);
        this.showTimer = showTimer;
        MethodRecorder.o(13912);
    }

    public void setSlugID(String slugID) {
        MethodRecorder.i(13908);
        this.slugID = slugID;
        MethodRecorder.o(13908);
    }

    public void setWebViewTitle(String webViewTitle) {
        MethodRecorder.i(13916);
        this.webViewTitle = webViewTitle;
        MethodRecorder.o(13916);
    }
}
