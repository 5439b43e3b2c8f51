/*
 * A NativeAdItem subclass that holds one site entry: numeric id, name, icon, package, link type
 * and link, source, impression and click tracking URL lists, and an origin code. It is a plain
 * mutable bean. Setters store values exactly as given, with no checks, and getters return the
 * stored references. Lists are therefore shared with whoever set them.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import com.mi.globalminusscreen.ad.NativeAdItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class InnerDspSiteItem extends NativeAdItem {
    private static final String TAG = "InnerAdItem";

    private int id;
    private String name;
    private String icon;
    private String pkg;
    /**
     * An int code stored without validation. It reads 0 until setLinkType is called.
     */
    private int linkType;
    private String link;
    private String source;
    /**
     * Both tracking lists are null until set. They are kept by reference, so outside changes to
     * the passed list show up here.
     */
    private List<String> impTrackUrl;
    private List<String> clickTrackUrl;
    /**
     * Defaults to 0 until setFrom is called.
     */
    private int from;

    public List<String> getClickTrackUrl() {
        MethodRecorder.i(15068);
        List<String> innerClickTrackUrl = clickTrackUrl;
        MethodRecorder.o(15068);
        return innerClickTrackUrl;
    }

    public int getFrom() {
        MethodRecorder.i(15070);
        int adFrom = from;
        MethodRecorder.o(15070);
        return adFrom;
    }

    /**
     * The hash is whatever getName returns. A null name gives a null hash, and two entries with
     * the same name get equal hashes. Because it goes through getName rather than the field, a
     * subclass overriding getName changes the hash as well.
     */
    public String getHash() {
        MethodRecorder.i(15072);
        String hash = getName();
        MethodRecorder.o(15072);
        return hash;
    }

    /**
     * Overrides the NativeAdItem accessor, so code holding the base type receives this entry's
     * icon string.
     */
    @Override
    public String getIcon() {
        MethodRecorder.i(15056);
        String innerIcon = icon;
        MethodRecorder.o(15056);
        return innerIcon;
    }

    public int getId() {
        MethodRecorder.i(15052);
        int innerId = id;
        MethodRecorder.o(15052);
        return innerId;
    }

    public List<String> getImpTrackUrl() {
        MethodRecorder.i(15066);
        List<String> innerImpTrackUrl = impTrackUrl;
        MethodRecorder.o(15066);
        return innerImpTrackUrl;
    }

    public String getLink() {
        MethodRecorder.i(15062);
        String innerLink = link;
        MethodRecorder.o(15062);
        return innerLink;
    }

    public int getLinkType() {
        MethodRecorder.i(15060);
        int innerLinkType = linkType;
        MethodRecorder.o(15060);
        return innerLinkType;
    }

    public String getName() {
        MethodRecorder.i(15054);
        String innerName = name;
        MethodRecorder.o(15054);
        return innerName;
    }

    public String getPkg() {
        MethodRecorder.i(15058);
        String innerPkg = pkg;
        MethodRecorder.o(15058);
        return innerPkg;
    }

    public String getSource() {
        MethodRecorder.i(15064);
        String innerSource = source;
        MethodRecorder.o(15064);
        return innerSource;
    }

    public void setClickTrackUrl(List<String> clickTrackUrl) {
        MethodRecorder.i(15069);
        this.clickTrackUrl = clickTrackUrl;
        MethodRecorder.o(15069);
    }

    public void setFrom(int from) {
        MethodRecorder.i(15071);
        this.from = from;
        MethodRecorder.o(15071);
    }

    public void setIcon(String icon) {
        MethodRecorder.i(15057);
        this.icon = icon;
        MethodRecorder.o(15057);

    }

    public void setId(int id) {
        MethodRecorder.i(15053);
        this.id = id;
        MethodRecorder.o(15053);
    }

    public void setImpTrackUrl(List<String> impTrackUrl) {
        MethodRecorder.i(15067);
        this.impTrackUrl = impTrackUrl;
        MethodRecorder.o(15067);
    }

    public void setLink(String link) {
        MethodRecorder.i(15063);
        this.link = link;
        MethodRecorder.o(15063);
    }

    public void setLinkType(int linkType) {
        MethodRecorder.i(15061);
        this.linkType = linkType;
        MethodRecorder.o(15061);
    }

    public void setName(String name) {
        MethodRecorder.i(15055);
        this.name = name;
        MethodRecorder.o(15055);
    }

    public void setPkg(String pkg) {
        MethodRecorder.i(15059);
        this.pkg = pkg;
        MethodRecorder.o(15059);
    }

    public void setSource(String source) {
        MethodRecorder.i(15065);
        this.source = source;
        MethodRecorder.o(15065);
    }
}
