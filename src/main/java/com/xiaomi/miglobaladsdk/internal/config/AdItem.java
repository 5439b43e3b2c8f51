/*
 * Turns one ad-source entry of a configured ad position into an immutable, sortable value object.
 * AdItemBuilder gathers the values through chained setters, and build() passes the builder to the
 * AdItem constructor, which copies each field across. ConfigResponse.parse is the caller that sets
 * the position-level and entry-level values. Items order themselves by score, highest first. Only
 * score and rank stay writable after construction. The builder remembers the last item it built,
 * so a later setScore or setPrice also reaches that item.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Comparable is implemented on score alone, so Collections.sort on a list of items puts the
 * highest-scored item first and compares no other field.
 */
public class AdItem implements Comparable<AdItem> {

    /**
     * Mutable staging area for one item: each setter returns the same builder so calls can be
     * chained. Fields that are never set keep Java defaults (0, false, null), except text, which
     * starts as "".
     */
    public static final class AdItemBuilder {
        private String adTag;
        private int cornerRadius;
        private String description;
        private boolean enabled;
        private String id;
        private Double score;
        private String subtitle;
        private int weight;
        private boolean hasVideo;
        private int level;
        private String url;
        private int priority;
        private String title;
        /**
         * Unlike the other fields this one is public, and the AdItem constructor reads it directly
         * instead of through a static getter.
         */
        public int width;
        private int flags;
        private int position;
        private List<Integer> codes;
        private int mode;
        private String extra;
        private boolean clickable;
        private int timeout;
        private double ratio;
        private int height;
        private int duration;
        private int type;
        private int imgWidth;
        private int[] sizes;
        private int count;
        private int lines;
        private int index;
        /**
         * Starts as "" so an item built without setText still gets a non-null text.
         */
        private String text = "";
        private int rank;
        /**
         * Holds only the most recent result of build(); setScore and setPrice use it to push a new
         * score into that item.
         */
        private AdItem built;
        private String name;
        private String placeId;
        private int adType;
        private String parameter;
        private String bucketId;
        private String dcid;
        private boolean isClosed;
        private int dspParallelismDegree;
        private int xoutTime;
        private boolean stopBidding;
        private int budgetType;
        private int apc;
        private double price;
        private int pt;
        private String currency;
        private boolean carousel;
        private int reqSize;
        private int impSize;
        private int slideInterval;
        private int carouselStyleId;
        private int strategyType;
        private int isReplace;
        private int async;
        private int[] preLoadWhen;
        private int dynamicFloorFlag;
        private int xoutSwitchOn;

        /**
         * Each call creates a new AdItem from the current builder state and replaces the
         * remembered item, so only the latest one is kept in sync by setScore.
         */
        public AdItem build() {
            built = new AdItem(this);
            return built;
        }

        /**
         * These static accessors read a builder's private fields for the AdItem constructor; they
         * take the builder as an argument instead of being instance methods.
         */
        public static double getRatio(AdItemBuilder builder) {
            return builder.ratio;
        }

        public static String getAdTag(AdItemBuilder builder) {
            return builder.adTag;
        }

        public static int getFlags(AdItemBuilder builder) {
            return builder.flags;
        }

        public static int getType(AdItemBuilder builder) {
            return builder.type;
        }

        public static List getCodes(AdItemBuilder builder) {
            return builder.codes;
        }

        public static String getTitle(AdItemBuilder builder) {
            return builder.title;
        }

        public static String getSubtitle(AdItemBuilder builder) {
            return builder.subtitle;
        }

        public static boolean getHasVideo(AdItemBuilder builder) {
            return builder.hasVideo;
        }

        public static String getExtra(AdItemBuilder builder) {
            return builder.extra;
        }

        public static int getHeight(AdItemBuilder builder) {
            return builder.height;
        }

        public static int getTimeout(AdItemBuilder builder) {
            return builder.timeout;
        }

        public static int getLines(AdItemBuilder builder) {
            return builder.lines;
        }

        public static int getCornerRadius(AdItemBuilder builder) {
            return builder.cornerRadius;
        }

        public static boolean isClickable(AdItemBuilder builder) {
            return builder.clickable;
        }

        public static int getPosition(AdItemBuilder builder) {
            return builder.position;
        }

