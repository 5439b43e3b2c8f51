/*
 * Holds one news-feed entry as a mutable, serializable bean. It has flat fields for identity,
 * text, image sizes, engagement counts and times, plus two nested serializable beans for extra
 * link lists and report labels. Every getter copies its field into a local between a
 * MethodRecorder.i and a MethodRecorder.o call carrying the same number, then returns it. Every
 * setter assigns its field between such a pair. No accessor checks, copies or derives a value
 * except isVideoType, which compares type with a fixed string. Nothing requires calls in a set
 * order, and fields never set keep Java defaults: null, 0 or false.
 */
package com.mi.globalminusscreen.service.newsfeed.model;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable covers this class and both nested beans, but List is not itself Serializable, so
 * serialization succeeds only if every list stored here is a serializable implementation such as
 * ArrayList.
 */
public class NewsFeedItemBean implements Serializable {
    private int autoPlay;
    private int cardStyle;
    private String category;
    private String commonReportId;
    private int dislikes;
    private String docid;
    private int duration;
    private ExtraBean extra;
    /**
     * FocalRegionsBean lists are stored exactly as handed to the setter; this class never reads
     * their contents.
     */
    private List<FocalRegionsBean> focalRegions;
    private int forwards;
    /**
     * heights, widths, imgRatios and imgs are independent lists. Nothing here keeps their sizes
     * equal to each other or to imgCount, so code that walks one list by another's index must
     * check each size itself.
     */
    private List<Integer> heights;
    private boolean hot;
    private int id;
    private int imgCount;
    private List<Double> imgRatios;
    private int likes;
    private int playModel;
    private int playType;
    /**
     * publicTime (text) and publishTime (long) are separate fields set independently, and neither
     * is computed from the other; timestamp below is a third, unrelated long.
     */
    private String publicTime;
    private long publishTime;
    private String requestImage;
    private int score;
    private String sid;
    private String source;
    private String sourceIcon;
    private int style;
    private String title;
    private String type;
    private String url;
    private int views;
    private List<Integer> widths;
    /**
     * Unlike the other String fields, iconTag starts non-null, so getIconTag never returns null
     * unless setIconTag is given null.
     */
    private String iconTag = "";
    private List<String> tags;
    private List<String> imgs;
    private long timestamp;
    private List<String> hashTags;
    /**
     * Stays null until setReportDots runs, so callers must null-check before reading its labels.
     */
    private ReportDots reportDots;
    private List<String> cardDocs;
    /**
     * Both tracking lists are plain references that start null; an unset list and an empty list
     * are different states to callers.
     */
    private List<String> impTrackUrl;
    private List<String> clickTrackUrl;

    /**
     * Returns 0 when setAutoPlay was never called, the same as an explicit 0, so callers cannot
     * tell the two apart.
     */
    public int getAutoPlay() {
        // The value is read into a local before MethodRecorder.o, so the read happens inside the
        // bracketed pair; every accessor in this file follows the same enter, read or write, exit
        // shape.
        MethodRecorder.i(12477);
        int autoPlay1 = autoPlay;
        MethodRecorder.o(12477);
        return autoPlay1;
    }

    /**
     * Returns the stored list itself, or null if unset; changes a caller makes to it change this
     * bean too.
     */
    public List<String> getCardDocs() {
        MethodRecorder.i(12491);
        List<String> cardDocs1 = cardDocs;
        MethodRecorder.o(12491);
        return cardDocs1;
    }

    public int getCardStyle() {
        MethodRecorder.i(12475);
        int cardStyle1 = cardStyle;
        MethodRecorder.o(12475);
        return cardStyle1;
    }

    public String getCategory() {
        MethodRecorder.i(12479);
        String category1 = category;
        MethodRecorder.o(12479);
        return category1;
    }

    public List<String> getClickTrackUrl() {
        MethodRecorder.i(12495);
        List<String> clickTrackUrl1 = clickTrackUrl;
        MethodRecorder.o(12495);
        return clickTrackUrl1;
    }

    public String getCommonReportId() {
        MethodRecorder.i(12447);
        String commonReportId1 = commonReportId;
        MethodRecorder.o(12447);
        return commonReportId1;
    }

    public int getDislikes() {
        MethodRecorder.i(12471);
        int dislikes1 = dislikes;
        MethodRecorder.o(12471);
        return dislikes1;
    }

    /**
     * Null until setDocid runs; the bean generates no id of its own.
     */
    public String getDocid() {
        MethodRecorder.i(12429);
        String docid1 = docid;
        MethodRecorder.o(12429);
        return docid1;
    }

