/*
 * Carries one ad configuration entry as a bean of mostly final public fields, assembled by the
 * nested AdInfoBuilder. Callers chain builder setters, then build() passes the builder to the
 * constructor. The constructor copies each value once, partly through the builder's static
 * accessors and partly by reading its fields directly. The built bean and its builder keep
 * references to each other, so a price set on the builder after build still reaches the latest
 * bean. Beans order by price, highest first, through Comparable, and encryptPrice hands the
 * separate rawPrice to SecureValueCodec.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.process.SecureValueCodec;

import app.util4.Logger2;

import java.util.List;

/**
 * Implements the raw Comparable, so sorting a list of beans with Collections.sort puts the highest
 * price first; comparing against anything that is not a ConfigBean throws ClassCastException from
 * the cast in compareTo.
 */
public class ConfigBean implements Comparable {
    public final int id;
    public final String name;
    public final String description;
    public final String label;
    public final String signature;
    public final int maxSize;
    public final boolean enabled;
    public final int retryLimit;
    public final String title;
    public final int priority;
    public final boolean visible;
    public final int version;
    public final int depth;
    public final List tags;
    public final int offset;
    public final int sortOrder;
    public final int weight;
    public final String token;
    public final int ttl;
    public final String category;
    public final boolean clickable;
    public final int code;
    public final int rank;
    public final int gravity;
    public final int width;
    /**
     * Holds the builder's array itself rather than a copy, so later writes to that array's
     * elements show here too.
     */
    private final int[] extraIdList;
    public final int extraIds;
    /**
     * retries, flags and minPrice start from the builder's values but are not final, so code
     * holding the bean may change them after build without touching the builder.
     */
    public int retries;
    public int flags;
    public int minPrice;
    public final int bidFloor;
    public final int position;
    public final String source;
    /**
     * Boxed and mutable: it stays null if the builder never received a price, and then hasPrice
     * and comparePrice throw NullPointerException on unboxing; AdInfoBuilder.setPrice also
     * rewrites it on the most recently built bean.
     */
    public Double price;
    /**
     * Kept apart from price: setPrice never changes it, and it is the value encryptPrice encodes,
     * so the two can differ.
     */
    public double rawPrice;
    /**
     * The builder that produced this bean, not another ConfigBean; the builder in turn holds this
     * bean in its own bean field until it builds again.
     */
    public ConfigBean.AdInfoBuilder bean;
    /**
     * Copied from the builder's public level field and left writable afterwards.
     */
    public int level;
    /**
     * The ad position's config, as AdPosConfig.parse sets it for each entry of a position.
     */
    public final String placeId;
    public final int adType;
    public final String parameter;
    /**
     * The DSP's own placement id, which is the entry's parameter; bids are matched on it.
     */
    public final String placementId;
    /**
     * Taken from the builder's configBucketId.
     */
    public final String bucketId;
    public final String dcid;
    public final int timeout;
    public final boolean isClosed;
    public final int dspParallelism;
    public final String extra;
    public final int xoutTime;
    public final boolean stopBidding;
    public final int budgetType;
    public final int apc;
    /**
     * priceType and currency come from the builder's pt and cur fields.
     */
    public final int priceType;
    public final String currency;
    public final boolean carousel;
    public final int reqSize;
    public final int impSize;
    public final int slideInterval;
    public final int carouselStyleId;
    public final int strategyType;
    public final int isReplace;
    public final int async;
    /**
     * Shares the builder's array rather than a copy, so a later change to its elements is visible
     * here.
     */
    public final int[] preLoadWhen;
    /**
     * Filled from the builder's abDynamicFloorFlag.
     */
    public final int dynamicFloor;
    public final int xoutSwitchOn;
    public final int cacheBidding;
    // The DSP's init type (1 and 2 ask for the DSP SDK's init), app id and bid flag (1: a bidding
    // DSP), which ConfigManager reads: the config reader sets none of them.
    public int initType;
    public String appId;
    public int bid;
    // The request's cache count (NativeAdLoaderFactory), also set by nothing.
    public int cacheCount;
    public final int sortMode;
    public final int adReviewMode;
    public final String adReviewKey;
    public final int half;

    // Higher price sorts first
    public int comparePrice(ConfigBean other) {
        // Calling other.compareTo(this) reverses the natural order: with this at 2.5 and other at
        // 1.0 the result is -1, so this bean sorts before the other. Double.compareTo also ranks
        // NaN above every number, so a NaN price sorts first, and it ranks 0.0 above -0.0.
        return other.price.compareTo(this.price);
    }

