/*
 * Holds shared string keys and integer codes as compile-time constants, plus one runtime table,
 * CLICK_AREA, which maps layout view ids to the click-area label for that view. The labels in the
 * table are the component-name constants declared here, such as CTA, ICON, TITLE, SUMMARY, IMAGE,
 * BACKGROUND, ACCESS and CARD. The table is filled once by the static block when the class is
 * initialized. After that, callers only look ids up in it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import com.zeus.gmc.sdk.mobileads.columbus.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only static members. Reading a String or int constant here is inlined at compile time and
 * does not initialize the class. Touching CLICK_AREA does initialize it, which runs the static
 * block that fills the map.
 */
public class Constants {
    /**
     * Key text is lower case, while the component labels such as VIDEO and IMAGE are capitalized,
     * so the two groups never collide as map keys.
     */
    public static final String VERSION = "version";
    /**
     * 图片类型
     */
    public static final int TYPE_IS_IMG = 0;
    /**
     * video类型
     */
    public static final int TYPE_IS_VIDEO = 1;
    /**
     * H5类型
     */
    public static final int TYPE_IS_H5 = 2;
    /**
     * 可点击区域为CTA按钮
     */
    public static final int CLICK_IS_CTA = 0;
    /**
     * 可点击区域不是CTA按钮
     */
    public static final int CLICK_IS_NOT_CTA = 1;
    /**
     * video组件
     */
    public static final String VIDEO = "Video";
    /**
     * 背景
     */
    public static final String BACKGROUND = "Background";
    /**
     * Label for image views; the static block assigns it to the video placeholder image, the
     * end-image frames and the landscape image frame.
     */
    public static final String IMAGE = "Image";
    /**
     * icon
     */
    public static final String ICON = "Icon";
    /**
     * 标题
     */
    public static final String TITLE = "Title";
    /**
     * 描述
     */
    public static final String SUMMARY = "Summary";
    /**
     * 时间
     */
    public static final String TIME = "Time";
    /**
     * CTA按钮
     */
    public static final String CTA = "CTA";
    /**
     * Key names in this group are plain camelCase strings, and each constant's value is the exact
     * text placed in a payload.
     */
    public static final String QUERY = "query";
    /**
     * 打点链接
     */
    public static final String URL = "url";
    /**
     * 视频总时长
     */
    public static final String DURATION = "duration";
    /**
     * 视频播放时间
     */
    public static final String PLAY_TIME = "playTime";
    /**
     * 值为空
     */
    public static final String CUSTOM_REFERENCE_DATA = "";
    /**
     * 物料类型
     */
    public static final String MATERIAL_TYPE = "materialType";
    /**
     * 物料来源
     */
    public static final String SOURCE = "source";
    /**
     * 物料大小
     */
    public static final String MATERIAL_SIZE = "materialSize";
    /**
     * 预加载信息
     */
    public static final String PRELOAD_TIME = "preLoadTime";
    /**
     * 来源
     */
    public static final String CALLER = "caller";
    /**
     * 占位页面
     */
    public static final String PAGE = "page";
    /**
     * 状态
     */
    public static final String STATUS = "status";
    /**
     * 广告信息
     */
    public static final String AD = "Ad";
    /**
     * 占位页面id
     */
    public static final String TAG_ID = "tagid";
    /**
     * 广告id
     */
    public static final String ADID = "adid";
    /**
     * sdk网络状态
     */
    public static final String NETWORT = "netWork";

    /**
     * Load time and error details are kept as separate keys, so a failure record can carry a
     * duration, a code and a message side by side.
     */
    public static final String LOAD_TIME = "loadTime";
    public static final String ERROR_CODE = "errorcode";
    public static final String ERROR_INFO = "errorinfo";
    /**
     * Lower-case key, matching the style of the error keys above rather than the camelCase keys.
     */
    public static final String SELECTIONS = "selections";
    /**
     * 展示时间
     */
    public static final String UI_SHOW_TIMES = "uiShowTimes";

    /**
     * Keys for playback quality: how far the video has buffered, how many stalls occurred, and how
     * long it played without stalling.
     */
    public static final String BUFFERED_POSITION = "bufferedPosition";
    public static final String FREEZE_TIMES = "freezeTimes";
    public static final String SMOOTH_PLAY_TIME = "smoothPlayTime";