        public static boolean isEnabled(AdItemBuilder builder) {
            return builder.enabled;
        }

        public static String getUrl(AdItemBuilder builder) {
            return builder.url;
        }

        public static int getPriority(AdItemBuilder builder) {
            return builder.priority;
        }

        public static String getText(AdItemBuilder builder) {
            return builder.text;
        }

        public static String getId(AdItemBuilder builder) {
            return builder.id;
        }

        public static int getWeight(AdItemBuilder builder) {
            return builder.weight;
        }

        public static Double getScore(AdItemBuilder builder) {
            return builder.score;
        }

        public static int getMode(AdItemBuilder builder) {
            return builder.mode;
        }

        public static String getDescription(AdItemBuilder builder) {
            return builder.description;
        }

        public static int getDuration(AdItemBuilder builder) {
            return builder.duration;
        }

        public static int[] getSizes(AdItemBuilder builder) {
            return builder.sizes;
        }

        public static int getCount(AdItemBuilder builder) {
            return builder.count;
        }

        public static int getLevel(AdItemBuilder builder) {
            return builder.level;
        }

        public static int getIndex(AdItemBuilder builder) {
            return builder.index;
        }

        public static int getImgWidth(AdItemBuilder builder) {
            return builder.imgWidth;
        }

        public static int getRank(AdItemBuilder builder) {
            return builder.rank;
        }

        public AdItemBuilder setAdTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        public AdItemBuilder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public AdItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public AdItemBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AdItemBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public AdItemBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * The value is stored on the builder first, then copied to the last built item if there is
         * one. With builder.setPrice(1.5).build() and then setScore(2.0), the built item's score
         * becomes 2.0.
         */
        public AdItemBuilder setScore(Double score) {
            this.score = score;
            // keep an already built item in sync
            if (built != null) {
                built.score = score;
            }
            return this;
        }

        public AdItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdItemBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdItemBuilder setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
            return this;
        }

        public AdItemBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public AdItemBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * Null and "" both end up as "", so text on a built item is never null.
         */
        public AdItemBuilder setText(String text) {
            this.text = TextUtils.isEmpty(text) ? "" : text;
            return this;
        }

        public AdItemBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AdItemBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public AdItemBuilder setLines(int lines) {
            this.lines = lines;
            return this;
        }

        public AdItemBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public AdItemBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public AdItemBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public AdItemBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public AdItemBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdItemBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AdItemBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public AdItemBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public AdItemBuilder setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        public AdItemBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdItemBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public AdItemBuilder setSizes(int[] sizes) {
            this.sizes = sizes;
            return this;
        }

        public AdItemBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        /**
         * The setters below take ConfigResponse.parse's names for an entry of an ad position.
         * The entry's name is the DSP's name, read as both name and dspName.
         */
        public AdItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Alias used by callers that speak of the DSP name; it writes the same field as setName.
         */
        public AdItemBuilder dspName(String dspName) {
            return setName(dspName);
        }

        /**
         * The double is cast to int, which drops the fraction toward zero: 2.9 becomes 2 and -1.5
         * becomes -1. parse passes an int widened to double, so its value passes through
         * unchanged.
         */
        public AdItemBuilder setWeight(double weight) {
            this.weight = (int) weight;
            return this;
        }

        public AdItemBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdItemBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdItemBuilder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public AdItemBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public AdItemBuilder setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public AdItemBuilder setConfigBucketId(String bucketId) {
            this.bucketId = bucketId;
            return this;
        }

        public AdItemBuilder setDcid(String dcid) {
            this.dcid = dcid;
            return this;
        }

        public AdItemBuilder setClosed(boolean isClosed) {
            this.isClosed = isClosed;
            return this;
        }

        public AdItemBuilder setDspParallelismDegree(int dspParallelismDegree) {
            this.dspParallelismDegree = dspParallelismDegree;
            return this;
        }

        public AdItemBuilder setXoutTime(int xoutTime) {
            this.xoutTime = xoutTime;
            return this;
        }

        public AdItemBuilder setStopBidding(boolean stopBidding) {
            this.stopBidding = stopBidding;
            return this;
        }

        public AdItemBuilder setBudgetType(int budgetType) {
            this.budgetType = budgetType;
            return this;
        }