    public byte[] encryptPrice() {
        try {
            // Encodes rawPrice, not the boxed price, so changing price through the builder does
            // not alter what is encrypted.
            return SecureValueCodec.getInstance().encryptDouble(this.rawPrice);
        } catch (Exception e) {
            Logger2.e("ConfigBean", "encrypt price e: " + e.getMessage());
            // Any failure from the codec, including one thrown by getInstance, is logged and
            // turned into a null return, so callers must check for null.
            return null;
        }
    }

    /**
     * Changes only this bean: neither price nor the builder's rawPrice follows.
     */
    public void setRawPrice(double rawPrice) {
        this.rawPrice = rawPrice;
    }

    /**
     * Snapshots every value the builder holds at call time, and later builder changes do not reach
     * the bean. The one exception is a price set via setPrice on the builder whose bean field
     * points here. A bean made by calling this constructor directly, rather than through build(),
     * is not registered in the builder, so that price sync skips it.
     */
    public ConfigBean(ConfigBean.AdInfoBuilder builder) {
        this.id = ConfigBean.AdInfoBuilder.getId(builder);
        this.name = ConfigBean.AdInfoBuilder.getName(builder);
        this.description = ConfigBean.AdInfoBuilder.getDescription(builder);
        this.label = ConfigBean.AdInfoBuilder.getLabel(builder);
        this.price = ConfigBean.AdInfoBuilder.getPrice(builder);
        this.signature = ConfigBean.AdInfoBuilder.getSignature(builder);
        this.maxSize = ConfigBean.AdInfoBuilder.getMaxSize(builder);
        this.enabled = ConfigBean.AdInfoBuilder.isEnabled(builder);
        this.retryLimit = ConfigBean.AdInfoBuilder.getRetryLimit(builder);
        this.title = ConfigBean.AdInfoBuilder.getTitle(builder);
        this.priority = ConfigBean.AdInfoBuilder.getPriority(builder);
        this.visible = ConfigBean.AdInfoBuilder.isVisible(builder);
        this.version = builder.version;
        // Links back to the builder; build() sets the reverse link right after this constructor
        // returns.
        this.bean = builder;
        this.depth = ConfigBean.AdInfoBuilder.getDepth(builder);
        // The tags list is assigned as is, so the bean and the builder refer to the same list.
        this.tags = ConfigBean.AdInfoBuilder.getTags(builder);
        this.offset = ConfigBean.AdInfoBuilder.getOffset(builder);
        this.sortOrder = ConfigBean.AdInfoBuilder.getSortOrder(builder);
        this.rawPrice = ConfigBean.AdInfoBuilder.getRawPrice(builder);
        this.weight = ConfigBean.AdInfoBuilder.getWeight(builder);
        this.token = ConfigBean.AdInfoBuilder.getToken(builder);
        this.ttl = ConfigBean.AdInfoBuilder.getTtl(builder);
        this.category = ConfigBean.AdInfoBuilder.getCategory(builder);
        this.clickable = ConfigBean.AdInfoBuilder.isClickable(builder);
        this.code = ConfigBean.AdInfoBuilder.getCode(builder);
        this.rank = ConfigBean.AdInfoBuilder.getRank(builder);
        this.gravity = ConfigBean.AdInfoBuilder.getGravity(builder);
        this.width = ConfigBean.AdInfoBuilder.getWidth(builder);
        this.extraIdList = ConfigBean.AdInfoBuilder.getExtraIdList(builder);
        this.extraIds = ConfigBean.AdInfoBuilder.getExtraIds(builder);
        this.retries = ConfigBean.AdInfoBuilder.getRetries(builder);
        this.flags = ConfigBean.AdInfoBuilder.getFlags(builder);
        this.minPrice = ConfigBean.AdInfoBuilder.getMinPrice(builder);
        this.level = builder.level;
        this.bidFloor = builder.bidFloor;
        this.position = builder.position;
        this.source = builder.source;
        this.placeId = builder.placeId;
        this.adType = builder.adType;
        this.parameter = builder.parameter;
        // placementId and parameter receive the same builder value, so they are always equal.
        this.placementId = builder.parameter;
        this.bucketId = builder.configBucketId;
        this.dcid = builder.dcid;
        this.timeout = builder.timeout;
        this.isClosed = builder.isClosed;
        this.dspParallelism = builder.dspParallelism;
        this.extra = builder.extra;
        this.xoutTime = builder.xoutTime;
        this.stopBidding = builder.stopBidding;
        this.budgetType = builder.budgetType;
        this.apc = builder.apc;
        this.priceType = builder.pt;
        this.currency = builder.cur;
        this.carousel = builder.carousel;
        this.reqSize = builder.reqSize;
        this.impSize = builder.impSize;
        this.slideInterval = builder.slideInterval;
        this.carouselStyleId = builder.carouselStyleId;
        this.strategyType = builder.strategyType;
        this.isReplace = builder.isReplace;
        this.async = builder.async;
        this.preLoadWhen = builder.preLoadWhen;
        this.dynamicFloor = builder.abDynamicFloorFlag;
        this.xoutSwitchOn = builder.xoutSwitchOn;
        this.cacheBidding = builder.cacheBidding;
        this.sortMode = builder.sortMode;
        this.adReviewMode = builder.adReviewMode;
        this.adReviewKey = builder.adReviewKey;
        this.half = builder.half;
    }

