/*
 * Holds one server response of video documents as plain mutable beans. ServerVideoItems carries a
 * list of DocsBean entries, a separate DocsBean in moreAction, a trace id and a source string.
 * Each DocsBean describes one document with text, media URLs and counters, plus an ExtraBean of
 * loosely typed values, a LinkInfo of three link strings, and show and click tracking kept both as
 * bare URL lists and as PostTrackData url/data pairs. Apart from getTitle, which trims, each
 * getter and setter only reads or writes its field. LinkInfo and PostTrackData are Serializable,
 * and PostTrackData is also an Android Parcelable whose write and read order must match.
 */
package com.mi.globalminusscreen.service.videos.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.Strings;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose four fields are null until assigned. No method here checks or copies its
 * input, so null is stored and returned as given.
 */
public class ServerVideoItems {
    public static final String SOURCE_CONTENT_VIDEOPOOL = "videopool";
    public static final String SOURCE_TIKTOK = "tiktok";
    /**
     * A single DocsBean held apart from the docs list; getDocs does not include it unless the same
     * object was also put in that list.
     */
    private DocsBean moreAction;
    /**
     * Stored and returned as the same list reference, so changes a caller makes to the list from
     * getDocs are visible through this object too.
     */
    private List<DocsBean> docs;
    private String traceId;
    /**
     * setSource stores any string; nothing here restricts it to SOURCE_CONTENT_VIDEOPOOL or
     * SOURCE_TIKTOK.
     */
    private String source;

    /**
     * Each getter and setter in this file calls MethodRecorder.i before and MethodRecorder.o after
     * its single field access, with the same id in both calls and a different id in each method; a
     * new accessor should keep that pairing and use an id of its own.
     */
    public DocsBean getMoreAction() {
        MethodRecorder.i(13538);
        DocsBean docsBean = moreAction;
        MethodRecorder.o(13538);
        return docsBean;
    }

    public List<DocsBean> getDocs() {
        MethodRecorder.i(13540);
        List<DocsBean> list = docs;
        MethodRecorder.o(13540);
        return list;
    }

    public String getTraceId() {
        MethodRecorder.i(13536);
        String str = traceId;
        MethodRecorder.o(13536);
        return str;
    }

    public String getSource() {
        MethodRecorder.i(13542);
        String str = source;
        MethodRecorder.o(13542);
        return str;
    }

    public void setMoreAction(DocsBean docsBean) {
        MethodRecorder.i(13539);
        moreAction = docsBean;
        MethodRecorder.o(13539);
    }

    public void setDocs(List<DocsBean> list) {
        MethodRecorder.i(13541);
        docs = list;
        MethodRecorder.o(13541);
    }

    public void setTraceId(String str) {
        MethodRecorder.i(13537);
        traceId = str;
        MethodRecorder.o(13537);
    }

    public void setSource(String str) {
        MethodRecorder.i(13543);
        source = str;
        MethodRecorder.o(13543);
    }

    /**
     * One video document. Most fields hold plain values, but icon, summary, imgRatios, themeColor
     * and focalRegions are typed Object, so they accept any value and a reader must check the
     * runtime type before casting. Number fields default to 0 and references default to null.
     */
    public static class DocsBean {
        private String type;
        private String docid;
        private String title;
        private Object icon;
        private Object summary;
        private Object imgRatios;
        /**
         * Kept separately from imgs; nothing here keeps it equal to imgs.size().
         */
        private int imgCount;
        private String url;
        private String playUrl;
        private String source;
        private String sourceIcon;
        private int style;
        private int duration;
        private int durationPageList;
        private long timestamp;
        private int playType;
        private int views;
        private Object themeColor;
        private ExtraBean extra;
        private Object focalRegions;
        private List<String> imgs;
        private LinkInfo linkInfo;
        /**
         * Tracking appears twice: as bare URL lists (showTrackUrl, clickTrackUrl) and as
         * PostTrackData url/data pairs (showTrack, clickTrack). The click variants are declared
         * ArrayList, so their setters accept only an ArrayList, while the show setters take any
         * List.
         */
        private List<String> showTrackUrl;
        private ArrayList<String> clickTrackUrl;
        private List<PostTrackData> showTrack;
        private ArrayList<PostTrackData> clickTrack;
        private int likes;
        private int shares;
        /**
         * The explicit 0 matches the int default, so getComments returns 0 until setComments runs.
         */
        private int comments = 0;
        /**
         * No method here writes id and it has no getter; toString is the only code shown that
         * reads it.
         */
        private int id;
        private List<String> tags;

