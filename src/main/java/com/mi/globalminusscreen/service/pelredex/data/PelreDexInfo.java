/*
 * Holds a two-part record as plain mutable beans. A head carries status, message, time, version,
 * code and server. A data part carries a trace id and a list of documents, each document being a
 * NativeAdItem with display, link and tracking fields. Every accessor reads or writes one field
 * between a MethodRecorder entry and exit call that share the same number, and adds no checks,
 * copies or defaults. Unset fields keep Java defaults: 0 for numbers, and null for strings, lists
 * and nested beans.
 */
package com.mi.globalminusscreen.service.pelredex.data;

import com.mi.globalminusscreen.ad.NativeAdItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.widget.RecorderUtils;

/**
 * Only pairs a head with a data part. Neither part is created by default, so both getters return
 * null until set.
 */
public class PelreDexInfo {

    private HeadBean head;
    private DataBean data;

    /**
     * Each getter reads the field into a local, closes the recorder pair, then returns the local,
     * so the exit call runs before the value leaves the method.
     */
    public HeadBean getHead() {
        MethodRecorder.i(12653);
        HeadBean cur = head;
        MethodRecorder.o(12653);
        return cur;
    }

    /**
     * Setters store the reference as given, so passing null clears that part.
     */
    public void setHead(HeadBean head) {
        MethodRecorder.i(12654);
        this.head = head;
        MethodRecorder.o(12654);
    }

    public DataBean getData() {
        MethodRecorder.i(12655);
        DataBean cur = data;
        MethodRecorder.o(12655);
        return cur;
    }

    public void setData(DataBean data) {
        MethodRecorder.i(12656);
        this.data = data;
        MethodRecorder.o(12656);
    }

    /**
     * Static, so a head can be built without a PelreDexInfo instance. Its six fields are
     * independent; nothing here ties status to code.
     */
    public static class HeadBean {

        private int status;
        private String msg;
        /**
         * time is a long, so values beyond the int range fit; this code fixes no unit for it.
         */
        private long time;
        private String version;
        private int code;
        private String server;

        public int getStatus() {
            MethodRecorder.i(12595);
            int cur = status;
            MethodRecorder.o(12595);
            return cur;
        }

        public void setStatus(int status) {
            MethodRecorder.i(12596);
            this.status = status;
            MethodRecorder.o(12596);
        }

        public String getMsg() {
            MethodRecorder.i(12599);
            String cur = msg;
            MethodRecorder.o(12599);
            return cur;
        }

        public void setMsg(String msg) {
            MethodRecorder.i(12600);
            this.msg = msg;
            MethodRecorder.o(12600);
        }

        public long getTime() {
            MethodRecorder.i(12597);
            long cur = time;
            MethodRecorder.o(12597);
            return cur;
        }

        public void setTime(long time) {
            MethodRecorder.i(12598);
            this.time = time;
            MethodRecorder.o(12598);
        }

        public String getVersion() {
            MethodRecorder.i(12603);
            String cur = version;
            MethodRecorder.o(12603);
            return cur;
        }

        public void setVersion(String version) {
            MethodRecorder.i(12604);
            this.version = version;
            MethodRecorder.o(12604);
        }

        public int getCode() {
            MethodRecorder.i(12593);
            int cur = code;
            MethodRecorder.o(12593);
            return cur;
        }

        public void setCode(int code) {
            MethodRecorder.i(12594);
            this.code = code;
            MethodRecorder.o(12594);
        }

        public String getServer() {
            MethodRecorder.i(12601);
            String cur = server;
            MethodRecorder.o(12601);
            return cur;
        }

        public void setServer(String server) {
            MethodRecorder.i(12602);
            this.server = server;
            MethodRecorder.o(12602);
        }
    }

    /**
     * This is the type held in PelreDexDataCache.data, so the shared cache stores this part and
     * not the whole record.
     */
    public static class DataBean {