    /**
     * Strictly positive only: 0.01 gives true, while 0.0, any negative price or NaN gives false.
     */
    public boolean hasPrice() {
        return this.price > 0.0D;
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for a non-ConfigBean, and a null argument reaches
        // comparePrice and throws NullPointerException when it reads other.price.
        return this.comparePrice((ConfigBean)o);
    }

    /**
     * Collector whose setters each assign one field and return this for chaining. Most fields are
     * private and reach ConfigBean through the static getters below, while version, level,
     * bidFloor, position, source and spacing are public.
     */
    public static final class AdInfoBuilder {
        private String name;
        /**
         * Starts as "" and setDescription never stores null, so a built bean's description is
         * never null.
         */
        private String description = "";
        private String label;
        private Double price;
        private String signature;
        private int maxSize;
        private boolean enabled;
        private int retryLimit;
        private String title;
        private int priority;
        private boolean visible;
        public int version;
        /**
         * The bean from the most recent build(), or null before the first; setPrice writes through
         * to it.
         */
        private ConfigBean bean;
        private int depth;
        private List tags;
        private int offset;
        private int sortOrder;
        private double rawPrice;
        private int weight;
        private String token;
        private int ttl;
        private String category;
        private boolean clickable;
        private int code;
        private int rank;
        private int gravity;
        private int width;
        private int[] extraIdList;
        private int extraIds;
        private int flags;
        private int minPrice;
        public int spacing;
        private int id;
        private int retries;
        public int level;
        public int bidFloor;
        public int position;
        public String source;
        private String placeId;
        private int adType;
        private String parameter;
        private String configBucketId;
        private String dcid;
        private int timeout;
        private boolean isClosed;
        private int dspParallelism;
        private String extra;
        private int xoutTime;
        private boolean stopBidding;
        private int budgetType;
        private int apc;
        private int pt;
        private String cur;
        private boolean carousel;
        private int reqSize;
        private int impSize;
        private int slideInterval;
        private int carouselStyleId;
        private int strategyType;
        private int isReplace;
        private int async;
        private int[] preLoadWhen;
        private int abDynamicFloorFlag;
        private int xoutSwitchOn;
        private int cacheBidding;
        private int sortMode;
        private int adReviewMode;
        private String adReviewKey;
        private int half;

        public AdInfoBuilder() {
        }

        /**
         * These static accessors take the builder as an argument so the ConfigBean constructor
         * reads each private field with one call. They return the field as stored, with no
         * defaults applied beyond the field initialisers.
         */
        public static String getName(AdInfoBuilder builder) {
            return builder.name;
        }

        public static int getTtl(AdInfoBuilder builder) {
            return builder.ttl;
        }

        public static List getTags(AdInfoBuilder builder) {
            return builder.tags;
        }

        public static double getRawPrice(AdInfoBuilder builder) {
            return builder.rawPrice;
        }

        public static String getToken(AdInfoBuilder builder) {
            return builder.token;
        }

        public static int getGravity(AdInfoBuilder builder) {
            return builder.gravity;
        }

        public static int getId(AdInfoBuilder builder) {
            return builder.id;
        }

        public static int getOffset(AdInfoBuilder builder) {
            return builder.offset;
        }

        public static int getCode(AdInfoBuilder builder) {
            return builder.code;
        }

        public static int getSortOrder(AdInfoBuilder builder) {
            return builder.sortOrder;
        }

        public static int getWeight(AdInfoBuilder builder) {
            return builder.weight;
        }

