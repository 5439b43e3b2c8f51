/*
 * Holds the SDK's shared constants: short string keys naming each ad source and format,
 * configuration type codes, cache lifetimes in milliseconds, request field names and two config
 * hosts. Static helpers map or classify a key. getDspKey swaps in a local key by an integer type.
 * Three helpers test a lowercase prefix, and five others test exact membership in fixed key sets.
 * None of the helpers keeps state or needs a call order, and every is* helper returns false for
 * null.
 */
package com.xiaomi.miglobaladsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final with only static members, so it serves as a namespace and is never subclassed.
 */
public final class Const {

    /**
     * Has six format values; the string keys below encode the same formats separately, and this
     * file does not convert between the two.
     */
    public enum AdType {
        NATIVE,
        BANNER,
        VIDEO,
        INTERSTITIAL,
        APP_OPEN,
        ICON
    }

    /** DSP */
    public static final String KEY_MI_LOCAL = "mi_local";
    /**
     * Most keys follow a base-plus-suffix pattern, with b for banner, i for interstitial, r for
     * rewarded video, nb for native banner and o for app open; for example "mp" grows into "mpb",
     * "mpi", "mpr" and "mpnb". The classify methods below compare against these exact values, so
     * renaming one changes their answers.
     */
    public static final String KEY_MSA_LOCAL = "msa_local";
    public static final String KEY_CB = "cb";
    public static final String KEY_CB_INTERSTITIAL = "cbi";
    public static final String KEY_CB_REWARDED_VIDEO = "cbr";
    public static final String KEY_AC_BANNER = "acb";
    public static final String KEY_AC_INTERSTITIAL = "aci";
    public static final String KEY_AC_REWARDED_VIDEO = "acr";
    public static final String KEY_TJ = "tj";
    public static final String KEY_TJ_INTERSTITIAL = "tji";
    public static final String KEY_TJ_REWARDED_VIDEO = "tjr";
    public static final String KEY_MP = "mp";
    public static final String KEY_MP_BANNER = "mpb";
    public static final String KEY_MP_INTERSTITIAL = "mpi";
    public static final String KEY_MP_REWARDED_VIDEO = "mpr";
    public static final String KEY_MP_NATIVE_BANNER = "mpnb";
    public static final String KEY_AS = "as";
    public static final String KEY_AZ = "az";
    public static final String KEY_AMZ_BANNER = "azb";
    public static final String KEY_AMZ_INTERSTITIAL = "azi";
    public static final String KEY_AMZ_VIDEO_INTERSTITIAL = "aziv";
    public static final String KEY_AL = "al";
    public static final String KEY_AL_BANNER = "alb";
    public static final String KEY_AL_INTERSTITIAL = "ali";
    public static final String KEY_AL_REWARDED_VIDEO = "alr";
    public static final String KEY_PG = "pg";
    public static final String KEY_PG_BANNER = "pgb";
    public static final String KEY_PG_INTERSTITIAL = "pgi";
    public static final String KEY_PG_REWARDED_VIDEO = "pgr";
    public static final String KEY_FB = "fb";
    public static final String KEY_FB_L = "fb_l";
    public static final String KEY_FB_H = "fb_h";
    public static final String KEY_FB_B = "fb_b";
    public static final String KEY_FB_BANNER = "fbb";
    public static final String KEY_FB_INTERSTITIAL = "fbi";
    public static final String KEY_FB_REWARDED_VIDEO = "fbr";
    public static final String KEY_FB_NATIVE_BANNER = "fbnb";
    public static final String KEY_FB_INSTREAM = "fbis";
    public static final String KEY_GOOGLE_INSTREAM = "gis";
    public static final String KEY_GOOGLE_AUDIO = "gga";
    public static final String KEY_AB = "ab";
    public static final String KEY_AB_BANNER = "abb";
    public static final String KEY_AB_INTERSTITIAL = "abi";
    public static final String KEY_AB_REWARDED_VIDEO = "abr";
    public static final String KEY_AB_NATIVE_BANNER = "abnb";
    public static final String KEY_ADSENSE_BANNER = "asb";
    public static final String KEY_YD = "yd";
    public static final String KEY_YD_NATIVE_BANNER = "ydnb";
    public static final String KEY_YD_INTERSTITIAL = "ydi";
    public static final String KEY_YD_REWARDED_VIDEO = "ydr";
    public static final String KEY_MI = "mi";
    public static final String KEY_MI_BANNER = "mib";
    public static final String KEY_MI_INTERSTITIAL = "mii";
    public static final String KEY_MI_REWARDED_VIDEO = "mir";
    public static final String KEY_MI_NATIVE_BANNER = "minb";
    public static final String KEY_MT = "mt";
    public static final String KEY_MT_BANNER = "mtb";
    public static final String KEY_MT_INTERSTITIAL = "mti";
    public static final String KEY_MT_REWARDED_VIDEO = "mtr";
    public static final String KEY_MT_NATIVE_BANNER = "mtnb";
    public static final String KEY_VG = "vg";
    public static final String KEY_VG_INTERSTITIAL = "vgi";
    public static final String KEY_VG_REWARDED_VIDEO = "vgr";
    public static final String KEY_UT = "ut";
    public static final String KEY_UT_BANNER = "utb";
    public static final String KEY_UT_INTERSTITIAL = "uti";
    public static final String KEY_UT_REWARDED_VIDEO = "utr";
    public static final String KEY_AB_APP_OPEN = "abo";
    public static final String KEY_MI_APP_OPEN = "mio";
    public static final String KEY_YD_APP_OPEN = "ydo";
    public static final String KEY_PG_APP_OPEN = "pgo";
    public static final String KEY_AL_APP_OPEN = "alo";
    public static final String KEY_IRS = "irs";
    public static final String KEY_IRS_BANNER = "irsb";
    public static final String KEY_IRS_INTERSTITIAL = "irsi";
    public static final String KEY_IRS_REWARDED_VIDEO = "irsr";
    public static final String KEY_APP = "app";
    public static final String KEY_TT_AUDIO = "tta";
    public static final String KEY_CT = "ct";