        public AdItemBuilder setApc(int apc) {
            this.apc = apc;
            return this;
        }

        /**
         * The entry's price is also the item's score, which orders the items (see compareTo).
         */
        public AdItemBuilder setPrice(double price) {
            // Goes through setScore, so after build() this changes the built item's score but
            // leaves that item's final price field as it was.
            this.price = price;
            return setScore(price);
        }

        public AdItemBuilder setPt(int pt) {
            this.pt = pt;
            return this;
        }

        public AdItemBuilder setCur(String currency) {
            this.currency = currency;
            return this;
        }

        public AdItemBuilder setCarousel(boolean carousel) {
            this.carousel = carousel;
            return this;
        }

        public AdItemBuilder setReqSize(int reqSize) {
            this.reqSize = reqSize;
            return this;
        }

        public AdItemBuilder setImpSize(int impSize) {
            this.impSize = impSize;
            return this;
        }

        public AdItemBuilder setSlideInterval(int slideInterval) {
            this.slideInterval = slideInterval;
            return this;
        }

        public AdItemBuilder setCarouselStyleId(int carouselStyleId) {
            this.carouselStyleId = carouselStyleId;
            return this;
        }

        public AdItemBuilder setStrategyType(int strategyType) {
            this.strategyType = strategyType;
            return this;
        }

        public AdItemBuilder setReplace(int isReplace) {
            this.isReplace = isReplace;
            return this;
        }

        public AdItemBuilder setAsync(int async) {
            this.async = async;
            return this;
        }

        /**
         * The array reference is stored as given. In parse every item of a position receives the
         * same array that AutoloadAdManager was given.
         */
        public AdItemBuilder setPreLoadWhen(int[] preLoadWhen) {
            this.preLoadWhen = preLoadWhen;
            return this;
        }

        public AdItemBuilder setAbDynamicFloorFlag(int dynamicFloorFlag) {
            this.dynamicFloorFlag = dynamicFloorFlag;
            return this;
        }