        public static boolean isClickable(AdInfoBuilder builder) {
            return builder.clickable;
        }

        public static int getDepth(AdInfoBuilder builder) {
            return builder.depth;
        }

        public static boolean isVisible(AdInfoBuilder builder) {
            return builder.visible;
        }

        public static int getPriority(AdInfoBuilder builder) {
            return builder.priority;
        }

        public static String getDescription(AdInfoBuilder builder) {
            return builder.description;
        }

        public static int getRank(AdInfoBuilder builder) {
            return builder.rank;
        }

        public static int[] getExtraIdList(AdInfoBuilder builder) {
            return builder.extraIdList;
        }

        public static int getWidth(AdInfoBuilder builder) {
            return builder.width;
        }

        public static String getCategory(AdInfoBuilder builder) {
            return builder.category;
        }

        public static int getFlags(AdInfoBuilder builder) {
            return builder.flags;
        }

        public static int getExtraIds(AdInfoBuilder builder) {
            return builder.extraIds;
        }

        public static boolean isEnabled(AdInfoBuilder builder) {
            return builder.enabled;
        }

        public static String getLabel(AdInfoBuilder builder) {
            return builder.label;
        }

        public static int getRetries(AdInfoBuilder builder) {
            return builder.retries;
        }

        public static int getMinPrice(AdInfoBuilder builder) {
            return builder.minPrice;
        }

        public static int getMaxSize(AdInfoBuilder builder) {
            return builder.maxSize;
        }

        public static String getSignature(AdInfoBuilder builder) {
            return builder.signature;
        }

        public static String getTitle(AdInfoBuilder builder) {
            return builder.title;
        }

        public static int getRetryLimit(AdInfoBuilder builder) {
            return builder.retryLimit;
        }

        /**
         * Returns null if neither setPrice nor price(double) has been called.
         */
        public static Double getPrice(AdInfoBuilder builder) {
            return builder.price;
        }

        public ConfigBean.AdInfoBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public ConfigBean.AdInfoBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public ConfigBean.AdInfoBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public ConfigBean.AdInfoBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public ConfigBean.AdInfoBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public ConfigBean.AdInfoBuilder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ConfigBean.AdInfoBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public ConfigBean.AdInfoBuilder setExtraIds(int extraIds) {
            this.extraIds = extraIds;
            return this;
        }