        public String getType() {
            MethodRecorder.i(13444);
            String str = type;
            MethodRecorder.o(13444);
            return str;
        }

        public String getDocid() {
            MethodRecorder.i(13446);
            String str = docid;
            MethodRecorder.o(13446);
            return str;
        }

        /**
         * Returns title with leading and trailing whitespace removed. Null and "" come back
         * unchanged, because TextUtils.isEmpty is true for both, and the check also keeps trim()
         * from being called on null. Example: "  Funny cats \n" becomes "Funny cats", while "   "
         * is not empty by length, so it trims to "". The field keeps the raw text that setTitle
         * stored.
         */
        public String getTitle() {
            MethodRecorder.i(13448);
            String str = title;
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
            }
            MethodRecorder.o(13448);
            return str;
        }

        public Object getIcon() {
            MethodRecorder.i(13450);
            Object obj = icon;
            MethodRecorder.o(13450);
            return obj;
        }

        public Object getSummary() {
            MethodRecorder.i(13452);
            Object obj = summary;
            MethodRecorder.o(13452);
            return obj;
        }

        public Object getImgRatios() {
            MethodRecorder.i(13454);
            Object obj = imgRatios;
            MethodRecorder.o(13454);
            return obj;
        }

        public int getImgCount() {
            MethodRecorder.i(13456);
            int i = imgCount;
            MethodRecorder.o(13456);
            return i;
        }

        public String getUrl() {
            MethodRecorder.i(13458);
            String str = url;
            MethodRecorder.o(13458);
            return str;
        }

        public String getPlayUrl() {
            MethodRecorder.i(13460);
            String str = playUrl;
            MethodRecorder.o(13460);
            return str;
        }

        public String getSource() {
            MethodRecorder.i(13462);
            String str = source;
            MethodRecorder.o(13462);
            return str;
        }

        public String getSourceIcon() {
            MethodRecorder.i(13464);
            String str = sourceIcon;
            MethodRecorder.o(13464);
            return str;
        }

        public int getStyle() {
            MethodRecorder.i(13466);
            int i = style;
            MethodRecorder.o(13466);
            return i;
        }

        public int getDuration() {
            MethodRecorder.i(13468);
            int i = duration;
            MethodRecorder.o(13468);
            return i;
        }

        public int getDurationPageList() {
            MethodRecorder.i(13470);
            int i = durationPageList;
            MethodRecorder.o(13470);
            return i;
        }

        public long getTimestamp() {
            MethodRecorder.i(13472);
            long j = timestamp;
            MethodRecorder.o(13472);
            return j;
        }

        public int getPlayType() {
            MethodRecorder.i(13474);
            int i = playType;
            MethodRecorder.o(13474);
            return i;
        }

        public int getViews() {
            MethodRecorder.i(13476);
            int i = views;
            MethodRecorder.o(13476);
            return i;
        }

        public Object getThemeColor() {
            MethodRecorder.i(13478);
            Object obj = themeColor;
            MethodRecorder.o(13478);
            return obj;
        }

        /**
         * Returns the stored ExtraBean itself, so setters called on the result change this
         * document's extra data.
         */
        public ExtraBean getExtra() {
            MethodRecorder.i(13480);
            ExtraBean extraBean = extra;
            MethodRecorder.o(13480);
            return extraBean;
        }

        public Object getFocalRegions() {
            MethodRecorder.i(13482);
            Object obj = focalRegions;
            MethodRecorder.o(13482);
            return obj;
        }

        public int getLikes() {
            MethodRecorder.i(13484);
            int i = likes;
            MethodRecorder.o(13484);
            return i;
        }

        public int getShares() {
            MethodRecorder.i(13486);
            int i = shares;
            MethodRecorder.o(13486);
            return i;
        }