    /**
     * Unlike most keys here, NETWORK_IS_UNAVAILABLE and PLAYABLE are upper-case values, so a
     * comparison against them must match that case.
     */
    public static final String SKIP_OPEN_APP = "skipOpenApp";
    public static final String NETWORK_IS_UNAVAILABLE = "NETWORK_UNAVAILABLE";
    public static final String PROGRESS = "progress";
    /**
     * These ad-count keys use snake_case, unlike the camelCase keys above; the exact text matters
     * wherever they are matched.
     */
    public static final String REQ_ADS = "req_ads";
    public static final String RSP_ADS = "rsp_ads";
    public static final String MSA_ADS = "msa_ads";
    public static final String SIZE_AD = "size_ad";
    public static final String LOC_ADS = "loc_ads";
    public static final String IMAGE_PAGE = "ImagePage";
    public static final String PLAYABLE = "PLAYABLE";

    /**
     * Version keys use differing case styles, for example "cosdkversion" against "msa_version", so
     * each must be copied exactly.
     */
    public static final String COSDK_VERSION = "cosdkversion";

    public static final String MSA_VERSION = "msa_version";

    /**
     * Holds the same text as LOAD_TIME, so in a map keyed by these strings the two constants name
     * a single entry.
     */
    public static final String ENDCARD_LOAD_TIME = "loadTime";

    /**
     * Used as a key next to ENDCARD_LOAD_TIME; it names a different entry because its text
     * differs.
     */
    public static final String ENDCARD_INTERACTIVE_TIME = "interactiveTime";

    public static final String GET_WHEN = "getWhen";

    /**
     * 宿主app版本
     */
    public static final String MEDIA_APP_VERSION = "mediaappversion";
    /**
     * 模版版本
     */
    public static final String MEDIATION_VERSION = "mediationVersion";
    /**
     * Key for the host app's experiment ids, sent alongside MEDIA_APP_VERSION and
     * MEDIATION_VERSION.
     */
    public static final String MEDIA_EXP_IDS = "mediaExpIds";

    /**
     * Note the mixed case across these three: "endcardStyleId", "endCardShowWay" and "EndCardUrl"
     * are distinct strings.
     */
    public static final String ENDCARD_STYLE_ID = "endcardStyleId";
    public static final String ENDCARD_SHOW_WAY = "endCardShowWay";
    public static final String END_CARD_URL = "EndCardUrl";
    /**
     * 素材类型：video，icon，img，h5，dsp模板，截图
     */
    public static final int MATERIAL_TYPE_VIDEO = 0;
    /**
     * Codes run from 1 to 5 in the order the comment above lists them, after video at 0. They
     * differ from TYPE_IS_*, which reuses 0 to 2 with other meanings: image is 0 there but 1 here,
     * so the two sets must not be mixed.
     */
    public static final int MATERIAL_TYPE_IMG = 1;
    public static final int MATERIAL_TYPE_ICON = 2;
    public static final int MATERIAL_TYPE_H5 = 3;
    public static final int MATERIAL_TYPE_DSP = 4;
    public static final int MATERIAL_TYPE_SCREENSHOTS = 5;

    /**
     * Key for the bandwidth measured at the time of the event.
     */
    public static final String CURRENT_BANDWIDTH = "currentBandwidth";
    /**
     * 视频样式id
     */
    public static final String VIDEO_STYLE_ID = "videoStyleId";
    /**
     * 代码位id
     */
    public static final String REAL_TAGID = "realTagId";
    /**
     * Render keys come in pairs: a boolean saying whether the default video or end style was used,
     * and a reason string explaining why.
     */
    public static final String RENDER_TIME = "renderTime";
    public static final String RENDER_DS_VERSION = "dsVersion";
    public static final String RENDER_IS_DEFAULT_VIDEO_STYLE = "isDefaultVideoStyle";
    public static final String RENDER_IS_DEFAULT_END_STYLE = "isDefaultEndStyle";
    public static final String RENDER_DEFAULT_VIDEO_STYLE_REASON = "defaultVideoStyleReason";
    public static final String RENDER_DEFAULT_END_STYLE_REASON = "defaultEndStyleReason";
    /**
     * The dislike keys are the generic strings "reason" and "message", so they share entries with
     * any other use of those texts in the same map.
     */
    public static final String RENDER_DISLIKE_REASON = "reason";
    public static final String RENDER_DISLIKE_MESSAGE = "message";
    public static final String CREATIVE_TYPE = "creativeType";

