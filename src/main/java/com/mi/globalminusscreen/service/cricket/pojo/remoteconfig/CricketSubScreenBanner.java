/*
 * Wraps one TopBanner from the utility subscreen package, not the SubScreenTopBanner in this
 * package. The field stays null until setTop_banner stores a reference, and the getter returns
 * that reference as it is.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.mi.globalminusscreen.service.utility.pojo.subscreen.TopBanner;
import com.miui.ixnefen.block.core.MethodRecorder;

public class CricketSubScreenBanner {
    private TopBanner top_banner;

    public CricketSubScreenBanner() {
    }

    public TopBanner getTop_banner() {
        MethodRecorder.i(13949);
        TopBanner topBanner = top_banner;
        MethodRecorder.o(13949);
        return topBanner;
    }

    public void setTop_banner(TopBanner topBanner) {
        MethodRecorder.i(13950);
        this.top_banner = topBanner;
        MethodRecorder.o(13950);
    }
}
