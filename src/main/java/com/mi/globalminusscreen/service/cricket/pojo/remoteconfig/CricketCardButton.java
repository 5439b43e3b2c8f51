/*
 * Mutable holder that pairs a button title with a button URL. Both stay null until set, and each
 * accessor reads or writes one field between MethodRecorder calls that share an id.
 * CricketRemoteConfig keeps a list of these.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

public class CricketCardButton {
    private String buttonTitle;
    private String buttonUrl;

    public String getButtonTitle() {
        MethodRecorder.i(13917);
        String buttonTitle = this.buttonTitle;
        MethodRecorder.o(13917);
        return buttonTitle;
    }

    public String getButtonUrl() {
        MethodRecorder.i(13919);
        String buttonUrl = this.buttonUrl;
        MethodRecorder.o(13919);
        return buttonUrl;
    }

    public void setButtonTitle(String buttonTitle) {
        MethodRecorder.i(13918);
        this.buttonTitle = buttonTitle;
        MethodRecorder.o(13918);
    }

    public void setButtonUrl(String buttonUrl) {
        MethodRecorder.i(13920);
        this.buttonUrl = buttonUrl;
        MethodRecorder.o(13920);
    }
}
