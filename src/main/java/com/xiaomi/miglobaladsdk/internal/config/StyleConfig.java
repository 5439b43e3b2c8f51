/*
 * Builds, caches and serves per-tag native ad styles: each tag id maps to a Style whose template
 * id, style id, carousel ids and per-element Attribute maps are parsed from a JSON config. Callers
 * go through getStyle, getAttributes, getBinder or getStyleKey, and these all lead to fetchStyle;
 * it takes the instance lock, returns the cached Style if there is one, and otherwise lets a
 * StyleLoader choose the JSON source, parses it into a new Style and caches it under the caller's
 * tag id. Pixel values are scaled by a density factor fixed when the singleton is first built.
 * Template ids select one of the NativeViewBinder instances created once in the constructor. Once
 * a tag is cached it is never reparsed, so later loadStyle text for that tag has no effect, while
 * setCarouselEnabled and setImgWidth change the cached attributes in place.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.content.Context;
import android.text.TextUtils;

import app.runtime.GlobalHolder2;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;

import app.util4.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StyleConfig {
    private static volatile StyleConfig sInstance;
    /**
     * Template ids for which setImgWidth lets a media-reported width replace the configured image
     * width; every other template keeps its parsed width.
     */
    private final static Set widthFromMediaVersions = new HashSet<String>(Arrays.asList("4.1", "4.2", "4.3", "5.1", "5.2"));

    /**
     * Filled only in initBinders and only read afterwards; getBinder looks it up by template id,
     * or by the carousel type id when a carousel binder is asked for, so both id spaces share
     * these keys.
     */
    private Map<String, NativeViewBinder> bindersByStyle;                   //key = templateId
    //style数据的缓存数据，包括远端模板数据和本地模板数据
    private volatile Map<String/* tagId */, Style> styleCache;
    /**
     * Factor used by parseScaledInt and parseRadius: device density divided by 2.75, so a device
     * reporting 2.75 gets 1.0 and one reporting 3.0 gets about 1.09.
     */
    private float density = 1.0f;

    /**
     * Runs once under the getInstance lock and needs the GlobalHolder2 context to be readable; if
     * the density lookup fails, its -1 result is divided the same way.
     */
    private StyleConfig() {
        styleCache = new ConcurrentHashMap<>();
        initBinders();
        density = (float) (getDeviceDensity(GlobalHolder2.getContext()) / 2.75);
    }


    /**
     * 样式相关类
     */
    public class Style {
        /**
         * Set from the JSON "tagid" field, which can differ from the key the Style is cached
         * under.
         */
        private String tagId;               //配置ID
        private String templateId;          //模版ID
        private String styleId;             //样式ID
        /**
         * Element attributes keyed by the element names in styleInfo, plus a "carousel" entry
         * added during parsing; null when neither the config nor the local store yields usable
         * styleInfo.
         */
        private Map<String, Attribute> attributes;          //原生广告的attribute
        /**
         * Parsed from nbstyleInfo; may be null when neither source has a usable nbstyleInfo
         * section.
         */
        private Map<String, Attribute> carouselAttributes;  //小恶魔的attribute
        /**
         * Holds a short note that StyleLoader sets on a fallback, not a tag id; getBinder copies
         * it into the binder as error info, and it stays null when the config came straight
         * through.
         */
        private String fallbackTagId;           //tagId降级情况
        /**
         * Carousel type id; getBinder uses it as the binder key for carousel views, and
         * parseBottomPocket can overwrite it from the local store.
         */
        private String nbTypeId;
        /**
         * Carousel slot id, joined with the style id in getStyleKey.
         */
        private String nbSlotId;

        @Override
        public String toString() {
            return "Styles{" +
                    "tagid='" + tagId + '\'' +
                    ", templateid='" + templateId + '\'' +
                    ", styleId='" + styleId + '\'' +
                    ", attribute=" + attributes +
                    '}';
        }

        public String getFallbackTagId() {
            return fallbackTagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setAttributes(Map<String, Attribute> attributes) {
            this.attributes = attributes;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getNbTypeId() {
            return nbTypeId;
        }

        public void setNbTypeId(String nbtid) {
            this.nbTypeId = nbtid;
        }

        public String getNbSlotId() {
            return nbSlotId;
        }

        public void setNbSlotId(String nbsid) {
            this.nbSlotId = nbsid;
        }

        public Map<String, Attribute> getCarouselAttributes() {
            return carouselAttributes;
        }

        public void setCarouselAttributes(Map<String, Attribute> map) {
            this.carouselAttributes = map;
        }

        public void setFallbackTagId(String tipMsg) {
            this.fallbackTagId = tipMsg;
        }

        public String getTemplateId() {
            return templateId;
        }

        /**
         * Static accessor used by setCarouselEnabled; returns the same live map as getAttributes,
         * so changes through it affect the cached Style.
         */
        public static Map<String, Attribute> getAttributesOf(Style style) {
            return style.attributes;
        }

        public Map<String, Attribute> getAttributes() {
            return attributes;
        }
    }

    /**
     * Flat holder for one element's settings; parseAttribute fills every field, giving 0, false or
     * the empty string for absent keys, except for the "carousel" entry, which only sets
     * carouselEnabled.
     */
    public static class Attribute {

        /**
         * Margins in pixels after density scaling, taken from the four comma-separated parts of
         * "distance" in top, bottom, left, right order; cta and adx entries of some templates get
         * fixed overrides.
         */
        public int marginTop;
        public int marginBottom;
        public int marginLeft;
        public int marginRight;
        /**
         * For the icon this is a scaled pixel size; for every other element it is the raw text
         * size, left unscaled.
         */
        public int size;
        public String color;
        public boolean bold;
        public boolean interaction;
        public float ratio;
        public String strategy;
        /**
         * Corner radius; the icon derives it from its own size, other elements use parseRadius.
         */
        public float radius;
        public int paddingTop;
        public int paddingBottom;
        public int paddingLeft;
        public int paddingRight;
        public String fontColor;
        public int btnWidth;
        public int btnHeight;
        public String btnColor;
        /**
         * Parsed as a float, unlike darkTransparent, which keeps the raw string.
         */
        public float btnTransparent;
        /**
         * Three times the density-scaled configured value.
         */
        public int borderRadius;
        /**
         * Scaled twice, first by the density factor and then by the real display density, then
         * rounded.
         */
        public int borderThickness;
        public String borderColor;
        public String toColor;
        public long start;
        public long duration;
        public float transparent;
        /**
         * Only used on the "carousel" entry, where it comes from ConfigManager and can be changed
         * by setCarouselEnabled.
         */
        public boolean carouselEnabled;
        public String darkColor;
        public String darkFontColor;
        public String darkBtnColor;
        public String darkBorderColor;
        public String darkTransparent;

        public String text;                         //文案
        public boolean intlTags;                    //按钮是否支持自定义多语言
        public String wordToColor;                  //渐变色终点颜色
        public long wordStart;                      //渐变开始时间
        public long wordDuration;                   //渐变时常
        public int lineSpace;                       //行间距
        /**
         * Read with optInt, so a missing or non-numeric value gives 0 and no density scaling is
         * applied; location is read the same way.
         */
        public int fontWeight;                      //加粗配置
        public int location;                        //挪动位置配置

        /**
         * Scaled pixel width; setImgWidth may replace it on the img entry.
         */
        public int width;                       //控件宽度

        @Override
        public String toString() {
            return "Attribute{" +
                    "marginTop=" + marginTop +
                    ", marginBottom=" + marginBottom +
                    ", marginLeft=" + marginLeft +
                    ", marginRight=" + marginRight +
                    ", size=" + size +
                    ", width=" + width +
                    ", color='" + color + '\'' +
                    ", bold=" + bold +
                    ", interaction=" + interaction +
                    ", ratio=" + ratio +
                    ", strategy='" + strategy + '\'' +
                    ", radius=" + radius +
                    ", paddingTop=" + paddingTop +
                    ", paddingBottom=" + paddingBottom +
                    ", paddingLeft=" + paddingLeft +
                    ", paddingRight=" + paddingRight +
                    ", fontColor='" + fontColor + '\'' +
                    ", btnWidth=" + btnWidth +
                    ", btnHeight=" + btnHeight +
                    ", btnColor='" + btnColor + '\'' +
                    ", btnTransparent='" + btnTransparent + '\'' +
                    ", borderRadius=" + borderRadius +
                    ", borderThickness=" + borderThickness +
                    ", borderColor='" + borderColor + '\'' +
                    ", toColor='" + toColor + '\'' +
                    ", start=" + start +
                    ", duration=" + duration +
                    ", darkColor='" + darkColor + '\'' +
                    ", darkFontColor='" + darkFontColor + '\'' +
                    ", darkBtnColor='" + darkBtnColor + '\'' +
                    ", darkBorderColor='" + darkBorderColor + '\'' +
                    ", darkTransparent='" + darkTransparent + '\'' +
                    '}';
        }
    }

    /**
     * Double-checked locking on the class; sInstance is volatile, so a thread that sees it
     * non-null also sees the fields the constructor set.
     */
    public static StyleConfig getInstance() {
        if (sInstance == null) {
            synchronized (StyleConfig.class) {
                if (sInstance == null) {
                    sInstance = new StyleConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Copies only marginLeft from icon to img, and only when both entries exist; every other icon
     * setting stays on the icon.
     */
    private void copyIconToImg(Map<String, Attribute> attributes) {
        try {
            Attribute iconAttribute = attributes.get("icon");
            Attribute imgAttribute = attributes.get("img");
            if (iconAttribute != null && imgAttribute != null) {
                imgAttribute.marginLeft = iconAttribute.marginLeft;
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "changeIconAttribute error", e);
        }
    }

    /**
     * Mirror of copyIconToImg: img's marginLeft overwrites the icon's, leaving every other field
     * alone.
     */
    private void copyImgToIcon(Map<String, Attribute> attributes) {
        try {
            Attribute iconAttribute = attributes.get("icon");
            Attribute imgAttribute = attributes.get("img");
            if (iconAttribute != null && imgAttribute != null) {
                iconAttribute.marginLeft = imgAttribute.marginLeft;
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "changeIconAttribute error", e);
        }
    }

    //获取模板
    public Style getStyle(String tagId, boolean useLocalConfig) {
        // Reads through the cache; with useLocalConfig true, a cache miss loads from the local
        // store only, but a cached entry is returned whatever source it came from.
        return fetchStyle(tagId, useLocalConfig, false, null);
    }

    public void loadStyle(String tagId, String nativeConfig) {
        // Passes nativeConfig as ready response text, which StyleLoader uses only on the remote
        // path when the tag isn't disabled; if the tag is already cached, the text is ignored and
        // nothing is reparsed.
        fetchStyle(tagId, false, true, nativeConfig);
    }

    /**
     * Returns the live cached map, not a copy, so a caller's edits change the shared Style; null
     * when no style can be loaded.
     */
    public Map<String, Attribute> getAttributes(String tagId, boolean isCarouselAttribute) {
        Style style = getStyle(tagId, false);
        if (style != null) {
            if (isCarouselAttribute) {
                return style.getCarouselAttributes();
            }
            return style.getAttributes();
        }
        return null;
    }

    /**
     * Holds the same lock as fetchStyle but only looks at the cache, so it does nothing for a tag
     * that hasn't been loaded yet or whose attributes map is null.
     */
    public synchronized void setCarouselEnabled(String tagId, boolean isEnable) {
        Style style = styleCache.get(tagId);
        if (style != null
                && Style.getAttributesOf(style) != null
                && Style.getAttributesOf(style).get("carousel") != null) {
            Attribute carouselAttribute = Style.getAttributesOf(style).get("carousel");
            carouselAttribute.carouselEnabled = isEnable;
        }
    }

    /**
     * Loads the style if needed and joins the style id and carousel slot id with a dash; style id
     * "s1" and slot "9" give "s1-9", and a missing slot is the empty string, giving "s1-".
     */
    public String getStyleKey(String tagId) {
        Style style = getStyle(tagId, false);
        if (style != null) {
            return style.getStyleId() + "-" + style.getNbSlotId();
        } else {
            return null;
        }
    }

    /**
     * Returns null only when no style can be loaded for the tag.
     */
    public NativeViewBinder getBinder(String tagId, boolean isCarousel) {
        NativeViewBinder result;
        //1、获取style
        Style style = getStyle(tagId, false);
        if (style != null) {
            //2、根据style来判断是第几种模板，创建目前模板布局相应的NativeViewBinder
            result = bindersByStyle.get(isCarousel ? style.getNbTypeId() : style.getTemplateId());
            // An unknown key yields a fresh binder with layout id -1 that is neither cached nor
            // given error info.
            if (result == null) {
                return new NativeViewBinder.Builder(-1).build();
            }
            //3、存储tagID降级信息
            result.setErrorInfo(style.getFallbackTagId());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Builds the standard binder that wires every view id onto the given layout; the explicit
     * builders in initBinders use the same ids.
     */
    private NativeViewBinder buildBinder(int layoutId) {
        return new NativeViewBinder.Builder(layoutId)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
    }

    /**
     * Called once from the constructor, before any lookup; a template id with no entry here makes
     * getBinder fall back to the -1 layout.
     */
    private void initBinders() {
        bindersByStyle = new HashMap<String, NativeViewBinder>();

        NativeViewBinder nativeAd_style_2_1 = new NativeViewBinder.Builder(R.layout.style_2_1_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_2_2 = new NativeViewBinder.Builder(R.layout.style_2_2_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_1_3 = new NativeViewBinder.Builder(R.layout.style_1_3_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_1_1 = new NativeViewBinder.Builder(R.layout.style_1_1_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_1_5 = new NativeViewBinder.Builder(R.layout.style_1_5_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        // Unlike the others, this binder sets no summary view id, so template 1.4 binds no body
        // text view.
        NativeViewBinder nativeAd_style_1_4 = new NativeViewBinder.Builder(R.layout.style_1_4_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_3_2 = new NativeViewBinder.Builder(R.layout.style_3_2_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        NativeViewBinder nativeAd_style_3_1 = new NativeViewBinder.Builder(R.layout.style_3_1_native_ad_layout)
                .parentId(R.id.ll_adView)
                .titleId(R.id.tv_title)
                .summaryId(R.id.tv_body)
                .mediaId(R.id.mv_media)
                .iconId(R.id.iv_icon)
                .callToActionId(R.id.bt_cta)
                .dislikeId(R.id.tv_adx)
                .adChoicesContainerId(R.id.ad_choices_container)
                .yandexAdId(R.id.tv_ady)
                .extraContainerID(R.id.rl_container)
                .dislikeAdContainerId(R.id.adx_container)
                .ydAdContainer(R.id.yd_container)
                .build();
        // Keys are template id strings as they appear in the "tid" and "nbtid" JSON fields; a
        // later put with the same key would replace the earlier binder.
        bindersByStyle.put("2.1", nativeAd_style_2_1);
        bindersByStyle.put("2.2", nativeAd_style_2_2);

        bindersByStyle.put("1.3", nativeAd_style_1_3);
        bindersByStyle.put("1.1", nativeAd_style_1_1);
        bindersByStyle.put("1.5", nativeAd_style_1_5);
        bindersByStyle.put("1.4", nativeAd_style_1_4);

        bindersByStyle.put("3.2", nativeAd_style_3_2);
        bindersByStyle.put("3.1", nativeAd_style_3_1);

        bindersByStyle.put("1.2", buildBinder(R.layout.style_1_2_native_ad_layout));
        bindersByStyle.put("1.6", buildBinder(R.layout.style_1_6_native_ad_layout));
        bindersByStyle.put("1.7", buildBinder(R.layout.style_1_7_native_ad_layout));
        bindersByStyle.put("1.8", buildBinder(R.layout.style_1_8_native_ad_layout));
        bindersByStyle.put("1.9", buildBinder(R.layout.style_1_9_native_ad_layout));
        bindersByStyle.put("1.10", buildBinder(R.layout.style_1_10_native_ad_layout));
        bindersByStyle.put("1.11", buildBinder(R.layout.style_1_11_native_ad_layout));
        bindersByStyle.put("1.12", buildBinder(R.layout.style_1_12_native_ad_layout));
        bindersByStyle.put("1.13", buildBinder(R.layout.style_1_13_native_ad_layout));
        bindersByStyle.put("4.1", buildBinder(R.layout.style_4_1_native_ad_layout));
        bindersByStyle.put("4.2", buildBinder(R.layout.style_4_2_native_ad_layout));
        bindersByStyle.put("4.3", buildBinder(R.layout.style_4_3_native_ad_layout));
        bindersByStyle.put("5.1", buildBinder(R.layout.style_5_1_native_ad_layout));
        bindersByStyle.put("5.2", buildBinder(R.layout.style_5_2_native_ad_layout));
        bindersByStyle.put("2.3", buildBinder(R.layout.style_2_3_native_ad_layout));
        bindersByStyle.put("2.4", buildBinder(R.layout.style_2_4_native_ad_layout));
        bindersByStyle.put("6.1", buildBinder(R.layout.style_6_1_native_ad_layout));
        bindersByStyle.put("7.1", buildBinder(R.layout.style_7_1_native_ad_layout));
        bindersByStyle.put("3.3", buildBinder(R.layout.style_3_3_native_ad_layout));
        bindersByStyle.put("3.4", buildBinder(R.layout.style_3_4_native_ad_layout));
        bindersByStyle.put("8.1", buildBinder(R.layout.style_8_1_native_ad_layout));
        bindersByStyle.put("3.5", buildBinder(R.layout.style_3_5_native_ad_layout));
    }

    /**
     * Called only by getStyle and loadStyle; hasShowCard is not read. Returns null for an empty
     * tag id, when the loader finds no data, or when parsing throws; in the last two cases nothing
     * is cached, so the next call tries again.
     */
    private Style fetchStyle(String tagId, boolean useLocalConfig, boolean hasShowCard, String responseText) {
        // One lock covers the cache check, the load and the put, so two threads asking for the
        // same tag parse it only once.
        synchronized (this) {
            if (TextUtils.isEmpty(tagId)) return null;

            Style style = styleCache.get(tagId);
            if (style != null) {
                return style;
            }

            try {
                //1、创建style模板实例
                style = new Style();
                // The loader picks the JSON source and writes its fallback notes straight into
                // this new Style.
                StyleLoader loader = new StyleLoader(tagId, useLocalConfig, style, responseText);
                //2、加载新的模板数据，返回true表示没有可用数据
                boolean loadFailed = loader.load();
                // Returning here leaves the cache empty for this tag.
                if (loadFailed) {
                    return null;
                }
                //3、把加载的数据解析到style实例
                String responseJson = StyleLoader.getResponseJson(loader);
                //2、设置新的配置字段
                JSONObject jsonObject = new JSONObject(responseJson);
                // optString gives the empty string for missing fields, so these ids are never
                // null, and the switch statements in parseNativeAttributes can run on the template
                // id.
                style.setTagId(jsonObject.optString("tagid"));
                style.setTemplateId(jsonObject.optString("tid"));
                style.setStyleId(jsonObject.optString("sid"));
                style.setNbSlotId(jsonObject.optString("nbsid"));
                style.setNbTypeId(jsonObject.optString("nbtid"));
                JSONObject nbJsonInfo = parseStyleJson(responseJson, "nbstyleInfo");
                Map<String, Attribute> carouselAttributes = parseNbAttributes(nbJsonInfo);
                // A missing or empty nbstyleInfo falls back to the local store entry for this tag;
                // the carousel slot and type ids are then taken from that stored JSON too,
                // replacing the values just read.
                if (carouselAttributes == null || carouselAttributes.size() == 0) {
                    String jsonRes = StyleConfigManager.localStyleStore.getString(tagId, "");
                    nbJsonInfo = parseStyleJson(jsonRes, "nbstyleInfo");
                    //1. 小恶魔 nbinfo 外面的key
                    String bottomData = jsonRes;
                    parseBottomPocket(bottomData, style);
                    //2. 小恶魔Attribute
                    carouselAttributes = parseNbAttributes(nbJsonInfo);
                }
                style.setCarouselAttributes(carouselAttributes);
                // Runs after the template id is set, because parseNativeAttributes makes
                // per-template adjustments that read it.
                JSONObject jsonInfo = parseStyleJson(responseJson, "styleInfo");
                Map<String, Attribute> nativeAttributes = parseNativeAttributes(jsonInfo, style, tagId);
                // Same fallback as for the carousel section; if the local entry is empty or lacks
                // styleInfo, the attributes end up null and the Style is still cached with them.
                if (nativeAttributes == null || nativeAttributes.size() == 0) {
                    String jsonRes = StyleConfigManager.localStyleStore.getString(tagId, "");
                    jsonInfo = parseStyleJson(jsonRes, "styleInfo");
                    nativeAttributes = parseNativeAttributes(jsonInfo, style, tagId);
                }
                style.setAttributes(nativeAttributes);
                // The style is cached under the caller's tagId, the same key that lookups use.
                styleCache.put(tagId, style);
                return style;
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the method then falls through to return
                // null.
                Logger2.w("StyleConfigResponse", "", e);
            }
        }

        return null;
    }


    /**
     * Trims before parsing, so " 1.5 " gives 1.5; empty, null or unparsable text gives 0.
     */
    private float parseFloat(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return Float.valueOf(key.trim());
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getFloat exception", e);
        }
        return 0;
    }

    /**
     * Same rules as parseFloat, with its own log message; there is no range check, so values
     * outside 0 to 1 pass through.
     */
    private float parseTransparent(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return Float.valueOf(key.trim());
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getFloatTransparent exception", e);
        }
        return 0;
    }

    /**
     * Accepts "0" and "1" as well as "true" in any letter case; anything else, including empty
     * text, gives false.
     */
    private boolean parseBoolean(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("0")) {
                    return false;
                } else if (key.equals("1")) {
                    return true;
                } else {
                    return Boolean.parseBoolean(key.trim());
                }
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getBoolean exception", e);
        }
        return false;
    }

    /**
     * Parses trimmed decimal text; empty or unparsable input gives 0, and so does a value beyond
     * the long range, because valueOf throws.
     */
    private long parseLong(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return Long.valueOf(key.trim());
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getLong exception", e);
        }
        return 0;
    }

    /**
     * Values of 1 or less are returned unscaled, so 0, 1 and negatives keep their meaning; larger
     * ones are multiplied by density and truncated, so "20" with density 1.09 gives 21 (21.8
     * truncated). Fractional text such as "1.5" fails and gives 0.
     */
    private int parseScaledInt(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                int value = Integer.valueOf(key.trim());
                if (value <= 1) {
                    return value;
                }
                return (int) (value * density);
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getInt exception", e);
        }
        return 0;
    }

    /**
     * Multiplies by three and by density; with density 1.0 a configured "4" becomes 12.0, and
     * empty or bad text gives 0.
     */
    private float parseRadius(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                return Float.parseFloat(key.trim()) * 3 * density;
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getFloatradius exception", e);
        }
        return 0;
    }

    /**
     * No density factor is applied here, so "14" stays 14; fractional text such as "14.5" fails
     * and gives 0.
     */
    private int parseTextSize(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                //文本大小不要放大
                return Integer.valueOf(key.trim());
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "getTextSize exception", e);
        }
        return 0;
    }

    /**
     * Reads the display density from the context's resources and returns -1 when that throws.
     */
    private float getDeviceDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger2.w("AndroidUtils", "getDeviceDensity exception", e);
        }
        return -1;
    }


    /**
     * One is created per cache miss: load decides where the JSON comes from and leaves it in
     * responseText, where fetchStyle reads it through getResponseJson.
     */
    public class StyleLoader {
        private String tagId;
        private boolean useLocalConfig;
        private Style style;
        private String responseText;

        /**
         * The text is whatever load left behind, and it is meaningful only after load returned
         * false.
         */
        public static String getResponseJson(StyleLoader loader) {
            return loader.responseText;
        }

        /**
         * Returns true when there is no data. Sources, in order: the local store when local config
         * is forced; for a disabled tag, nothing unless ConfigManager keeps the ad position open,
         * and then the local store; otherwise the text passed in, then the cache store, then the
         * local store. Each local fallback records a note on the Style.
         */
        public boolean load() {
            //直接加载本地配置
            if (useLocalConfig) {                                               //使用本地配置加载广告
                // Any text passed in is replaced here; an empty local entry means no style at all.
                responseText = StyleConfigManager.localStyleStore.getString(tagId, "");
                if (TextUtils.isEmpty(responseText)) {
                    return true;
                }
                style.setFallbackTagId("parse error, use local config");
                return false;
            }

            //判断tagid是否处于禁用列表
            if (StyleConfigManager.isStyleDisabled(tagId)) {
                //查看此广告位tagid在config下发是否禁用
                if (!ConfigManager.getInstance().isAdPositionOpen(tagId)) {
                    return true;                    //不加载广告
                }

                // Text passed in is discarded for a disabled tag; only the local store counts.
                responseText = StyleConfigManager.localStyleStore.getString(tagId, "");
                if (TextUtils.isEmpty(responseText)) {
                    return true;                    //不加载广告
                }
                style.setFallbackTagId("tagid disable, use local config");
                useLocalConfig = true;
            } else {
                //直接加载远程服务器配置
                if (!TextUtils.isEmpty(responseText)) {
                    // Text handed in by loadStyle is used as is, without checking the cache store.
                    return false;
                } else {
                    // Reached when no text was passed in, which is the case for every getStyle
                    // call.
                    responseText = StyleConfigManager.cacheStyleStore.getString(tagId, "");
                }
                if (TextUtils.isEmpty(responseText)) {
                    //服务器没有配置数据，使用本地配置加载广告
                    responseText = StyleConfigManager.localStyleStore.getString(tagId, "");
                    // Both remote sources and the local store are empty, so the tag gets no style.
                    if (TextUtils.isEmpty(responseText)) {
                        return true;
                    }

                    style.setFallbackTagId("config null, use local config");
                    useLocalConfig = true;
                }
            }
            return false;
        }


        /**
         * Only stores the arguments; nothing is read until load runs.
         */
        public StyleLoader(String tagId, boolean useLocalConfig, Style style, String responseText) {
            this.tagId = tagId;
            this.useLocalConfig = useLocalConfig;
            this.style = style;
            this.responseText = responseText;
        }
    }

    /**
     * 只传json里的styleInfo或者nbstyleInfo
     */
    private JSONObject parseStyleJson(String json, String isNb) {
        // Accepts the section either as a nested object or as a string holding JSON, so
        // {"styleInfo":"{\"title\":{}}"} yields the inner object. Returns null when the outer text
        // is empty or malformed, the key is absent, or the inner string is not valid JSON.
        JSONObject jsonObject = null;
        try {
            JSONObject jb = new JSONObject(json);
            jsonObject = jb.optJSONObject(isNb);
            if (jsonObject == null) {
                //服务器返回的是一个字符串json对象，需要转换成json对象
                String jsonString = jb.optString(isNb);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonObject = new JSONObject(jsonString);
                }
            }
        } catch (Exception e) {
            Logger2.e("StyleConfigResponse", "parseStyleStringToJson exception : " + e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Returns null for a null section, and also when any entry is not an object, which discards
     * the entries already parsed; an empty section returns an empty map, which fetchStyle treats
     * like null.
     */
    private Map<String, Attribute> parseNbAttributes(JSONObject jsonObject) {
        try {
            Map<String, StyleConfig.Attribute> attrs = new HashMap<>();
            if (jsonObject == null) {
                return null;
            }
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {

                String key = iterator.next();
                StyleConfig.Attribute attribute = new StyleConfig.Attribute();

                JSONObject jsonObject2 = jsonObject.optJSONObject(key);
                if (jsonObject2 == null) {
                    return null;
                }
                parseAttribute(key, attribute, jsonObject2);
                attrs.put(key, attribute);
            }
            return attrs;
        } catch (Exception e) {
            Logger2.e("StyleConfigResponse", "parseNbAttribute excption : " + e.getMessage());
        }
        return null;
    }

    /**
     * A null section throws on keys() and is caught, returning null, which makes fetchStyle try
     * the local store; as in parseNbAttributes, one non-object entry discards the whole map.
     */
    private Map<String, Attribute> parseNativeAttributes(JSONObject jsonObject, Style style, String tagId) {
        Map<String, Attribute> attrs = new HashMap<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Attribute attribute = new Attribute();
                JSONObject infoObject = jsonObject.optJSONObject(key);
                if (infoObject == null) {
                    Logger2.e("StyleConfigResponse", "infoObject is null--->" + key);
                    return null;
                }
                parseAttribute(key, attribute, infoObject);
                // For these templates the call-to-action left margin is forced to 12, replacing
                // any scaled distance value, and the 12 itself is not density-scaled.
                if ("cta".equals(key)) {
                    switch (style.getTemplateId()) {
                        case "1.4":
                        case "1.8":
                        case "1.5":
                        case "3.5":
                        case "3.3":
                        case "3.4":
                        case "3.1":
                            attribute.marginLeft = 12;
                            break;
                    }
                }
                // For templates 3.4 and 4.3, a zero right margin on adx becomes 1; a configured
                // non-zero value is kept.
                if ("adx".equals(key)) {
                    switch (style.getTemplateId()) {
                        case "3.4":
                        case "4.3":
                            if (attribute.marginRight == 0) {
                                attribute.marginRight = 1;
                            }
                            break;
                    }
                }
                attrs.put(key, attribute);
            }

            //小恶魔开关配置
            Attribute nbAttribute = new Attribute();
            // The carousel switch comes from ConfigManager for this tag, not from the style JSON.
            // setCarouselEnabled can change it later on the cached attribute.
            nbAttribute.carouselEnabled = ConfigManager.getInstance().isCarousel(tagId);

            // Any element named "carousel" in the JSON is replaced by this entry, so only
            // carouselEnabled is set on it.
            attrs.put("carousel", nbAttribute);

            // The copy runs after all entries are parsed, so the source margin is final; only
            // marginLeft moves.
            if ("1.2".equals(style.getTemplateId()) || "1.6".equals(style.getTemplateId())) {
                // 将media配置赋值给icon
                copyImgToIcon(attrs);
            }

            // startsWith matches any template id beginning with "5.", including ids that have no
            // binder.
            if (style.getTemplateId().startsWith("5.")) {
                // 将icon配置赋值给media
                copyIconToImg(attrs);
            }

        } catch (Exception e) {
            Logger2.e("StyleConfigResponse", "parserNativeAttribute exception = " + e.getMessage());
            // Any exception discards every entry parsed so far.
            return null;
        }
        return attrs;
    }

    /**
     * Fills one Attribute from an element's JSON; the key decides the icon-specific handling of
     * size and radius, and missing keys fall back to 0, false or the empty string through the
     * parse helpers.
     */
    private void parseAttribute(String key, Attribute attribute, JSONObject infoObject) {
        // Needs at least four comma-separated parts, or all four margins stay 0; extra parts are
        // ignored, and each part is trimmed and scaled on its own.
        String distance = infoObject.optString("distance");
        if (!TextUtils.isEmpty(distance)) {
            String[] distances = distance.split(",");
            if (distances.length >= 4) {
                attribute.marginTop = parseScaledInt(distances[0]);
                attribute.marginBottom = parseScaledInt(distances[1]);
                attribute.marginLeft = parseScaledInt(distances[2]);
                attribute.marginRight = parseScaledInt(distances[3]);
            }
        }
        // Only the icon's size is a pixel dimension; for text elements it is a font size, so it
        // skips scaling.
        if ("icon".equals(key)) {
            attribute.size = parseScaledInt(infoObject.optString("size"));
        } else {
            attribute.size = parseTextSize(infoObject.optString("size"));
        }
        attribute.width = parseScaledInt(infoObject.optString("width"));
        attribute.color = infoObject.optString("color");
        attribute.bold = parseBoolean(infoObject.optString("bold"));
        attribute.interaction = parseBoolean(infoObject.optString("interaction"));
        attribute.ratio = parseFloat(infoObject.optString("ratio"));
        attribute.strategy = infoObject.optString("strategy");
        // Makes the icon radius proportional to its scaled size: the configured radius times
        // three, over the configured size, capped at one half. Size "60" with radius "8" gives
        // 24/60 = 0.4 of the scaled size, while radius "12" gives 0.6 and is capped at half the
        // size.
        if ("icon".equals(key)) {
            float size = 0;
            try {
                size = Float.parseFloat(infoObject.optString("size"));
            } catch (Exception e) {
                Logger2.e("StyleConfigResponse", "parseAttribute exception : " + e.getMessage());
            }
            float radius = 0;
            try {
                radius = Float.parseFloat(infoObject.optString("radius")) * 3;
            } catch (Exception e) {
                Logger2.e("StyleConfigResponse", "parseAttribute exception : " + e.getMessage());
            }
            // A missing, non-numeric or non-positive size uses attribute.size divided by nine; for
            // missing text attribute.size is 0, so the radius is 0.
            if (size <= 0) {
                attribute.radius = attribute.size / 3f / 3f;
            } else {
                float result = radius / size;
                if (result > 0.5) {
                    attribute.radius = (float) (attribute.size * 0.5);
                } else {
                    attribute.radius = attribute.size * result;
                }
            }
        } else {
            attribute.radius = parseRadius(infoObject.optString("radius"));
        }
        // Same four-part top, bottom, left, right layout as distance.
        String padding = infoObject.optString("padding");
        if (!TextUtils.isEmpty(padding)) {
            String[] paddings = padding.split(",");
            if (paddings.length >= 4) {
                attribute.paddingTop = parseScaledInt(paddings[0]);
                attribute.paddingBottom = parseScaledInt(paddings[1]);
                attribute.paddingLeft = parseScaledInt(paddings[2]);
                attribute.paddingRight = parseScaledInt(paddings[3]);
            }
        }
        attribute.fontColor = infoObject.optString("fontColor");
        // Width then height; fewer than two parts leaves both at 0.
        String btnSize = infoObject.optString("btnSize");
        if (!TextUtils.isEmpty(btnSize)) {
            String[] sizes = btnSize.split(",");
            if (sizes.length >= 2) {
                attribute.btnWidth = parseScaledInt(sizes[0]);
                attribute.btnHeight = parseScaledInt(sizes[1]);
            }
        }
        attribute.btnColor = infoObject.optString("btnColor");
        attribute.btnTransparent = parseTransparent(infoObject.optString("btnTransparent"));
        attribute.transparent = parseTransparent(infoObject.optString("transparent"));
        // Scaled first, then tripled; with density 1.0 a "2" gives 6, while "1" skips scaling and
        // gives 3.
        attribute.borderRadius = parseScaledInt(infoObject.optString("borderRadius")) * 3;
        // Applies the 2.75-based factor and then the real display density and rounds the product;
        // on a 2.75 device "2" stays 2, becomes 5.5, and rounds to 6.
        attribute.borderThickness = Math.round(parseScaledInt(infoObject.optString("borderThickness")) * GlobalHolder2.getContext().getResources().getDisplayMetrics().density);
        attribute.borderColor = infoObject.optString("borderColor");
        attribute.toColor = infoObject.optString("toColor");
        attribute.start = parseLong(infoObject.optString("start"));
        attribute.duration = parseLong(infoObject.optString("duration"));

        attribute.darkColor = infoObject.optString("darkColor");
        attribute.darkFontColor = infoObject.optString("darkFontColor");
        attribute.darkBtnColor = infoObject.optString("darkBtnColor");
        attribute.darkBorderColor = infoObject.optString("darkBorderColor");
        attribute.darkTransparent = infoObject.optString("darkTransparent");

        attribute.text = infoObject.optString("text");
        attribute.intlTags = parseBoolean(infoObject.optString("intltags"));
        attribute.wordToColor = infoObject.optString("wordToColor");
        attribute.wordStart = parseLong(infoObject.optString("wordStart"));
        attribute.wordDuration = parseLong(infoObject.optString("wordDuration"));
        attribute.lineSpace = parseScaledInt(infoObject.optString("lineSpace"));
        // optInt also parses numeric strings and gives 0 when the key is missing or not a number.
        attribute.fontWeight = infoObject.optInt("fontWeight");
        attribute.location = infoObject.optInt("location");

    }

    //图片宽度边界版本
    public void setImgWidth(String tagId, int width) {
        // Loads the style if needed. A media-reported width replaces img's width only for
        // templates in widthFromMediaVersions, and only when img already has a positive width and
        // the new width is positive; a style with null attributes throws here and is logged.
        try {
            Logger2.d("StyleConfigResponse", "tagId : " + tagId + "get width from media : " + width);
            Style style = getStyle(tagId, false);
            if (style == null) {
                return;
            }
            final String templateVersion = style.getTemplateId();
            if (!widthFromMediaVersions.contains(templateVersion)) {
                return;
            }
            Logger2.d("StyleConfigResponse", "get width from media, tig : " + templateVersion);
            StyleConfig.Attribute imgAttribute = style.getAttributes().get("img");
            // With a configured width of 300 and a media width of 720, the cached Style keeps 720
            // for every later caller of this tag.
            if (imgAttribute != null && imgAttribute.width > 0 && width > 0) {
                imgAttribute.width = width;
            }
        } catch (Exception e) {
            Logger2.w("StyleConfigResponse", "setAttributesImgWidth error", e);
        }
    }

    /**
     * 解析小恶魔的 slotid 和 typeid
     */
    private void parseBottomPocket(String data, Style style) {
        // Reads only the top-level nbsid and nbtid: empty or malformed text leaves both ids
        // unchanged, while valid JSON without these keys sets them to the empty string.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                //小恶魔的slotid typeid
                style.setNbSlotId(jsonObject.optString("nbsid"));
                style.setNbTypeId(jsonObject.optString("nbtid"));
            } catch (Exception e) {
                Logger2.e("StyleConfigResponse", "bottomPocketData exception : " + e.getMessage());
            }
        }
    }

}