    public int getDuration() {
        MethodRecorder.i(12449);
        int duration1 = duration;
        MethodRecorder.o(12449);
        return duration1;
    }

    /**
     * Null until setExtra runs, so a chain such as getExtra().getNextPageUrl() needs a null check
     * first.
     */
    public ExtraBean getExtra() {
        MethodRecorder.i(12457);
        ExtraBean extra1 = extra;
        MethodRecorder.o(12457);
        return extra1;
    }

    public List<FocalRegionsBean> getFocalRegions() {
        MethodRecorder.i(12437);
        List<FocalRegionsBean> focalRegions1 = focalRegions;
        MethodRecorder.o(12437);
        return focalRegions1;
    }

    public int getForwards() {
        MethodRecorder.i(12473);
        int forwards1 = forwards;
        MethodRecorder.o(12473);
        return forwards1;
    }

    public List<String> getHashTags() {
        MethodRecorder.i(12501);
        List<String> hashTags1 = hashTags;
        MethodRecorder.o(12501);
        return hashTags1;
    }

    public List<Integer> getHeights() {
        MethodRecorder.i(12499);
        List<Integer> heights1 = heights;
        MethodRecorder.o(12499);
        return heights1;
    }

    /**
     * Returns the field as is, which is non-null by default (see the field).
     */
    public String getIconTag() {
        MethodRecorder.i(12425);
        String iconTag1 = iconTag;
        MethodRecorder.o(12425);
        return iconTag1;
    }

    /**
     * The int id and the String docid are stored separately, and nothing links or checks one
     * against the other.
     */
    public int getId() {
        MethodRecorder.i(12427);
        int id1 = id;
        MethodRecorder.o(12427);
        return id1;
    }

    /**
     * Returns the stored count, not imgs.size(); the two match only if whoever filled the bean
     * kept them equal.
     */
    public int getImgCount() {
        MethodRecorder.i(12455);
        int imgCount1 = imgCount;
        MethodRecorder.o(12455);
        return imgCount1;
    }

    /**
     * Ratios are Double boxes, so the list may contain null elements; this getter does not look
     * inside it.
     */
    public List<Double> getImgRatios() {
        MethodRecorder.i(12435);
        List<Double> imgRatios1 = imgRatios;
        MethodRecorder.o(12435);
        return imgRatios1;
    }

    public List<String> getImgs() {
        MethodRecorder.i(12487);
        List<String> imgs1 = imgs;
        MethodRecorder.o(12487);
        return imgs1;
    }

    public List<String> getImpTrackUrl() {
        MethodRecorder.i(12493);
        List<String> impTrackUrl1 = impTrackUrl;
        MethodRecorder.o(12493);
        return impTrackUrl1;
    }

    public int getLikes() {
        MethodRecorder.i(12469);
        int likes1 = likes;
        MethodRecorder.o(12469);
        return likes1;
    }

    public int getPlayModel() {
        MethodRecorder.i(12465);
        int playModel1 = playModel;
        MethodRecorder.o(12465);
        return playModel1;
    }

    public int getPlayType() {
        MethodRecorder.i(12451);
        int playType1 = playType;
        MethodRecorder.o(12451);
        return playType1;
    }

    public String getPublicTime() {
        MethodRecorder.i(12483);
        String publicTime1 = publicTime;
        MethodRecorder.o(12483);
        return publicTime1;
    }

    /**
     * Returns 0 when never set, the same as a real value of 0.
     */
    public long getPublishTime() {
        MethodRecorder.i(12485);
        long publishTime1 = publishTime;
        MethodRecorder.o(12485);
        return publishTime1;
    }

    /**
     * Same reference each call; modifying the returned ReportDots changes this entry.
     */
    public ReportDots getReportDots() {
        MethodRecorder.i(12505);
        ReportDots reportDots1 = reportDots;
        MethodRecorder.o(12505);
        return reportDots1;
    }

    public String getRequestImage() {
        MethodRecorder.i(12433);
        String requestImage1 = requestImage;
        MethodRecorder.o(12433);
        return requestImage1;
    }

    public int getScore() {
        MethodRecorder.i(12481);
        int score1 = score;
        MethodRecorder.o(12481);
        return score1;
    }

    public String getSid() {
        MethodRecorder.i(12459);
        String sid1 = sid;
        MethodRecorder.o(12459);
        return sid1;
    }

    public String getSource() {
        MethodRecorder.i(12461);
        String source1 = source;
        MethodRecorder.o(12461);
        return source1;
    }