    /**
     * Config type codes are strings held in arrays, so a request can carry one or several codes.
     * CONFIG_TYPE_ALL lists "1", "3", "4", "5" and "7" but not the style code "6", and
     * CONFIG_TYPE_INIT pairs the DSP code "1" with "7".
     */
    public static final String[] CONFIG_TYPE_ALL = {"1", "3", "4", "5", "7"};
    public static final String[] CONFIG_TYPE_DSP = {"1"};
    public static final String[] CONFIG_TYPE_REPORT = {"3"};
    public static final String[] CONFIG_TYPE_LOGEVENTS = {"4"};
    //Ad Settings
    public static final String[] CONFIG_TYPE_SETTINGS = {"5"};
    //Ad Styles Settings
    public static final String[] CONFIG_STYLE_SETTINGS = {"6"};
    //Init config
    public static final String[] CONFIG_TYPE_INIT = {"1", "7"};

    /**
     * ONE_SECOND is 1000, so ONE_MINUTE is 60,000 and ONE_HOUR is 3,600,000. Every duration below
     * is in milliseconds.
     */
    public static final long ONE_SECOND = 1000;

    public static final long ONE_MINUTE = ONE_SECOND * 60;

    public static final long ONE_HOUR = ONE_MINUTE * 60;

    public static final int ADMOB_PT = 3;
    public static final int ADMOB_PT_NULL = 4;
    public static final int FACEBOOK_NO_REPORT_PT = 0;
    public static final int COLUMBUS_PT = 5;

    /**
     * -1 serves as the "not set" sentinel for both int and long values.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    public static final long DEFAULT_LONG_VALUE = -1;

    public static final int DEFAULT_AD_SIZE = 1;

    /**
     * FULL_SCREEN and HALF_SCREEN are distinct int codes, 0 and 1.
     */
    public static final int FULL_SCREEN = 0;
    public static final int HALF_SCREEN = 1;

    /**
     * Defaults to the same -1 sentinel as DEFAULT_INT_VALUE.
     */
    public static final int DEFAULT_DSP_PARALLELISM_DEGREE = -1;