        public AdItemBuilder setXoutSwitchOn(int xoutSwitchOn) {
            this.xoutSwitchOn = xoutSwitchOn;
            return this;
        }
    }

    public final String adTag;
    public final int cornerRadius;
    public final String description;
    public final boolean enabled;
    public final String id;
    /**
     * Left non-final so AdItemBuilder.setScore can update it after construction. It is a boxed
     * Double that stays null unless setScore or setPrice was called.
     */
    public Double score;
    public final String subtitle;
    public final boolean hasVideo;
    public final int level;
    public final String url;
    public final int priority;
    public final int width;
    public final int position;
    public final List<Integer> codes;
    public final int mode;
    public final String extra;
    public final boolean clickable;
    public final int timeout;
    public final double ratio;
    public final int height;
    public final int imgWidth;
    /**
     * Non-final, so it can be reassigned after build; the constructor only gives it its first
     * value.
     */
    public int rank;
    public final int weight;
    public final String title;
    public final String name;
    /**
     * Always holds the same string as name, because the constructor reads both from builder.name.
     */
    public final String dspName;
    public final String placeId;
    /**
     * The DSP's own placement id, which is the entry's parameter; bids are matched on it.
     */
    public final String placementId;
    public final int adType;
    /**
     * Same value as placementId; both come from builder.parameter.
     */
    public final String parameter;
    public final String bucketId;
    public final String dcid;
    public final boolean isClosed;
    public final int dspParallelismDegree;
    public final int xoutTime;
    /**
     * The position's isStopBidding: the DSP is loaded by waterfall instead of bidding.
     */
    public final boolean useWaterfall;
    public final int budgetType;
    public final int apc;
    public final double price;
    public final int pt;
    public final String currency;
    public final boolean carousel;
    public final int reqSize;
    public final int impSize;
    public final int slideInterval;
    public final int carouselStyleId;
    public final int strategyType;
    public final int isReplace;
    /**
     * Copied from the builder's async field, which parse fills from the position's isAsync value.
     */
    public final int asyncFlag;
    public final int[] preLoadWhen;
    public final int dynamicFloorFlag;
    public final int xoutSwitchOn;

    /**
     * Copies each value from the builder. List and array fields are assigned by reference, so the
     * item and the builder point to the same codes list and the same preLoadWhen array.
     */
    public AdItem(AdItemBuilder builder) {
        AdItemBuilder.getType(builder);
        AdItemBuilder.getFlags(builder);
        this.id = AdItemBuilder.getId(builder);
        // Overwrites the "" initializer of the text field. Field initializers run before the
        // constructor body, wherever the field is declared.
        this.text = AdItemBuilder.getText(builder);
        this.title = AdItemBuilder.getTitle(builder);
        // Same value as the builder's score: null unless setScore or setPrice was called.
        this.score = AdItemBuilder.getScore(builder);
        this.subtitle = AdItemBuilder.getSubtitle(builder);
        this.weight = AdItemBuilder.getWeight(builder);
        this.hasVideo = AdItemBuilder.getHasVideo(builder);
        this.level = AdItemBuilder.getLevel(builder);
        this.url = AdItemBuilder.getUrl(builder);
        this.priority = AdItemBuilder.getPriority(builder);
        this.enabled = AdItemBuilder.isEnabled(builder);
        this.width = builder.width;
        this.position = AdItemBuilder.getPosition(builder);
        this.codes = AdItemBuilder.getCodes(builder);
        this.extra = AdItemBuilder.getExtra(builder);
        this.timeout = AdItemBuilder.getTimeout(builder);
        this.ratio = AdItemBuilder.getRatio(builder);
        this.cornerRadius = AdItemBuilder.getCornerRadius(builder);
        this.adTag = AdItemBuilder.getAdTag(builder);
        this.mode = AdItemBuilder.getMode(builder);
        this.description = AdItemBuilder.getDescription(builder);
        this.clickable = AdItemBuilder.isClickable(builder);
        this.height = AdItemBuilder.getHeight(builder);
        AdItemBuilder.getDuration(builder);
        this.imgWidth = AdItemBuilder.getImgWidth(builder);
        AdItemBuilder.getSizes(builder);
        AdItemBuilder.getCount(builder);
        AdItemBuilder.getLines(builder);
        AdItemBuilder.getIndex(builder);
        this.rank = AdItemBuilder.getRank(builder);
        // name and dspName both take builder.name, which parse has already trimmed or turned into
        // "".
        this.name = builder.name;
        this.dspName = builder.name;
        this.placeId = builder.placeId;
        // Both placementId and parameter take the entry's parameter value.
        this.placementId = builder.parameter;
        this.adType = builder.adType;
        this.parameter = builder.parameter;
        this.bucketId = builder.bucketId;
        this.dcid = builder.dcid;
        this.isClosed = builder.isClosed;
        this.dspParallelismDegree = builder.dspParallelismDegree;
        this.xoutTime = builder.xoutTime;
        // The builder's stopBidding flag is exposed here under the name useWaterfall.
        this.useWaterfall = builder.stopBidding;
        this.budgetType = builder.budgetType;
        this.apc = builder.apc;
        this.price = builder.price;
        this.pt = builder.pt;
        this.currency = builder.currency;
        this.carousel = builder.carousel;
        this.reqSize = builder.reqSize;
        this.impSize = builder.impSize;
        this.slideInterval = builder.slideInterval;
        this.carouselStyleId = builder.carouselStyleId;
        this.strategyType = builder.strategyType;
        this.isReplace = builder.isReplace;
        this.asyncFlag = builder.async;
        this.preLoadWhen = builder.preLoadWhen;
        this.dynamicFloorFlag = builder.dynamicFloorFlag;
        this.xoutSwitchOn = builder.xoutSwitchOn;
    }

    /**
     * Declared after the constructor, but its "" initializer still runs before the constructor
     * body, which then sets the builder's text.
     */
    public String text = "";

    /**
     * Unboxes score, so it needs a score set through setScore or setPrice. A score of exactly 0 or
     * a negative score gives false.
     */
    public boolean hasScore() {
        return score > 0;
    }

    @Override
    public int compareTo(@NonNull AdItem another) {
        // The argument's score is compared with this one's, which reverses the natural order. With
        // scores 0.5 and 0.8, the 0.8 item sorts first. Double.compareTo ranks NaN above every
        // number, so a NaN score sorts ahead of all others.
        return another.score.compareTo(score);
    }
}