    public String getSourceIcon() {
        MethodRecorder.i(12431);
        String sourceIcon1 = sourceIcon;
        MethodRecorder.o(12431);
        return sourceIcon1;
    }

    public int getStyle() {
        MethodRecorder.i(12443);
        int style1 = style;
        MethodRecorder.o(12443);
        return style1;
    }

    public List<String> getTags() {
        MethodRecorder.i(12489);
        List<String> tags1 = tags;
        MethodRecorder.o(12489);
        return tags1;
    }

    public long getTimestamp() {
        MethodRecorder.i(12453);
        long timestamp1 = timestamp;
        MethodRecorder.o(12453);
        return timestamp1;
    }

    public String getTitle() {
        MethodRecorder.i(12439);
        String title1 = title;
        MethodRecorder.o(12439);
        return title1;
    }

    public String getType() {
        MethodRecorder.i(12445);
        String type1 = type;
        MethodRecorder.o(12445);
        return type1;
    }

    public String getUrl() {
        MethodRecorder.i(12441);
        String url1 = url;
        MethodRecorder.o(12441);
        return url1;
    }

    public int getViews() {
        MethodRecorder.i(12467);
        int views1 = views;
        MethodRecorder.o(12467);
        return views1;
    }

    public List<Integer> getWidths() {
        MethodRecorder.i(12497);
        List<Integer> widths1 = widths;
        MethodRecorder.o(12497);
        return widths1;
    }

    /**
     * False by default until setHot(true) is called.
     */
    public boolean isHot() {
        MethodRecorder.i(12463);
        boolean hot1 = hot;
        MethodRecorder.o(12463);
        return hot1;
    }

    /**
     * Computed on each call from type rather than stored, so it follows every setType change at
     * once.
     */
    public boolean isVideoType() {
        MethodRecorder.i(12503);
        // Objects.equals tolerates a null type and returns false instead of throwing. The match is
        // exact and case-sensitive: type "video" gives true, while "Video", "video " or null give
        // false.
        boolean equals = Objects.equals(type, "video");
        MethodRecorder.o(12503);
        return equals;
    }

    /**
     * No range check: any int is accepted and kept as given.
     */
    public void setAutoPlay(int autoPlay) {
        MethodRecorder.i(12478);
        this.autoPlay = autoPlay;
        MethodRecorder.o(12478);
    }

    /**
     * Keeps the caller's list object without copying it; later edits by the caller are visible
     * through getCardDocs.
     */
    public void setCardDocs(List<String> cardDocs) {
        MethodRecorder.i(12492);
        this.cardDocs = cardDocs;
        MethodRecorder.o(12492);
    }

    public void setCardStyle(int cardStyle) {
        MethodRecorder.i(12476);
        this.cardStyle = cardStyle;
        MethodRecorder.o(12476);
    }

    public void setCategory(String category) {
        MethodRecorder.i(12480);
        this.category = category;
        MethodRecorder.o(12480);
    }

    /**
     * Stores the reference as given, null included; the bean never builds or cleans up these
     * lists.
     */
    public void setClickTrackUrl(List<String> clickTrackUrl) {
        MethodRecorder.i(12496);
        this.clickTrackUrl = clickTrackUrl;
        MethodRecorder.o(12496);
    }

    public void setCommonReportId(String commonReportId) {
        MethodRecorder.i(12448);
        this.commonReportId = commonReportId;
        MethodRecorder.o(12448);
    }

    public void setDislikes(int dislikes) {
        MethodRecorder.i(12472);
        this.dislikes = dislikes;
        MethodRecorder.o(12472);
    }

    public void setDocid(String docid) {
        MethodRecorder.i(12430);
        this.docid = docid;
        MethodRecorder.o(12430);
    }

    public void setDuration(int duration) {
        MethodRecorder.i(12450);
        this.duration = duration;
        MethodRecorder.o(12450);
    }

    /**
     * Passing null clears the nested bean, after which getExtra returns null.
     */
    public void setExtra(ExtraBean extra) {
        MethodRecorder.i(12458);
        this.extra = extra;
        MethodRecorder.o(12458);
    }

    /**
     * No copy is made; the list stays shared with whoever passed it in.
     */
    public void setFocalRegions(List<FocalRegionsBean> focalRegions) {
        MethodRecorder.i(12438);
        this.focalRegions = focalRegions;
        MethodRecorder.o(12438);
    }

    public void setForwards(int forwards) {
        MethodRecorder.i(12474);
        this.forwards = forwards;
        MethodRecorder.o(12474);
    }