        public ConfigBean.AdInfoBuilder setBidFloor(int bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        public ConfigBean.AdInfoBuilder setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public ConfigBean.AdInfoBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ConfigBean.AdInfoBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ConfigBean.AdInfoBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ConfigBean.AdInfoBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public ConfigBean.AdInfoBuilder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public ConfigBean.AdInfoBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public ConfigBean.AdInfoBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public ConfigBean.AdInfoBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ConfigBean.AdInfoBuilder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        public ConfigBean.AdInfoBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ConfigBean.AdInfoBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public ConfigBean.AdInfoBuilder setDescription(String description) {
            // Null and "" both become "", so setDescription(null) leaves description as ""; any
            // other text, even whitespace only such as " ", is stored as given.
            this.description = TextUtils.isEmpty(description) ? "" : description;
            return this;
        }

        public ConfigBean.AdInfoBuilder setMinPrice(int minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public ConfigBean.AdInfoBuilder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public ConfigBean.AdInfoBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ConfigBean.AdInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfigBean.AdInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ConfigBean.AdInfoBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigBean.AdInfoBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public ConfigBean.AdInfoBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public ConfigBean.AdInfoBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public ConfigBean.AdInfoBuilder setExtraIdList(int[] extraIdList) {
            this.extraIdList = extraIdList;
            return this;
        }

        public ConfigBean.AdInfoBuilder setRawPrice(double rawPrice) {
            this.rawPrice = rawPrice;
            return this;
        }

        public ConfigBean.AdInfoBuilder setPrice(Double price) {
            // Unlike the other setters, this one also reaches an already built bean, since
            // ConfigBean.price is not final.
            this.price = price;
            // Keep an already built bean in sync
            if (this.bean != null) {
                this.bean.price = price;
            }

            return this;
        }

        /**
         * The setters below take AdPosConfig.parse's names for the ad position's config.
         */
        public ConfigBean.AdInfoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ConfigBean.AdInfoBuilder weight(double weight) {
            // Narrowing drops the fraction toward zero: 2.9 becomes 2 and -1.5 becomes -1; NaN
            // becomes 0, and values past the int range clamp to Integer.MAX_VALUE or
            // Integer.MIN_VALUE.
            this.weight = (int) weight;
            return this;
        }

        public ConfigBean.AdInfoBuilder price(double price) {
            // Boxes the double and goes through setPrice, so an already built bean is synced as
            // well.
            return setPrice(price);
        }

        public ConfigBean.AdInfoBuilder placeId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public ConfigBean.AdInfoBuilder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public ConfigBean.AdInfoBuilder parameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public ConfigBean.AdInfoBuilder configBucketId(String configBucketId) {
            this.configBucketId = configBucketId;
            return this;
        }

        public ConfigBean.AdInfoBuilder dcid(String dcid) {
            this.dcid = dcid;
            return this;
        }

        public ConfigBean.AdInfoBuilder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ConfigBean.AdInfoBuilder isClosed(boolean isClosed) {
            this.isClosed = isClosed;
            return this;
        }

        public ConfigBean.AdInfoBuilder dspParallelism(int dspParallelism) {
            this.dspParallelism = dspParallelism;
            return this;
        }

        public ConfigBean.AdInfoBuilder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public ConfigBean.AdInfoBuilder xoutTime(int xoutTime) {
            this.xoutTime = xoutTime;
            return this;
        }

        public ConfigBean.AdInfoBuilder stopBidding(boolean stopBidding) {
            this.stopBidding = stopBidding;
            return this;
        }

        public ConfigBean.AdInfoBuilder budgetType(int budgetType) {
            this.budgetType = budgetType;
            return this;
        }

        public ConfigBean.AdInfoBuilder apc(int apc) {
            this.apc = apc;
            return this;
        }

        public ConfigBean.AdInfoBuilder pt(int pt) {
            this.pt = pt;
            return this;
        }

        public ConfigBean.AdInfoBuilder cur(String cur) {
            this.cur = cur;
            return this;
        }

        public ConfigBean.AdInfoBuilder carousel(boolean carousel) {
            this.carousel = carousel;
            return this;
        }

        public ConfigBean.AdInfoBuilder reqSize(int reqSize) {
            this.reqSize = reqSize;
            return this;
        }

        public ConfigBean.AdInfoBuilder impSize(int impSize) {
            this.impSize = impSize;
            return this;
        }

        public ConfigBean.AdInfoBuilder slideInterval(int slideInterval) {
            this.slideInterval = slideInterval;
            return this;
        }

        public ConfigBean.AdInfoBuilder carouselStyleId(int carouselStyleId) {
            this.carouselStyleId = carouselStyleId;
            return this;
        }

        public ConfigBean.AdInfoBuilder strategyType(int strategyType) {
            this.strategyType = strategyType;
            return this;
        }

        public ConfigBean.AdInfoBuilder isReplace(int isReplace) {
            this.isReplace = isReplace;
            return this;
        }

        public ConfigBean.AdInfoBuilder async(int async) {
            this.async = async;
            return this;
        }

        public ConfigBean.AdInfoBuilder preLoadWhen(int[] preLoadWhen) {
            this.preLoadWhen = preLoadWhen;
            return this;
        }

        public ConfigBean.AdInfoBuilder abDynamicFloorFlag(int abDynamicFloorFlag) {
            this.abDynamicFloorFlag = abDynamicFloorFlag;
            return this;
        }

        public ConfigBean.AdInfoBuilder xoutSwitchOn(int xoutSwitchOn) {
            this.xoutSwitchOn = xoutSwitchOn;
            return this;
        }

        public ConfigBean.AdInfoBuilder cacheBidding(int cacheBidding) {
            this.cacheBidding = cacheBidding;
            return this;
        }

        public ConfigBean.AdInfoBuilder sortMode(int sortMode) {
            this.sortMode = sortMode;
            return this;
        }

        public ConfigBean.AdInfoBuilder adReviewMode(int adReviewMode) {
            this.adReviewMode = adReviewMode;
            return this;
        }

        public ConfigBean.AdInfoBuilder adReviewKey(String adReviewKey) {
            this.adReviewKey = adReviewKey;
            return this;
        }

        public ConfigBean.AdInfoBuilder half(int half) {
            this.half = half;
            return this;
        }

        public ConfigBean build() {
            // Each call makes a new bean and replaces the remembered one. Calling build twice
            // therefore yields two separate beans that share the builder and its arrays, and only
            // the second gets later setPrice updates.
            this.bean = new ConfigBean(this);
            return this.bean;
        }
    }
}
