/*
 * Wraps a list of InnerDspSiteItem entries in a single sites field. The list is null until
 * setSites is called and is stored and returned by reference.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class InnerDspSitesItem {
    private List<InnerDspSiteItem> sites;

    public List<InnerDspSiteItem> getSites() {
        MethodRecorder.i(15043);
        List<InnerDspSiteItem> innerSites = sites;
        MethodRecorder.o(15043);
        return innerSites;
    }

    public void setSites(List<InnerDspSiteItem> sites) {
        MethodRecorder.i(15044);
        this.sites = sites;
        MethodRecorder.o(15044);
    }
}