    public void setHashTags(List<String> hashTags) {
        MethodRecorder.i(12502);
        this.hashTags = hashTags;
        MethodRecorder.o(12502);
    }

    public void setHeights(List<Integer> heights) {
        MethodRecorder.i(12500);
        this.heights = heights;
        MethodRecorder.o(12500);
    }

    public void setHot(boolean hot) {
        MethodRecorder.i(12464);
        this.hot = hot;
        MethodRecorder.o(12464);
    }

    /**
     * Passing null here is the only way iconTag can become null.
     */
    public void setIconTag(String iconTag) {
        MethodRecorder.i(12426);
        this.iconTag = iconTag;
        MethodRecorder.o(12426);
    }

    public void setId(int id) {
        MethodRecorder.i(12428);
        this.id = id;
        MethodRecorder.o(12428);
    }

    /**
     * Not checked against imgs, widths or heights; a count that disagrees with the lists is stored
     * unchanged.
     */
    public void setImgCount(int imgCount) {
        MethodRecorder.i(12456);
        this.imgCount = imgCount;
        MethodRecorder.o(12456);
    }

    /**
     * Stores the given ratio list as is, with no check on its size or values.
     */
    public void setImgRatios(List<Double> imgRatios) {
        MethodRecorder.i(12436);
        this.imgRatios = imgRatios;
        MethodRecorder.o(12436);
    }

    public void setImgs(List<String> imgs) {
        MethodRecorder.i(12488);
        this.imgs = imgs;
        MethodRecorder.o(12488);
    }

    public void setImpTrackUrl(List<String> impTrackUrl) {
        MethodRecorder.i(12494);
        this.impTrackUrl = impTrackUrl;
        MethodRecorder.o(12494);
    }

    public void setLikes(int likes) {
        MethodRecorder.i(12470);
        this.likes = likes;
        MethodRecorder.o(12470);
    }

    public void setPlayModel(int playModel) {
        MethodRecorder.i(12466);
        this.playModel = playModel;
        MethodRecorder.o(12466);
    }

    public void setPlayType(int playType) {
        MethodRecorder.i(12452);
        this.playType = playType;
        MethodRecorder.o(12452);
    }

    public void setPublicTime(String publicTime) {
        MethodRecorder.i(12484);
        this.publicTime = publicTime;
        MethodRecorder.o(12484);
    }

    /**
     * Any long is accepted, including negative values; no unit conversion happens here.
     */
    public void setPublishTime(long publishTime) {
        MethodRecorder.i(12486);
        this.publishTime = publishTime;
        MethodRecorder.o(12486);
    }

    /**
     * Replaces any earlier ReportDots outright; nothing is merged.
     */
    public void setReportDots(ReportDots reportDots) {
        MethodRecorder.i(12504);
        this.reportDots = reportDots;
        MethodRecorder.o(12504);
    }

    public void setRequestImage(String requestImage) {
        MethodRecorder.i(12434);
        this.requestImage = requestImage;
        MethodRecorder.o(12434);
    }

    public void setScore(int score) {
        MethodRecorder.i(12482);
        this.score = score;
        MethodRecorder.o(12482);
    }

    public void setSid(String sid) {
        MethodRecorder.i(12460);
        this.sid = sid;
        MethodRecorder.o(12460);
    }

    public void setSource(String source) {
        MethodRecorder.i(12462);
        this.source = source;
        MethodRecorder.o(12462);
    }

    public void setSourceIcon(String sourceIcon) {
        MethodRecorder.i(12432);
        this.sourceIcon = sourceIcon;
        MethodRecorder.o(12432);
    }

    public void setStyle(int style) {
        MethodRecorder.i(12444);
        this.style = style;
        MethodRecorder.o(12444);
    }

    public void setTags(List<String> tags) {
        MethodRecorder.i(12490);
        this.tags = tags;
        MethodRecorder.o(12490);
    }

    /**
     * Independent of setPublishTime; setting one leaves the other unchanged.
     */
    public void setTimestamp(long timestamp) {
        MethodRecorder.i(12454);
        this.timestamp = timestamp;
        MethodRecorder.o(12454);
    }

    public void setTitle(String title) {
        MethodRecorder.i(12440);
        this.title = title;
        MethodRecorder.o(12440);
    }

    /**
     * Changing type also changes what isVideoType returns from this point on.
     */
    public void setType(String type) {
        MethodRecorder.i(12446);
        this.type = type;
        MethodRecorder.o(12446);
    }

    public void setUrl(String url) {
        MethodRecorder.i(12442);
        this.url = url;
        MethodRecorder.o(12442);
    }

