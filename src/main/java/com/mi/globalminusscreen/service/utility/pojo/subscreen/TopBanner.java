/*
 * Describes a banner by its action and icon URLs plus a list of further banner categories, held as
 * plain mutable fields whose accessors each call MethodRecorder.i and then MethodRecorder.o with a
 * shared number.
 */
package com.mi.globalminusscreen.service.utility.pojo.subscreen;

import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class TopBanner {
    private String url_action;
    private String url_icon;

    private List<Category> more_banner;

    /**
     * Hands back the stored list itself, not a copy; it is null unless setMore_banner has been
     * called.
     */
    public List<Category> getMore_banner() {
        MethodRecorder.i(12857);
        MethodRecorder.o(12857);
        return more_banner;
    }

    public String getUrl_action() {
        MethodRecorder.i(12853);
        MethodRecorder.o(12853);
        return url_action;
    }

    public String getUrl_icon() {
        MethodRecorder.i(12855);
        MethodRecorder.o(12855);
        return url_icon;
    }

    /**
     * Keeps the caller's list reference, so later edits on either side are shared.
     */
    public void setMore_banner(List<Category> more_banner) {
        MethodRecorder.i(12858);
        this.more_banner = more_banner;
        MethodRecorder.o(12858);
    }

    public void setUrl_action(String url_action) {
        MethodRecorder.i(12854);
        this.url_action = url_action;
        MethodRecorder.o(12854);
    }

    public void setUrl_icon(String url_icon) {
        MethodRecorder.i(12856);
        this.url_icon = url_icon;
        MethodRecorder.o(12856);
    }
}