    /**
     * Lifetimes for cached ads, built from the time units above. For example, ADSENSE is 48 ×
     * 60,000 = 2,880,000 ms.
     */
    public static final class cacheTime {
        /**
         * 30 × 60,000 = 1,800,000 ms, the same as the facebook field and half of ONE_HOUR.
         */
        public static final long min_cache_time = 30 * ONE_MINUTE;
        public static final long facebook = 30 * ONE_MINUTE;
        public static final long google = 60 * ONE_MINUTE;//admob cache live time, 1 hour
        public static final long ironsource = ONE_HOUR;//Ironsource cache 1 hour
        public static final long facebook_rewarded_video = ONE_HOUR;
        public static final long admob = ONE_HOUR;
        public static final long mi = 40 * ONE_MINUTE;// mi: 60 * 1000 * 40
        public static final long MOPUB = ONE_HOUR;// 60 * 1000 * 60
        public static final long CHARTBOOST = ONE_HOUR;// 1 hour
        public static final long TAPJOY = ONE_HOUR; // 1 hour
        public static final long TRITON = ONE_HOUR; // 1 hour
        public static final long ADSENSE = 48 * ONE_MINUTE; // 48 min
        public static final long PANGLE = ONE_HOUR;
        public static final long ADCOLONY = ONE_HOUR;
        public static final long VUNGLE = ONE_HOUR;
        /**
         * The app-open lifetimes are far longer than the others: 24 hours is 86,400,000 ms,
         * PANGLE_OPEN at 48 hours is 172,800,000 ms, and ADMOB_APP_OPEN is 4 hours.
         */
        public static final long MI_OPEN = 24 * ONE_HOUR;
        public static final long YANDEX_OPEN = 24 * ONE_HOUR;
        public static final long PANGLE_OPEN = 48 * ONE_HOUR;
        public static final long ADMOB_APP_OPEN = 4 * ONE_HOUR;
    }

    public static final int VERSION = 5130001;

    /**
     * KEY_REQUEST_VERSION and KEY_VERSIONCODE hold the same string "version", so either one reads
     * or writes the same field.
     */
    public static final String KEY_REQUEST_APPKEY = "appKey";
    public static final String KEY_REQUEST_CLIENTINFO = "clientInfo";
    public static final String KEY_REQUEST_VERSION = "version";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_VERSIONCODE = "version";
    public static final String KEY_LASTMODIFIED = "lastmodified";
    public static final String KEY_CACHETIME = "cacheTime";
    public static final String KEY_STYLE_LIST = "styleList";
    public static final String KEY_DISABLE_LIST = "disableList";
    public static final String TAG = "MIADSDK";
    public static final String VALUE_APP_KEY = "MiAdSdk_i18n";
    /**
     * Separator used when building or splitting DSP names. Some keys, such as "fb_l" and
     * "mi_local", already contain it.
     */
    public static final String DSP_NAME_SPILT = "_";
    public static final String CHANNEL = "overseaSdkAd";

    public static final String DEFAULT_USERINFO = "alpha";
    public static final String KEY_LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * The production host and the test host; getDomainList returns both, in that order.
     */
    public static final String AD_CONFIG_HOST_DESTINATION = "api.adconfig.example";
    public static final String TEST_AD_CONFIG_HOST_DESTINATION = "test.adconfig.example";

    public static final String KEY_STATUS = "status";
    public static final String KEY_MESSAGE = "message";

    /**
     * Builds a new mutable list on each call with the production host first and the test host
     * second. A caller can reorder or trim its own copy without affecting later calls.
     */
    public static List<String> getDomainList() {

        List<String> domainList = new ArrayList<>();

        domainList.add(AD_CONFIG_HOST_DESTINATION);

        domainList.add(TEST_AD_CONFIG_HOST_DESTINATION);

        return domainList;
    }

    /**
     * Type 1 maps to "mi_local" and type 2 to "msa_local", whatever key is passed. Any other type,
     * including the -1 default, returns the key unchanged, so a null key stays null.
     */
    public static String getDspKey(String key, int type) {
        if (type == 1) {
            return KEY_MI_LOCAL;
        } else if (type == 2) {
            return KEY_MSA_LOCAL;
        }
        return key;
    }

    /**
     * Lowercases the key and then checks its prefix, so "fb", "fb_l", "fbb", "fbis" and "FBB" all
     * match. Because it is a prefix test, any unlisted key starting with "fb" also counts.
     */
    public static boolean isFaceBook(String key) {
        return key != null && key.toLowerCase().startsWith("fb");

    }

    /**
     * A prefix test after lowercasing. Among the keys above only "ali" matches; "alr" and "alo" do
     * not, because their third letter differs.
     */
    public static boolean isAli(String key) {
        return key != null && key.toLowerCase().startsWith("ali");
    }

    /**
     * A prefix test after lowercasing. Among the keys above only "mii" matches, while "mib" and
     * "mir" do not.
     */
    public static boolean isMii(String key) {
        return key != null && key.toLowerCase().startsWith("mii");
    }