        private String traceId;
        /**
         * Though marked deprecated, viewType is still stored, read, written and printed by
         * toString.
         */
        @Deprecated
        private int viewType;
        /**
         * docs stays null until set, so readers get null rather than an empty list when nothing
         * was stored.
         */
        private List<DocsBean> docs;

        public String getTraceId() {
            MethodRecorder.i(12668);
            String cur = traceId;
            MethodRecorder.o(12668);
            return cur;
        }

        public void setTraceId(String traceId) {
            MethodRecorder.i(12669);
            this.traceId = traceId;
            MethodRecorder.o(12669);
        }

        public int getViewType() {
            MethodRecorder.i(12670);
            int cur = viewType;
            MethodRecorder.o(12670);
            return cur;
        }

        public void setViewType(int viewType) {
            MethodRecorder.i(12671);
            this.viewType = viewType;
            MethodRecorder.o(12671);
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * bean.
         */
        public List<DocsBean> getDocs() {
            MethodRecorder.i(12672);
            List<DocsBean> cur = docs;
            MethodRecorder.o(12672);
            return cur;
        }

        /**
         * Despite its name, this stores the docs list. DataBean has no setDocs, so this is the
         * only writer of docs.
         */
        public void setData(List<DocsBean> docs) {
            MethodRecorder.i(12673);
            this.docs = docs;
            MethodRecorder.o(12673);
        }

        @Override
        public String toString() {
            // Builds text such as DataBean{traceId='t1', viewType=0, docs=null}. A null traceId
            // prints as null inside the quotes, and docs uses the list's own toString. The same
            // number goes to newRecordedBuilder and to the closing MethodRecorder.o.
            String cur = RecorderUtils.newRecordedBuilder(12667, "DataBean{traceId='").append(traceId)
                    .append("', viewType=").append(viewType)
                    .append(", docs=").append(docs)
                    .append('}').toString();
            MethodRecorder.o(12667);
            return cur;
        }

        /**
         * Extends NativeAdItem, so a document can go wherever that type is expected. Its getIcon
         * and getTitle override the parent's, so parent code calling them reads these fields.
         */
        public static class DocsBean extends NativeAdItem {

            /**
             * The int id and the string docid are separate fields; this code relates them in no
             * way.
             */
            private int id;
            private int type;
            private String title;
            private String source;
            private String icon;
            private String sourceIcon;
            /**
             * url and the deepLink inside linkInfo are stored apart; this bean does not choose
             * between them.
             */
            private String url;
            private int imgCount;
            private String summary;
            private int duration;
            private int style;
            /**
             * timestamp is a long, and nothing here sets or checks its unit.
             */
            private long timestamp;
            private int playType;
            private int views;
            /**
             * themeColor is kept as a raw string, with no parsing or format check here.
             */
            private String themeColor;
            /**
             * linkInfo and extra are nested beans that stay null until set, so callers must check
             * them before reading deepLink or the tracking strings.
             */
            private LinkInfo linkInfo;
            private ExtraBean extra;
            /**
             * tags and imgs are held as given. imgCount is stored separately and not derived from
             * imgs, so the two can differ, for example imgCount 3 with imgs null.
             */
            private List<String> tags;
            private List<String> imgs;
            private String docid;

            public String getDocid() {
                MethodRecorder.i(12616);
                String cur = docid;
                MethodRecorder.o(12616);
                return cur;
            }

            public void setDocid(String docid) {
                MethodRecorder.i(12617);
                this.docid = docid;
                MethodRecorder.o(12617);
            }

            public int getDuration() {
                MethodRecorder.i(12634);
                int cur = duration;
                MethodRecorder.o(12634);
                return cur;
            }

            public void setDuration(int duration) {
                MethodRecorder.i(12635);
                this.duration = duration;
                MethodRecorder.o(12635);
            }

            public ExtraBean getExtra() {
                MethodRecorder.i(12646);
                ExtraBean cur = extra;
                MethodRecorder.o(12646);
                return cur;
            }

            public void setExtra(ExtraBean extra) {
                MethodRecorder.i(12647);
                this.extra = extra;
                MethodRecorder.o(12647);
            }

            /**
             * The hash is just the title, taken through getTitle. Two documents with the same
             * title give equal hashes, and a null title gives null.
             */
            public String getHash() {
                MethodRecorder.i(12652);
                String cur = getTitle();
                MethodRecorder.o(12652);
                return cur;
            }

            /**
             * Returns this bean's own icon field, and nothing from the parent class.
             */
            @Override
            public String getIcon() {
                MethodRecorder.i(12620);
                String cur = icon;
                MethodRecorder.o(12620);
                return cur;
            }

            public void setIcon(String icon) {
                MethodRecorder.i(12621);
                this.icon = icon;
                MethodRecorder.o(12621);
            }

            public int getId() {
                MethodRecorder.i(12612);
                int cur = id;
                MethodRecorder.o(12612);
                return cur;
            }

            public void setId(int id) {
                MethodRecorder.i(12613);
                this.id = id;
                MethodRecorder.o(12613);
            }

            public int getImgCount() {
                MethodRecorder.i(12624);
                int cur = imgCount;
                MethodRecorder.o(12624);
                return cur;
            }

            public void setImgCount(int imgCount) {
                MethodRecorder.i(12625);
                this.imgCount = imgCount;
                MethodRecorder.o(12625);
            }

            public List<String> getImgs() {
                MethodRecorder.i(12650);
                List<String> cur = imgs;
                MethodRecorder.o(12650);
                return cur;
            }

            public void setImgs(List<String> imgs) {
                MethodRecorder.i(12651);
                this.imgs = imgs;
                MethodRecorder.o(12651);
            }

            public LinkInfo getLinkInfo() {
                MethodRecorder.i(12644);
                LinkInfo cur = linkInfo;
                MethodRecorder.o(12644);
                return cur;
            }

            public void setLinkInfo(LinkInfo linkInfo) {
                MethodRecorder.i(12645);
                this.linkInfo = linkInfo;
                MethodRecorder.o(12645);
            }

            public int getPlayType() {
                MethodRecorder.i(12638);
                int cur = playType;
                MethodRecorder.o(12638);
                return cur;
            }

            public void setPlayType(int playType) {
                MethodRecorder.i(12639);
                this.playType = playType;
                MethodRecorder.o(12639);
            }

            public String getSource() {
                MethodRecorder.i(12628);
                String cur = source;
                MethodRecorder.o(12628);
                return cur;
            }

            public void setSource(String source) {
                MethodRecorder.i(12629);
                this.source = source;
                MethodRecorder.o(12629);
            }

            public String getSourceIcon() {
                MethodRecorder.i(12630);
                String cur = sourceIcon;
                MethodRecorder.o(12630);
                return cur;
            }

            public void setSourceIcon(String sourceIcon) {
                MethodRecorder.i(12631);
                this.sourceIcon = sourceIcon;
                MethodRecorder.o(12631);
            }

            public int getStyle() {
                MethodRecorder.i(12632);
                int cur = style;
                MethodRecorder.o(12632);
                return cur;
            }

            public void setStyle(int style) {
                MethodRecorder.i(12633);
                this.style = style;
                MethodRecorder.o(12633);
            }

            public String getSummary() {
                MethodRecorder.i(12622);
                String cur = summary;
                MethodRecorder.o(12622);
                return cur;
            }

            public void setSummary(String summary) {
                MethodRecorder.i(12623);
                this.summary = summary;
                MethodRecorder.o(12623);
            }

            public List<String> getTags() {
                MethodRecorder.i(12648);
                List<String> cur = tags;
                MethodRecorder.o(12648);
                return cur;
            }

            public void setTags(List<String> tags) {
                MethodRecorder.i(12649);
                this.tags = tags;
                MethodRecorder.o(12649);
            }

            public String getThemeColor() {
                MethodRecorder.i(12642);
                String cur = themeColor;
                MethodRecorder.o(12642);
                return cur;
            }

            public void setThemeColor(String themeColor) {
                MethodRecorder.i(12643);
                this.themeColor = themeColor;
                MethodRecorder.o(12643);
            }

            public long getTimestamp() {
                MethodRecorder.i(12636);
                long cur = timestamp;
                MethodRecorder.o(12636);
                return cur;
            }

            public void setTimestamp(long timestamp) {
                MethodRecorder.i(12637);
                this.timestamp = timestamp;
                MethodRecorder.o(12637);
            }

            /**
             * Because this overrides the parent, both getHash and any NativeAdItem code that calls
             * getTitle read this field.
             */
            @Override
            public String getTitle() {
                MethodRecorder.i(12618);
                String cur = title;
                MethodRecorder.o(12618);
                return cur;
            }

            public void setTitle(String title) {
                MethodRecorder.i(12619);
                this.title = title;
                MethodRecorder.o(12619);
            }

            public int getType() {
                MethodRecorder.i(12614);
                int cur = type;
                MethodRecorder.o(12614);
                return cur;
            }

            public void setType(int type) {
                MethodRecorder.i(12615);
                this.type = type;
                MethodRecorder.o(12615);
            }

            public String getUrl() {
                MethodRecorder.i(12626);
                String cur = url;
                MethodRecorder.o(12626);
                return cur;
            }

            public void setUrl(String url) {
                MethodRecorder.i(12627);
                this.url = url;
                MethodRecorder.o(12627);
            }

            public int getViews() {
                MethodRecorder.i(12640);
                int cur = views;
                MethodRecorder.o(12640);
                return cur;
            }

            public void setViews(int views) {
                MethodRecorder.i(12641);
                this.views = views;
                MethodRecorder.o(12641);
            }

            /**
             * Holds four tracking strings, all null until set. Its traceId is separate from
             * DataBean's traceId, and nothing here copies one into the other.
             */
            public static class ExtraBean {

                private String trackId;
                private String traceId;
                private String eid;
                private String stockId;

                public String getEid() {
                    MethodRecorder.i(12661);
                    String cur = eid;
                    MethodRecorder.o(12661);
                    return cur;
                }

                public void setEid(String eid) {
                    MethodRecorder.i(12662);
                    this.eid = eid;
                    MethodRecorder.o(12662);
                }

                public String getStockId() {
                    MethodRecorder.i(12663);
                    String cur = stockId;
                    MethodRecorder.o(12663);
                    return cur;
                }

                public void setStockId(String stockId) {
                    MethodRecorder.i(12664);
                    this.stockId = stockId;
                    MethodRecorder.o(12664);
                }

                public String getTraceId() {
                    MethodRecorder.i(12659);
                    String cur = traceId;
                    MethodRecorder.o(12659);
                    return cur;
                }

                public void setTraceId(String traceId) {
                    MethodRecorder.i(12660);
                    this.traceId = traceId;
                    MethodRecorder.o(12660);
                }

                public String getTrackId() {
                    MethodRecorder.i(12657);
                    String cur = trackId;
                    MethodRecorder.o(12657);
                    return cur;
                }

                public void setTrackId(String trackId) {
                    MethodRecorder.i(12658);
                    this.trackId = trackId;
                    MethodRecorder.o(12658);
                }
            }

            /**
             * Wraps a single deep link string, which is null until set.
             */
            public static class LinkInfo {

                private String deepLink;

                public String getDeepLink() {
                    MethodRecorder.i(12665);
                    String cur = deepLink;
                    MethodRecorder.o(12665);
                    return cur;
                }

                public void setDeepLink(String deepLink) {
                    MethodRecorder.i(12666);
                    this.deepLink = deepLink;
                    MethodRecorder.o(12666);
                }
            }
        }
    }
}
