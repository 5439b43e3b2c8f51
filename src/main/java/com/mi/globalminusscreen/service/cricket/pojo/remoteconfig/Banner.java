/*
 * Plain mutable holder for one banner entry: an action URL, an icon URL, a flag for opening in a
 * browser, and a package and class name. It has no logic beyond field access. Each getter and
 * setter wraps a single read or write between paired MethodRecorder calls that share one id.
 * SubScreenTopBanner keeps a list of these.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

public class Banner {
    private String url_action;
    private String url_icon;
    /**
     * Stays false until setOpenInBrowser(true) is called, because Java defaults boolean fields to
     * false.
     */
    private boolean openInBrowser;
    private String packageName;
    private String className;

    public String getClassName() {
        MethodRecorder.i(13957);
        String className = this.className;
        MethodRecorder.o(13957);
        return className;
    }

    public String getPackageName() {
        MethodRecorder.i(13955);
        String packageName = this.packageName;
        MethodRecorder.o(13955);
        return packageName;
    }

    /**
     * Accessor names keep the underscore of the field, as in getUrl_action and setUrl_action,
     * rather than camel case.
     */
    public String getUrl_action() {
        MethodRecorder.i(13951);
        String urlAction = url_action;
        MethodRecorder.o(13951);
        return urlAction;
    }

    public String getUrl_icon() {
        MethodRecorder.i(13953);
        String urlIcon = url_icon;
        MethodRecorder.o(13953);
        return urlIcon;
    }

    public boolean isOpenInBrowser() {
        MethodRecorder.i(13959);
        boolean openInBrowser = this.openInBrowser;
        MethodRecorder.o(13959);
        return openInBrowser;
    }

    public void setClassName(String className) {
        MethodRecorder.i(13958);
        this.className = className;
        MethodRecorder.o(13958);
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        MethodRecorder.i(13960);
        this.openInBrowser = openInBrowser;
        MethodRecorder.o(13960);
    }

    public void setPackageName(String packageName) {
        MethodRecorder.i(13956);
        this.packageName = packageName;
        MethodRecorder.o(13956);
    }

    public void setUrl_action(String urlAction) {
        MethodRecorder.i(13952);
        url_action = urlAction;
        MethodRecorder.o(13952);
    }

    public void setUrl_icon(String urlIcon) {
        MethodRecorder.i(13954);
        url_icon = urlIcon;
        MethodRecorder.o(13954);
    }
}