    /**
     * Unlike the prefix helpers, this is an exact, case-sensitive match against thirteen keys.
     * "fb" and "fbnb" return true, but "FB" and "fbb" return false.
     */
    public static boolean isNative(String key) {
        if (key == null) {
            return false;
        }

        // The set mixes plain base keys such as "ab", "al", "pg" and "ut" with native-banner keys
        // such as "abnb", "ydnb", "mtnb" and "minb".
        if (KEY_AB.equals(key)
                || KEY_AB_NATIVE_BANNER.equals(key)
                || KEY_FB.equals(key)
                || KEY_FB_NATIVE_BANNER.equals(key)
                || KEY_AL.equals(key)
                || KEY_YD.equals(key)
                || KEY_YD_NATIVE_BANNER.equals(key)
                || KEY_MT.equals(key)
                || KEY_MT_NATIVE_BANNER.equals(key)
                || KEY_PG.equals(key)
                || KEY_MI.equals(key)
                || KEY_UT.equals(key)
                || KEY_MI_NATIVE_BANNER.equals(key)) {
            return true;
        }
        return false;
    }

    /**
     * Matches fourteen exact rewarded-video keys, each ending in "r". The string must equal one of
     * them, so "fbr" returns true and "fbr_x" returns false.
     */
    public static boolean isRewardedVideoAdType(String adType) {
        if (adType == null) {
            return false;
        }

        if (KEY_AB_REWARDED_VIDEO.equals(adType)
                || KEY_AC_REWARDED_VIDEO.equals(adType)
                || KEY_AL_REWARDED_VIDEO.equals(adType)
                || KEY_CB_REWARDED_VIDEO.equals(adType)
                || KEY_IRS_REWARDED_VIDEO.equals(adType)
                || KEY_FB_REWARDED_VIDEO.equals(adType)
                || KEY_MI_REWARDED_VIDEO.equals(adType)
                || KEY_MP_REWARDED_VIDEO.equals(adType)
                || KEY_PG_REWARDED_VIDEO.equals(adType)
                || KEY_YD_REWARDED_VIDEO.equals(adType)
                || KEY_MT_REWARDED_VIDEO.equals(adType)
                || KEY_VG_REWARDED_VIDEO.equals(adType)
                || KEY_TJ_REWARDED_VIDEO.equals(adType)
                || KEY_UT_REWARDED_VIDEO.equals(adType))
            return true;

        return false;
    }

    /**
     * Matches sixteen exact interstitial keys. The list includes "aziv", so it is not limited to
     * keys ending in "i".
     */
    public static boolean isInterstitialAdType(String adType) {
        if (adType == null) {
            return false;
        }

        if (KEY_AB_INTERSTITIAL.equals(adType)
                || KEY_AC_INTERSTITIAL.equals(adType)
                || KEY_AL_INTERSTITIAL.equals(adType)
                || KEY_AMZ_INTERSTITIAL.equals(adType)
                || KEY_AMZ_VIDEO_INTERSTITIAL.equals(adType)
                || KEY_CB_INTERSTITIAL.equals(adType)
                || KEY_FB_INTERSTITIAL.equals(adType)
                || KEY_IRS_INTERSTITIAL.equals(adType)
                || KEY_MI_INTERSTITIAL.equals(adType)
                || KEY_MP_INTERSTITIAL.equals(adType)
                || KEY_PG_INTERSTITIAL.equals(adType)
                || KEY_TJ_INTERSTITIAL.equals(adType)
                || KEY_YD_INTERSTITIAL.equals(adType)
                || KEY_VG_INTERSTITIAL.equals(adType)
                || KEY_MT_INTERSTITIAL.equals(adType)
                || KEY_UT_INTERSTITIAL.equals(adType)) {
            return true;
        }

        return false;
    }

    /**
     * Matches exactly eight banner keys. A key that only ends in "b" but is not one of them, such
     * as "mpb", returns false.
     */
    public static boolean isBanner(String adType) {
        if (adType == null) {
            return false;
        }

        if (KEY_AB_BANNER.equals(adType)
                || KEY_MI_BANNER.equals(adType)
                || KEY_FB_BANNER.equals(adType)
                || KEY_AL_BANNER.equals(adType)
                || KEY_MT_BANNER.equals(adType)
                || KEY_UT_BANNER.equals(adType)
                || KEY_PG_BANNER.equals(adType)
                || KEY_IRS_BANNER.equals(adType)) {
            return true;
        }

        return false;
    }

    /**
     * Matches the five app-open keys ending in "o": "abo", "mio", "pgo", "ydo" and "alo". Any
     * other string, including an empty one, returns false.
     */
    public static boolean isAppOpen(String adType) {
        if (adType == null) {
            return false;
        }

        if (KEY_AB_APP_OPEN.equals(adType)
                || KEY_MI_APP_OPEN.equals(adType)
                || KEY_PG_APP_OPEN.equals(adType)
                || KEY_YD_APP_OPEN.equals(adType)
                || KEY_AL_APP_OPEN.equals(adType)) {
            return true;
        }

        return false;
    }
}