        public int getComments() {
            MethodRecorder.i(13488);
            int i = comments;
            MethodRecorder.o(13488);
            return i;
        }

        /**
         * Like the other list getters, this returns the stored list or null with no copy, so a
         * caller that edits the result edits this bean.
         */
        public List<String> getImgs() {
            MethodRecorder.i(13490);
            List<String> list = imgs;
            MethodRecorder.o(13490);
            return list;
        }

        public List<String> getTags() {
            MethodRecorder.i(13492);
            List<String> list = tags;
            MethodRecorder.o(13492);
            return list;
        }

        public LinkInfo getLinkInfo() {
            MethodRecorder.i(13494);
            LinkInfo info = linkInfo;
            MethodRecorder.o(13494);
            return info;
        }

        public List<String> getShowTrackUrl() {
            MethodRecorder.i(13496);
            List<String> list = showTrackUrl;
            MethodRecorder.o(13496);
            return list;
        }

        public ArrayList<String> getClickTrackUrl() {
            MethodRecorder.i(13498);
            ArrayList<String> arrayList = clickTrackUrl;
            MethodRecorder.o(13498);
            return arrayList;
        }

        public List<PostTrackData> getShowTrack() {
            MethodRecorder.i(13500);
            List<PostTrackData> list = showTrack;
            MethodRecorder.o(13500);
            return list;
        }

        public ArrayList<PostTrackData> getClickTrack() {
            MethodRecorder.i(13502);
            ArrayList<PostTrackData> arrayList = clickTrack;
            MethodRecorder.o(13502);
            return arrayList;
        }

        /**
         * Setters store the argument as given, with no null, range or format check. The same holds
         * for every setter in this file.
         */
        public void setType(String str) {
            MethodRecorder.i(13445);
            type = str;
            MethodRecorder.o(13445);
        }

        public void setDocid(String str) {
            MethodRecorder.i(13447);
            docid = str;
            MethodRecorder.o(13447);
        }

        /**
         * Stores the raw text, since trimming happens only on read in getTitle. Two titles that
         * differ only in outer whitespace are therefore stored, and printed by toString,
         * differently.
         */
        public void setTitle(String str) {
            MethodRecorder.i(13449);
            title = str;
            MethodRecorder.o(13449);
        }

        public void setIcon(Object obj) {
            MethodRecorder.i(13451);
            icon = obj;
            MethodRecorder.o(13451);
        }

        public void setSummary(Object obj) {
            MethodRecorder.i(13453);
            summary = obj;
            MethodRecorder.o(13453);
        }

        public void setImgRatios(Object obj) {
            MethodRecorder.i(13455);
            imgRatios = obj;
            MethodRecorder.o(13455);
        }

        public void setImgCount(int i) {
            MethodRecorder.i(13457);
            imgCount = i;
            MethodRecorder.o(13457);
        }

        public void setUrl(String str) {
            MethodRecorder.i(13459);
            url = str;
            MethodRecorder.o(13459);
        }

        public void setPlayUrl(String str) {
            MethodRecorder.i(13461);
            playUrl = str;
            MethodRecorder.o(13461);
        }

        public void setSource(String str) {
            MethodRecorder.i(13463);
            source = str;
            MethodRecorder.o(13463);
        }

        public void setSourceIcon(String str) {
            MethodRecorder.i(13465);
            sourceIcon = str;
            MethodRecorder.o(13465);
        }

        public void setStyle(int i) {
            MethodRecorder.i(13467);
            style = i;
            MethodRecorder.o(13467);
        }

        public void setDuration(int i) {
            MethodRecorder.i(13469);
            duration = i;
            MethodRecorder.o(13469);
        }

        public void setDurationPageList(int i) {
            MethodRecorder.i(13471);
            durationPageList = i;
            MethodRecorder.o(13471);
        }

        public void setTimestamp(long j) {
            MethodRecorder.i(13473);
            timestamp = j;
            MethodRecorder.o(13473);
        }

        public void setPlayType(int i) {
            MethodRecorder.i(13475);
            playType = i;
            MethodRecorder.o(13475);
        }

        public void setViews(int i) {
            MethodRecorder.i(13477);
            views = i;
            MethodRecorder.o(13477);
        }