    public void setViews(int views) {
        MethodRecorder.i(12468);
        this.views = views;
        MethodRecorder.o(12468);
    }

    /**
     * Stores the given list reference, so widths and heights can end up with different lengths.
     */
    public void setWidths(List<Integer> widths) {
        MethodRecorder.i(12498);
        this.widths = widths;
        MethodRecorder.o(12498);
    }

    /**
     * Extra lists and flags that belong to one entry. clickUrls, its and vts are public, so code
     * can assign them directly and skip the setters and their MethodRecorder pairs. nextPageUrl,
     * opPoolData and stockId can change only through setters.
     */
    public static class ExtraBean implements Serializable {
        public List<String> clickUrls;
        public List<String> its;
        private String nextPageUrl;
        private boolean opPoolData;
        private String stockId;
        public List<String> vts;

        /**
         * Reads the public field, so it returns whatever was last written either through
         * setClickUrls or by direct assignment.
         */
        public List<String> getClickUrls() {
            MethodRecorder.i(12393);
            List<String> clickUrls1 = clickUrls;
            MethodRecorder.o(12393);
            return clickUrls1;
        }

        public List<String> getIts() {
            MethodRecorder.i(12389);
            List<String> its1 = its;
            MethodRecorder.o(12389);
            return its1;
        }

        /**
         * Null until setNextPageUrl runs.
         */
        public String getNextPageUrl() {
            MethodRecorder.i(12387);
            String nextPageUrl1 = nextPageUrl;
            MethodRecorder.o(12387);
            return nextPageUrl1;
        }

        public String getStockId() {
            MethodRecorder.i(12383);
            String stockId1 = stockId;
            MethodRecorder.o(12383);
            return stockId1;
        }

        public List<String> getVts() {
            MethodRecorder.i(12391);
            List<String> vts1 = vts;
            MethodRecorder.o(12391);
            return vts1;
        }

        /**
         * False by default until setOpPoolData(true) is called.
         */
        public boolean isOpPoolData() {
            MethodRecorder.i(12385);
            boolean opPoolData1 = opPoolData;
            MethodRecorder.o(12385);
            return opPoolData1;
        }

        public void setClickUrls(List<String> clickUrls) {
            MethodRecorder.i(12394);
            this.clickUrls = clickUrls;
            MethodRecorder.o(12394);
        }

        public void setIts(List<String> its) {
            MethodRecorder.i(12390);
            this.its = its;
            MethodRecorder.o(12390);
        }

        public void setNextPageUrl(String nextPageUrl) {
            MethodRecorder.i(12388);
            this.nextPageUrl = nextPageUrl;
            MethodRecorder.o(12388);
        }

        public void setOpPoolData(boolean opPoolData) {
            MethodRecorder.i(12386);
            this.opPoolData = opPoolData;
            MethodRecorder.o(12386);
        }

        public void setStockId(String stockId) {
            MethodRecorder.i(12384);
            this.stockId = stockId;
            MethodRecorder.o(12384);
        }

        /**
         * Writes the same public field that callers may also assign directly; the last write wins.
         */
        public void setVts(List<String> vts) {
            MethodRecorder.i(12392);
            this.vts = vts;
            MethodRecorder.o(12392);
        }
    }

    /**
     * The fields keep underscores (content_cp, content_source) while the accessors use camel case
     * (getContentCp), so renaming one side leaves the other unchanged. All three values start
     * null.
     */
    public static class ReportDots implements Serializable {
        private String content_cp;
        private String group;
        private String content_source;

        public String getContentCp() {
            MethodRecorder.i(12395);
            String content_cp1 = content_cp;
            MethodRecorder.o(12395);
            return content_cp1;
        }

        public String getContentSource() {
            MethodRecorder.i(12399);
            String content_source1 = content_source;
            MethodRecorder.o(12399);
            return content_source1;
        }

        public String getGroup() {
            MethodRecorder.i(12397);
            String group1 = group;
            MethodRecorder.o(12397);
            return group1;
        }

        /**
         * Stores the value as given; null and empty strings are accepted.
         */
        public void setContentCp(String content_cp) {
            MethodRecorder.i(12396);
            this.content_cp = content_cp;
            MethodRecorder.o(12396);
        }

        public void setContentSource(String content_source) {
            MethodRecorder.i(12400);
            this.content_source = content_source;
            MethodRecorder.o(12400);
        }

        /**
         * No check on the value; a later call overwrites the earlier one.
         */
        public void setGroup(String group) {
            MethodRecorder.i(12398);
            this.group = group;
            MethodRecorder.o(12398);
        }
    }

}
