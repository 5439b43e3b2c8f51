// Stand-in for the Columbus SDK's ClickAreaInfo: where a click on an ad landed (view, coordinates, screen size,
// whether it hit the call-to-action or the content, the carousel page and the RTA product shown there).
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.RtaProductInfo;

public class ClickAreaInfo {
    private String clickArea;
    private int page = -1;
    private RtaProductInfo rtaProductInfo;
    private boolean contentArea;
    private boolean cta;
    private float rawX;
    private float rawY;
    private int screenHeight;
    private int screenWidth;
    private String viewName;
    private float x;
    private float y;

    public ClickAreaInfo() {
    }

    /** The clicked area as the player names it. */
    public ClickAreaInfo(String clickArea) {
        this.clickArea = clickArea;
    }

    public ClickAreaInfo setPage(int page) {
        this.page = page;
        return this;
    }

    public int getPage() {
        return page;
    }

    public RtaProductInfo getRtaProductInfo() {
        return rtaProductInfo;
    }

    public boolean isContentArea() {
        return contentArea;
    }

    public boolean isCta() {
        return cta;
    }

    public void setCta(boolean cta) {
        this.cta = cta;
    }

    public void setRawX(float rawX) {
        this.rawX = rawX;
    }

    public void setRawY(float rawY) {
        this.rawY = rawY;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRtaProductInfo(RtaProductInfo rtaProductInfo) {
        this.rtaProductInfo = rtaProductInfo;
    }

    public boolean isCtaOnly() {
        return cta;
    }
}