        public void setThemeColor(Object obj) {
            MethodRecorder.i(13479);
            themeColor = obj;
            MethodRecorder.o(13479);
        }

        public void setExtra(ExtraBean extraBean) {
            MethodRecorder.i(13481);
            extra = extraBean;
            MethodRecorder.o(13481);
        }

        public void setFocalRegions(Object obj) {
            MethodRecorder.i(13483);
            focalRegions = obj;
            MethodRecorder.o(13483);
        }

        public void setLikes(int i) {
            MethodRecorder.i(13485);
            likes = i;
            MethodRecorder.o(13485);
        }

        public void setShares(int i) {
            MethodRecorder.i(13487);
            shares = i;
            MethodRecorder.o(13487);
        }

        public void setComments(int i) {
            MethodRecorder.i(13489);
            comments = i;
            MethodRecorder.o(13489);
        }

        public void setImgs(List<String> list) {
            MethodRecorder.i(13491);
            imgs = list;
            MethodRecorder.o(13491);
        }

        public void setTags(List<String> list) {
            MethodRecorder.i(13493);
            tags = list;
            MethodRecorder.o(13493);
        }

        public void setLinkInfo(LinkInfo info) {
            MethodRecorder.i(13495);
            linkInfo = info;
            MethodRecorder.o(13495);
        }

        public void setShowTrackUrl(List<String> list) {
            MethodRecorder.i(13497);
            showTrackUrl = list;
            MethodRecorder.o(13497);
        }

        public void setClickTrackUrl(ArrayList<String> arrayList) {
            MethodRecorder.i(13499);
            clickTrackUrl = arrayList;
            MethodRecorder.o(13499);
        }

        public void setShowTrack(List<PostTrackData> list) {
            MethodRecorder.i(13501);
            showTrack = list;
            MethodRecorder.o(13501);
        }

        public void setClickTrack(ArrayList<PostTrackData> arrayList) {
            MethodRecorder.i(13503);
            clickTrack = arrayList;
            MethodRecorder.o(13503);
        }

