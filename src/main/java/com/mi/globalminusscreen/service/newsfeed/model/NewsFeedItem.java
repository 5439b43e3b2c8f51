/*
 * Holds the fields of one news-feed result: trace id, next-page, privacy and source strings, a
 * cpName, a list of NewsFeedItemBean documents, an int type and an OpCardBean. They are written
 * and read through plain setters and getters wrapped in MethodRecorder.i and .o calls. Unlike
 * FocalRegionsBean, it has no set-flags and does not implement Serializable, so an unset field
 * simply reads as null, or 0 for type.
 */
package com.mi.globalminusscreen.service.newsfeed.model;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class NewsFeedItem {
    private String traceId;
    private String nextPageUrl;
    private String privacyUrl;
    private String source;
    private String cpName;
    private List<NewsFeedItemBean> docs;
    /**
     * Defaults to 0 until setType is called, and nothing tells that apart from an explicit 0.
     */
    private int type;
    private OpCardBean opCard;

    public String getCpName() {
        MethodRecorder.i(12362);
        String cpName = this.cpName;
        MethodRecorder.o(12362);
        return cpName;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this item's
     * docs; it is null until setDocs is called.
     */
    public List<NewsFeedItemBean> getDocs() {
        MethodRecorder.i(12368);
        List<NewsFeedItemBean> list = this.docs;
        MethodRecorder.o(12368);
        return list;
    }

    public String getNextPageUrl() {
        MethodRecorder.i(12356);
        String nextPageUrl = this.nextPageUrl;
        MethodRecorder.o(12356);
        return nextPageUrl;
    }

    public OpCardBean getOpCard() {
        MethodRecorder.i(12364);
        OpCardBean opCardBean = this.opCard;
        MethodRecorder.o(12364);
        return opCardBean;
    }

    public String getPrivacyUrl() {
        MethodRecorder.i(12358);
        String privacyUrl = this.privacyUrl;
        MethodRecorder.o(12358);
        return privacyUrl;
    }

    public String getSource() {
        MethodRecorder.i(12360);
        String source = this.source;
        MethodRecorder.o(12360);
        return source;
    }

    public String getTraceId() {
        MethodRecorder.i(12354);
        String traceId = this.traceId;
        MethodRecorder.o(12354);
        return traceId;
    }

    public int getType() {
        MethodRecorder.i(12366);
        int type = this.type;
        MethodRecorder.o(12366);
        return type;
    }

    public void setCpName(String cpName) {
        MethodRecorder.i(12363);
        this.cpName = cpName;
        MethodRecorder.o(12363);
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getDocs; passing null clears it.
     */
    public void setDocs(List<NewsFeedItemBean> list) {
        MethodRecorder.i(12369);
        this.docs = list;
        MethodRecorder.o(12369);
    }

    public void setNextPageUrl(String nextPageUrl) {
        MethodRecorder.i(12357);
        this.nextPageUrl = nextPageUrl;
        MethodRecorder.o(12357);
    }

    public void setOpCard(OpCardBean opCardBean) {
        MethodRecorder.i(12365);
        this.opCard = opCardBean;
        MethodRecorder.o(12365);
    }

    public void setPrivacyUrl(String privacyUrl) {
        MethodRecorder.i(12359);
        this.privacyUrl = privacyUrl;
        MethodRecorder.o(12359);
    }

    public void setSource(String source) {
        MethodRecorder.i(12361);
        this.source = source;
        MethodRecorder.o(12361);
    }

    public void setTraceId(String traceId) {
        MethodRecorder.i(12355);
        this.traceId = traceId;
        MethodRecorder.o(12355);
    }

    public void setType(int type) {
        MethodRecorder.i(12367);
        this.type = type;
        MethodRecorder.o(12367);
    }

    /**
     * Declares no fields or methods, so an OpCardBean carries no data of its own; getOpCard can
     * only show whether one was attached, by being non-null.
     */
    public static class OpCardBean {
    }
}