    public static final String SDK_ADS = "sdk_ads";
    /**
     * This is Android's platform broadcast action for connectivity changes, and it must stay
     * character-for-character identical to be matched.
     */
    public static final String NETWORK_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * 打点配置key
     */
    public static final String KEY_TRACK_DEVICE_USER_INFO = "systemadsolution_columbus_device_user_info";
    /**
     * Each track-config key has a staging twin, ending in "_staging" or "staging", for use against
     * the staging environment.
     */
    public static final String KEY_TRACK_DEVICE_USER_INFO_STAGING = "systemadsolution_columbus_device_user_info_staging";
    public static final String KEY_TRACK_CONFIG_KEY = "systemadsolution_globalnative";
    public static final String KEY_TRACK_CONFIG_KEY_STAGING = "systemadsolution_globalnativestaging";
    /**
     * Flag keys for video loading and callback behaviour, plus download settings.
     */
    public static final String IS_SMART_VIDEO_LOADING_ENABLED = "isSmartVideoLoadingEnabled";
    public static final String IS_PRECALLBACK = "isPrecallback";
    public static final String LOAD_WHEN = "load_when";
    public static final String IS_DOWNLOAD_TOTAL = "isDownloadTotal";
    public static final String DOWNLOADFUN = "downloadFun";
    /**
     * 页面id：视频播放页、H5结束页、静态结束页
     */
    public static final int PAGE_VIDEO = 0;
    /**
     * Page ids continue from PAGE_VIDEO at 0: the H5 end page is 1 and the static end page is 2.
     */
    public static final int PAGE_H5_END = 1;
    public static final int PAGE_STATIC_END = 2;

    /**
     * ACCESS and CARD serve as click-area labels for the reward-style ids in the static block.
     */
    public static final String ACCESS = "Access";
    public static final String CARD = "Card";
    public static final String DS_BACKGROUND = "Ds_Background";
    /**
     * 点击区域常量值
     */
    public static final String CLICK_AREA_IS_CTA = "click_area";

    /**
     * Keys are R.id view ids and values are the label constants above. A ConcurrentHashMap accepts
     * no null keys or values, and get returns null for an id that has no entry.
     */
    public static final Map<Integer, String> CLICK_AREA = new ConcurrentHashMap<>();