        /**
         * Dumps every field on one line. The string is opened by RecorderUtils.newRecordedBuilder
         * with id 13504 and closed by MethodRecorder.o(13504) only after sb.toString has run.
         * String fields are wrapped in single quotes, so a null docid prints as docid='null' and
         * looks like the literal text. title is printed raw rather than trimmed. For example, with
         * id 0 and type "v" the output begins DocsBean{id=0, type='v', ...
         */
        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = RecorderUtils.newRecordedBuilder(13504, "DocsBean{id=");
            sb.append(id);
            sb.append(", type='");
            sb.append(type);
            sb.append('\'');
            sb.append(", docid='");
            sb.append(docid);
            sb.append('\'');
            sb.append(", title='");
            sb.append(title);
            sb.append('\'');
            sb.append(", icon=");
            sb.append(icon);
            sb.append(", summary=");
            sb.append(summary);
            sb.append(", imgRatios=");
            sb.append(imgRatios);
            sb.append(", imgCount=");
            sb.append(imgCount);
            sb.append(", url='");
            sb.append(url);
            sb.append('\'');
            sb.append(", playUrl='");
            sb.append(playUrl);
            sb.append('\'');
            sb.append(", source='");
            sb.append(source);
            sb.append('\'');
            sb.append(", sourceIcon='");
            sb.append(sourceIcon);
            sb.append('\'');
            sb.append(", style=");
            sb.append(style);
            sb.append(", duration=");
            sb.append(duration);
            sb.append(", durationPageList=");
            sb.append(durationPageList);
            sb.append(", timestamp=");
            sb.append(timestamp);
            sb.append(", playType=");
            sb.append(playType);
            sb.append(", views=");
            sb.append(views);
            sb.append(", themeColor=");
            sb.append(themeColor);
            // ExtraBean does not override toString, so extra prints in Object's default
            // class-name-and-hash form, while linkInfo uses LinkInfo's own toString. The track
            // lists print through List.toString, and their PostTrackData elements also appear in
            // the default Object form.
            sb.append(", extra=");
            sb.append(extra);
            sb.append(", focalRegions=");
            sb.append(focalRegions);
            sb.append(", likes=");
            sb.append(likes);
            sb.append(", shares=");
            sb.append(shares);
            sb.append(", comments=");
            sb.append(comments);
            sb.append(", imgs=");
            sb.append(imgs);
            sb.append(", tags=");
            sb.append(tags);
            sb.append(", linkInfo=");
            sb.append(linkInfo);
            sb.append(", showTrackUrl=");
            sb.append(showTrackUrl);
            sb.append(", clickTrackUrl=");
            sb.append(clickTrackUrl);
            sb.append(", showTrack=");
            sb.append(showTrack);
            sb.append(", clickTrack=");
            sb.append(clickTrack);
            sb.append('}');
            String result = sb.toString();
            MethodRecorder.o(13504);
            return result;
        }

        /**
         * Loosely typed extra data for a document. Every field except stockId is Object, so a
         * reader must cast. Its traceId is an Object and is separate from
         * ServerVideoItems.traceId, which is a String; nothing here copies one into the other.
         */
        public static class ExtraBean {
            private Object traceId;
            private Object eid;
            private Object trackId;
            private String stockId;
            private Object nextPageUrl;
            private Object its;
            private Object vts;
            private Object jts;

            public Object getTraceId() {
                MethodRecorder.i(13509);
                Object obj = traceId;
                MethodRecorder.o(13509);
                return obj;
            }

            public Object getEid() {
                MethodRecorder.i(13511);
                Object obj = eid;
                MethodRecorder.o(13511);
                return obj;
            }

            public Object getTrackId() {
                MethodRecorder.i(13507);
                Object obj = trackId;
                MethodRecorder.o(13507);
                return obj;
            }

            public String getStockId() {
                MethodRecorder.i(13513);
                String str = stockId;
                MethodRecorder.o(13513);
                return str;
            }

            public Object getNextPageUrl() {
                MethodRecorder.i(13515);
                Object obj = nextPageUrl;
                MethodRecorder.o(13515);
                return obj;
            }

            public Object getIts() {
                MethodRecorder.i(13517);
                Object obj = its;
                MethodRecorder.o(13517);
                return obj;
            }

            public Object getVts() {
                MethodRecorder.i(13519);
                Object obj = vts;
                MethodRecorder.o(13519);
                return obj;
            }

            public Object getJts() {
                MethodRecorder.i(13521);
                Object obj = jts;
                MethodRecorder.o(13521);
                return obj;
            }

            public void setTraceId(Object obj) {
                MethodRecorder.i(13510);
                traceId = obj;
                MethodRecorder.o(13510);
            }

            public void setEid(Object obj) {
                MethodRecorder.i(13512);
                eid = obj;
                MethodRecorder.o(13512);
            }

            public void setTrackId(Object obj) {
                MethodRecorder.i(13508);
                trackId = obj;
                MethodRecorder.o(13508);
            }

            public void setStockId(String str) {
                MethodRecorder.i(13514);
                stockId = str;
                MethodRecorder.o(13514);
            }

            public void setNextPageUrl(Object obj) {
                MethodRecorder.i(13516);
                nextPageUrl = obj;
                MethodRecorder.o(13516);
            }

            public void setIts(Object obj) {
                MethodRecorder.i(13518);
                its = obj;
                MethodRecorder.o(13518);
            }

            public void setVts(Object obj) {
                MethodRecorder.i(13520);
                vts = obj;
                MethodRecorder.o(13520);
            }

            public void setJts(Object obj) {
                MethodRecorder.i(13522);
                jts = obj;
                MethodRecorder.o(13522);
            }
        }

        /**
         * Three link strings for a document. The fixed serialVersionUID lets Java serialization
         * accept compatible field changes, but changing the constant itself makes streams written
         * under the old value fail to deserialize.
         */
        public static class LinkInfo implements Serializable {
            private static final long serialVersionUID = 5482326520798162273L;
            private String deepLink;
            private String oneLink;
            private String storeLink;

            public String getDeepLink() {
                MethodRecorder.i(13529);
                String str = deepLink;
                MethodRecorder.o(13529);
                return str;
            }

            public String getOneLink() {
                MethodRecorder.i(13531);
                String str = oneLink;
                MethodRecorder.o(13531);
                return str;
            }

            public String getStoreLink() {
                MethodRecorder.i(13533);
                String str = storeLink;
                MethodRecorder.o(13533);
                return str;
            }

            public void setDeepLink(String str) {
                MethodRecorder.i(13530);
                deepLink = str;
                MethodRecorder.o(13530);
            }

            public void setOneLink(String str) {
                MethodRecorder.i(13532);
                oneLink = str;
                MethodRecorder.o(13532);
            }

            public void setStoreLink(String str) {
                MethodRecorder.i(13534);
                storeLink = str;
                MethodRecorder.o(13534);
            }

            /**
             * Builds the text up to storeLink=' and then passes the builder, storeLink, the
             * closing text '} and id 13535 to Strings.appendPairAndRecord, whose result is
             * returned. For deepLink a and oneLink b, the builder holds LinkInfo{deepLink='a',
             * oneLink='b', storeLink=' at that point. The id 13535 is the same one given to
             * newRecordedBuilder.
             */
            @Override
            @NonNull
            public String toString() {
                StringBuilder sb = RecorderUtils.newRecordedBuilder(13535, "LinkInfo{deepLink='");
                sb.append(deepLink);
                sb.append("', oneLink='");
                sb.append(oneLink);
                sb.append("', storeLink='");
                return Strings.appendPairAndRecord(sb, storeLink, "'}", 13535);
            }
        }

        /**
         * A tracking entry that pairs a url with a data string. It travels either as an Android
         * Parcelable, through writeToParcel and CREATOR, or through Java serialization with the
         * fixed serialVersionUID. The two paths are independent of each other.
         */
        public static class PostTrackData implements Parcelable, Serializable {
            /**
             * Android reads this public static CREATOR field to rebuild instances from a Parcel.
             * createFromParcel delegates to the Parcel constructor, and newArray returns an array
             * of nulls of the requested size.
             */
            public static final Creator<PostTrackData> CREATOR = new Creator<PostTrackData>() {
                @Override
                public PostTrackData[] newArray(int i) {
                    MethodRecorder.i(13506);
                    PostTrackData[] postTrackDataArr = new PostTrackData[i];
                    MethodRecorder.o(13506);
                    return postTrackDataArr;
                }

                @Override
                public PostTrackData createFromParcel(Parcel parcel) {
                    MethodRecorder.i(13505);
                    PostTrackData postTrackData = new PostTrackData(parcel);
                    MethodRecorder.o(13505);
                    return postTrackData;
                }
            };
            private static final long serialVersionUID = -3923981624686258029L;
            private String data;
            private String url;

            /**
             * Returns 0 because only two strings, and no file descriptors, are written into the
             * parcel.
             */
            @Override
            public int describeContents() {
                MethodRecorder.i(13527);
                MethodRecorder.o(13527);
                return 0;
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
             * empty one keeps new PostTrackData() available, with url and data starting as null.
             */
            public PostTrackData() {
            }

            /**
             * Reads url first and then data, matching the order in writeToParcel. The declaration
             * order of the fields (data before url) does not matter, but swapping these two reads
             * would put each value into the other field. Unlike the other methods, this
             * constructor makes no MethodRecorder calls.
             */
            public PostTrackData(Parcel parcel) {
                url = parcel.readString();
                data = parcel.readString();
            }

            public String getUrl() {
                MethodRecorder.i(13523);
                String str = url;
                MethodRecorder.o(13523);
                return str;
            }

            public String getData() {
                MethodRecorder.i(13525);
                String str = data;
                MethodRecorder.o(13525);
                return str;
            }

            public void setUrl(String str) {
                MethodRecorder.i(13524);
                url = str;
                MethodRecorder.o(13524);
            }

            public void setData(String str) {
                MethodRecorder.i(13526);
                data = str;
                MethodRecorder.o(13526);
            }

            /**
             * Writes url and then data, and ignores the flags argument. A null string passes
             * through writeString and readString as null. Any new field must be written here and
             * read in the Parcel constructor at the same position.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                MethodRecorder.i(13528);
                parcel.writeString(url);
                parcel.writeString(data);
                MethodRecorder.o(13528);
            }
        }
    }
}
