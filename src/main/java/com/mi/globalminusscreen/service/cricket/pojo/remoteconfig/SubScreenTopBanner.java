/*
 * Mutable holder for a top banner made of one action URL, one icon URL and a list of further
 * Banner entries. Accessors only read or write the fields between paired MethodRecorder calls with
 * a shared id, and their names keep the underscores of the fields.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class SubScreenTopBanner {

    private String url_action;
    private String url_icon;
    /**
     * Null until set. The getter returns this same list reference, so edits made through it change
     * this object.
     */
    private List<Banner> more_banner;

    public SubScreenTopBanner() {
    }

    public List<Banner> getMore_banner() {
        MethodRecorder.i(13947);
        List<Banner> moreBanner = more_banner;
        MethodRecorder.o(13947);
        return moreBanner;
    }

    public String getUrl_action() {
        MethodRecorder.i(13943);
        String urlAction = url_action;
        MethodRecorder.o(13943);
        return urlAction;
    }

    public String getUrl_icon() {
        MethodRecorder.i(13945);
        String urlIcon = url_icon;
        MethodRecorder.o(13945);
        return urlIcon;
    }

    public void setMore_banner(List<Banner> moreBanner) {
        MethodRecorder.i(13948);
        more_banner = moreBanner;
        MethodRecorder.o(13948);
    }

    public void setUrl_action(String urlAction) {
        MethodRecorder.i(13944);
        url_action = urlAction;
        MethodRecorder.o(13944);
    }

    public void setUrl_icon(String urlIcon) {
        MethodRecorder.i(13946);
        url_icon = urlIcon;
        MethodRecorder.o(13946);
    }
}