    public static final String DOWNLOAD_INSTALL_RESULT = "Y29tLnhpYW9taS5tYXJrZXQuRE9XTkxPQURfSU5TVEFMTF9SRVNVTFQ=";
    /**
     * 静态广告已经显示
     */
    public static final String STATIC_VIEW = "STATIC_VIEW";
    /**
     * Message text that goes with the STATIC_VIEW key.
     */
    public static final String STATIC_VIEW_ALREADY_DISPLAYED = "Static ad is already displayed";
    /**
     * 调试开关 Intent 的 Action
     */
    public static final String DEBUGGER_INTENT_DEBUG_ON = "com.xiaomi.ad.intent.DEBUG_ON";
    /**
     * These Intent actions come in on/off pairs, one pair for debug mode and one for the staging
     * environment.
     */
    public static final String DEBUGGER_INTENT_DEBUG_OFF = "com.xiaomi.ad.intent.DEBUG_OFF";
    public static final String DEBUGGER_INTENT_STAGING_ON = "com.xiaomi.ad.intent.STAGING_ON";
    public static final String DEBUGGER_INTENT_STAGING_OFF = "com.xiaomi.ad.intent.STAGING_OFF";
    /**
     * Key naming a flag for whether client info is Base64-encoded.
     */
    public static final String KEY_CLIENT_INFO_IS_BASE64 = "isbase64";
    static {

        // Order within this block matters because a later put for the same id replaces the earlier
        // value. Several ids are put twice below with the same label, which leaves their entries
        // unchanged.
        CLICK_AREA.put(R.id.iv_learn_more, Constants.CTA);
        CLICK_AREA.put(R.id.rl_normal_learn_more, Constants.CTA);

        /** Video组件点击事件 */
        CLICK_AREA.put(R.id.fl_video_container, Constants.BACKGROUND);
        // The placeholder image and both end-image frames all report IMAGE, so a click on any of
        // them is logged identically.
        CLICK_AREA.put(R.id.iv_video_img, Constants.IMAGE);
        CLICK_AREA.put(R.id.fl_img_end, Constants.IMAGE);
        CLICK_AREA.put(R.id.fl_img_end_1, Constants.IMAGE);
        CLICK_AREA.put(R.id.iv_app_icon, Constants.ICON);
        // The install button is treated as the CTA, alongside the learn-more views above.
        CLICK_AREA.put(R.id.btn_install, Constants.CTA);
        CLICK_AREA.put(R.id.tv_app_title, Constants.TITLE);
        CLICK_AREA.put(R.id.tv_app_desc, Constants.SUMMARY);
        /** EndCard组件点击事件 */
        CLICK_AREA.put(R.id.ll_content_end, Constants.BACKGROUND);
        // Portrait end-card ids; the landscape block that follows repeats the same label for each
        // matching view.
        CLICK_AREA.put(R.id.iv_app_icon_end, Constants.ICON);
        CLICK_AREA.put(R.id.btn_install_end, Constants.CTA);

        // Landscape end-card ids mirror the portrait ones: the background container reports
        // BACKGROUND and the button reports CTA.
        CLICK_AREA.put(R.id.ll_content_end_landscape, Constants.BACKGROUND);
        CLICK_AREA.put(R.id.iv_app_icon_end_landscape, Constants.ICON);
        CLICK_AREA.put(R.id.fl_img_landscape, Constants.IMAGE);
        CLICK_AREA.put(R.id.btn_install_end_landscape, Constants.CTA);
        CLICK_AREA.put(R.id.tv_app_title_landscape, Constants.TITLE);
        CLICK_AREA.put(R.id.tv_app_desc_landscape, Constants.SUMMARY);
        /** H5 详情页点击事件 */
        CLICK_AREA.put(R.id.iv_app_icon_details, Constants.ICON);
        // The H5 detail page maps its install button to CTA, just as the video and end-card
        // layouts do.
        CLICK_AREA.put(R.id.btn_install_details, Constants.CTA);
        CLICK_AREA.put(R.id.tv_app_title_details, Constants.TITLE);
        CLICK_AREA.put(R.id.tv_app_desc_details, Constants.SUMMARY);
        /** H5 land详情页点击事件 */
        CLICK_AREA.put(R.id.iv_app_icon_land_details, Constants.ICON);
        // The landscape detail page repeats the portrait detail mapping with separate view ids.
        CLICK_AREA.put(R.id.btn_install_land_details, Constants.CTA);
        CLICK_AREA.put(R.id.tv_app_title_land_details, Constants.TITLE);
        CLICK_AREA.put(R.id.tv_app_desc_land_details, Constants.SUMMARY);

        // These container views report CTA, so a click landing on the container itself is logged
        // as a CTA click rather than as BACKGROUND.
        CLICK_AREA.put(R.id.rl_click_area, Constants.CTA);
        CLICK_AREA.put(R.id.rl_click_area_land_details, Constants.CTA);

        // The landscape install area also reports CTA.
        CLICK_AREA.put(R.id.rl_install_land, Constants.CTA);

        CLICK_AREA.put(R.id.iv_app_icon_details, Constants.ICON);
        CLICK_AREA.put(R.id.btn_install_details, Constants.CTA);

        CLICK_AREA.put(R.id.iv_app_icon, Constants.ICON);
        CLICK_AREA.put(R.id.btn_install, Constants.CTA);


        //激励样式
        CLICK_AREA.put(R.id.columbus_reward_style_player_container, Constants.BACKGROUND);
        // The access view reports ACCESS, a label used by no other layout in this block.
        CLICK_AREA.put(R.id.columbus_reward_style_access, Constants.ACCESS);
        //卡片，点击卡片
        CLICK_AREA.put(R.id.columbus_reward_style_card, Constants.CARD);
        //卡片，点击icon
        CLICK_AREA.put(R.id.columbus_reward_style_icon, Constants.ICON);
        //卡片，点击标题
        CLICK_AREA.put(R.id.columbus_reward_style_title, Constants.TITLE);
        //卡片，点击安装
        CLICK_AREA.put(R.id.columbus_reward_style_cta, Constants.CTA);
        //卡片，点击描述
        CLICK_AREA.put(R.id.columbus_reward_style_summary, Constants.SUMMARY);
        // The "_other" variants carry the same labels as their base views, so both layout versions
        // produce the same click labels.
        CLICK_AREA.put(R.id.columbus_reward_style_icon_other, Constants.ICON);
        CLICK_AREA.put(R.id.columbus_reward_style_summary_other, Constants.SUMMARY);
        // The reward-style end-card container reports BACKGROUND, like the other container views.
        CLICK_AREA.put(R.id.columbus_reward_style_endcard_container, Constants.BACKGROUND);

        // The end-card component ids, including their "_other" variants, map to the same labels as
        // the matching reward-style card views.
        CLICK_AREA.put(R.id.columbus_end_card_icon, Constants.ICON);
        CLICK_AREA.put(R.id.columbus_end_card_img, Constants.IMAGE);
        CLICK_AREA.put(R.id.columbus_end_card_title, Constants.TITLE);
        CLICK_AREA.put(R.id.columbus_end_card_summary, Constants.SUMMARY);
        // The end-card CTA view reports CTA, like every other install or learn-more view in this
        // map.
        CLICK_AREA.put(R.id.columbus_end_card_cta, Constants.CTA);
        CLICK_AREA.put(R.id.columbus_end_card_icon_other, Constants.ICON);
        CLICK_AREA.put(R.id.columbus_end_card_title_other, Constants.TITLE);
        CLICK_AREA.put(R.id.columbus_end_card_summary_other, Constants.SUMMARY);
    }
}
