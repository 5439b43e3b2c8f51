/*
 * Serves the search feature's settings from one lazily created store named "brower_branch_pref".
 * Reads cast its delegate to SharedPreferences, and writes go through its put methods. Most
 * getters read a key with a fixed default on every call. A few cache their first read in a static
 * field, where -1 or null means not read yet. activityFeatureMap links activity names to feature
 * keys, and the activity and AI-corpus methods use those keys, so unmapped names read false and
 * are never written. Both image switches check a build-region system property first.
 */
package finder.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util4.Logger2;

import app.capability.NLPManager;
import app.common3.SystemUtil2;
import app.compat.MultiListenerAdapter;
import app.talraren.TalraRenShowInfo;
import app.utils.CommonUtils;

import com.google.gson.Gson;

import java.util.HashMap;

public abstract class SearchConfig {
    /**
     * These caches are assigned only inside their own getters and nothing here resets them, so a
     * later write to their keys is not seen while a field holds a value.
     */
    public static int cachedPageStyle = -1;
    public static Boolean cachedPepDevice = null;
    public static Boolean cachedBestMatch = null;
    public static int cachedPermissionStyle = -1;
    public static int cachedAiSwitchType = -1;
    public static int cachedPictureSearch = -1;
    public static int cachedAiSettings = -1;
    public static int cachedImageSearch = -1;
    public static int cachedAiScene = -1;
    public static int cachedTestCode = -1;
    /**
     * Lookups are exact string matches. One key is only a package name. Each value is a boolean
     * preference key, and with the enable_ai_corpus_ prefix it is also an AI-corpus key.
     */
    public static final HashMap activityFeatureMap;
    public static MultiListenerAdapter prefs;

    static {
        HashMap hashMap = new HashMap();
        activityFeatureMap = hashMap;
        hashMap.put("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity", "local_file_is_open_or_not");
        hashMap.put("com.miui.notes/.ui.NotesListActivity", "note_is_open_or_not");
        hashMap.put("com.miui.gallery/.search.SearchActivity", "gallery_is_open_or_not");
        hashMap.put("com.android.soundrecorder/.RecordPreviewActivity", "recorder_is_open_or_not");
        hashMap.put("com.android.mms", "sms_is_open_or_not");
    }

    public static int getTiktokWordStyle() {
        return ((SharedPreferences) getPrefs().delegate).getInt("tiktok_word_style", 3);
    }

    public static int getVoiceInputSwitch() {
        return ((SharedPreferences) getPrefs().delegate).getInt("voice_input_switch", 2);
    }

    public static String getSatisfactionSurveyLink() {
        return ((SharedPreferences) getPrefs().delegate).getString("satisfaction_survey_link", "");
    }

    public static String getVocabularyMd5(String str) {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getString("vocabulary_md5_".concat(str), "");
    }

    public static boolean isHomeRecommendAppsOpen() {
        MultiListenerAdapter prefs2 = getPrefs();
        boolean isRsaAllowed = CommonUtils.isRsaAllowed();
        // Defaults to true only when CommonUtils.isRsaAllowed() is false. A stored value wins
        // either way.
        return ((SharedPreferences) prefs2.delegate).getBoolean("home_recommend_apps_is_open_or_ont", isRsaAllowed ? false : true);
    }

    public static boolean isPepDevice() {
        if (cachedPepDevice == null) {
            MultiListenerAdapter prefs2 = getPrefs();
            boolean isTier3 = CommonUtils.isTier3();
            // Defaults to CommonUtils.isTier3(). The first result is cached, so later calls skip
            // both the check and the preference read.
            cachedPepDevice = ((SharedPreferences) prefs2.delegate).getBoolean("pref_is_pep_device", isTier3);
        }
        return cachedPepDevice.booleanValue();
    }

    public static boolean isPictureSearchEnabled() {
        if (CommonUtils.buildRegion == null) {
            // The region property is read once and kept in CommonUtils.buildRegion, which
            // isImageSearchEnabled shares. An unset property gives "", which does not match "ru".
            CommonUtils.buildRegion = SystemUtil2.getSystemProperty("ro.miui.build.region", "");
        }
        if ("ru".equalsIgnoreCase(CommonUtils.buildRegion)) {
            return false;
        }
        if (cachedPictureSearch == -1) {
            cachedPictureSearch = ((SharedPreferences) getPrefs().delegate).getInt("picture_search_switch", 0);
        }
        // Only a stored 2 enables it. With nothing stored, the cached 0 gives false.
        if (cachedPictureSearch != 2) {
            return false;
        }
        return true;
    }

    public static boolean isAiAnswerSceneEnabled() {
        if (cachedAiScene == -1) {
            cachedAiScene = ((SharedPreferences) getPrefs().delegate).getInt("sp_ai_answer_function_scene", 0);
        }
        int i = cachedAiScene;
        // Scenes 3 and 4 enable it. getKeyboardSearchMode fills the same cache but treats 2 and 4
        // as its AI case.
        return i == 3 || i == 4;
    }

    public static boolean isAiAnswerSettingsEnabled() {
        int i = cachedAiSettings;
        Object obj = Boolean.FALSE;
        if (i == -1) {
            cachedAiSettings = ((SharedPreferences) getPrefs().delegate).getInt("sp_ai_answer_settings_switch", 0);
        }
        int i2 = cachedAiSettings;
        // The int only picks the default for switch_service_ai_answer. A value of 0 or 1 (0 when
        // unset) gives a default of true, any other value gives false, and a stored boolean
        // overrides both.
        if (i2 == 1 || i2 == 0) {
            obj = Boolean.TRUE;
        }
        return getBooleanPref("switch_service_ai_answer", ((Boolean) obj).booleanValue());
    }

    public static boolean isImageSearchEnabled() {
        if (CommonUtils.buildRegion == null) {
            CommonUtils.buildRegion = SystemUtil2.getSystemProperty("ro.miui.build.region", "");
        }
        if ("ru".equalsIgnoreCase(CommonUtils.buildRegion)) {
            return false;
        }
        if (cachedImageSearch == -1) {
            // This int defaults to 2, unlike the AI-answer one, so with nothing stored the result
            // is false. For example, a stored 1 with no boolean set gives true.
            cachedImageSearch = ((SharedPreferences) getPrefs().delegate).getInt("sp_image_search_settings_switch", 2);
        }
        Object obj = Boolean.FALSE;
        int i = cachedImageSearch;
        if (i == 1 || i == 0) {
            obj = Boolean.TRUE;
        }
        return getBooleanPref("switch_service_image_search", ((Boolean) obj).booleanValue());
    }

    public static boolean getBooleanPref(String str, boolean z) {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getBoolean(str, z);
    }

    /** Whether the search privacy terms are agreed: agreeing clears need_show_guide_page, a revoke clears the prefs. */
    public static boolean isPrivacyAgreed() {
        // need_show_guide_page defaults to true, so with nothing stored this returns false.
        return !getBooleanPref("need_show_guide_page", true);
    }

    public static boolean isSanboxMode() {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getBoolean("use_sanbox_mode", false);
    }

    public static void setLastSearchBehaviorTime(long j) {
        getPrefs().putLong("last_search_behavior_time", j);
    }

    /** The time of the last ad click in the search's recommend grid. */
    public static void setLastAdClickTime(long j) {
        getPrefs().putLong("last_ad_click_time", j);
    }

    public static void setDissInterestNewsGuideShowTime(long j) {
        getPrefs().putLong("diss_interest_news_guide_show_time", j);
    }

    public static void setSearchHints(String str) {
        getPrefs().putString("pref_sc_search_hints", str);
        Logger2.d("GlobalSearchConfig", "setSearchHints: " + str);
    }

    public static void setAiCorpusEnabled(String str, boolean z) {
        String aiCorpusKey = getAiCorpusKey(str);
        // An unmapped name gives a null key, which TextUtils.isEmpty treats as empty, so nothing
        // is written.
        if (!TextUtils.isEmpty(aiCorpusKey)) {
            setPrefEnabled(aiCorpusKey, z);
        }
    }

    public static void setActivityEnabled(String str, boolean z) {
        HashMap hashMap = activityFeatureMap;
        // Writes the feature key itself. For example, "com.android.mms" writes sms_is_open_or_not.
        String str2 = hashMap.get(str) == null ? null : (String) hashMap.get(str);
        if (!TextUtils.isEmpty(str2)) {
            setPrefEnabled(str2, z);
        }
    }

    public static void setPrefEnabled(String str, boolean z) {
        MultiListenerAdapter prefs2 = getPrefs();
        prefs2.putBoolean(str, z);
    }

    public static boolean isAiAnswerSwitchTypeTwo() {
        if (cachedAiSwitchType == -1) {
            cachedAiSwitchType = ((SharedPreferences) getPrefs().delegate).getInt("ai_answer_switch_type", 0);
        }
        return cachedAiSwitchType == 2;
    }

    public static boolean isBestMatchSwitchOn() {
        if (cachedBestMatch == null) {
            cachedBestMatch = Boolean.valueOf(((SharedPreferences) getPrefs().delegate).getBoolean("best_match_switch", false));
        }
        return cachedBestMatch.booleanValue();
    }

    public static boolean shouldShowSurveyRedDot() {
        String satisfactionSurveyLink = getSatisfactionSurveyLink();
        if (TextUtils.isEmpty(satisfactionSurveyLink)) {
            // An empty link hides the dot whatever the stored flag says. That flag defaults to
            // true.
            return false;
        }
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getBoolean("show_user_survey_red_dot", true);
    }

    // A stored non-zero test code is reported with an offset of 2000.
    public static int getTestCode() {
        if (cachedTestCode == -1) {
            int i = ((SharedPreferences) getPrefs().delegate).getInt("SEadtestcode", 0);
            cachedTestCode = i;
            // A stored 0 is cached as 0, not -1, so it is never read again. A stored 7 becomes
            // 2007.
            if (i != 0) {
                cachedTestCode = 2000 + i;
            }
        }
        return cachedTestCode;
    }

    public static String getAiCorpusKey(String str) {
        HashMap hashMap = activityFeatureMap;
        String str2 = hashMap.get(str) == null ? null : (String) hashMap.get(str);
        if (str2 == null) {
            return null;
        }
        // For example, "com.android.mms" gives "enable_ai_corpus_sms_is_open_or_not". A null or
        // unmapped name gives null.
        return "enable_ai_corpus_" + str2;
    }

    public static boolean isLocalRagPermitted() {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getBoolean("local_rag_permission_switch", false);
    }

    public static int getLocalRagSwitch() {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getInt("local_rag_switch", 1);
    }

    public static int getBestMatchWaitTime() {
        return ((SharedPreferences) getPrefs().delegate).getInt("best_match_wait_time", 100);
    }

    public static int getGameTabSwitch() {
        return ((SharedPreferences) getPrefs().delegate).getInt("s_game_tab_switch", 0);
    }

    public static int getSearchHintSwitch() {
        return ((SharedPreferences) getPrefs().delegate).getInt("s_search_hint_switch", 0);
    }

    public static String getHintExperId() {
        return ((SharedPreferences) getPrefs().delegate).getString("hint_exper_id", "");
    }

    public static int getIconBackRefresh() {
        return ((SharedPreferences) getPrefs().delegate).getInt("icon_back_refresh", 0);
    }

    public static MultiListenerAdapter getPrefs() {
        if (prefs == null) {
            // The outer check skips locking once the store exists. The inner check, made under the
            // class lock, lets only one racing first caller create the store.
            synchronized (SearchConfig.class) {
                if (prefs == null) {
                    prefs = new MultiListenerAdapter("brower_branch_pref");
                }
            }
        }
        return prefs;
    }

    public static int getKeyboardAutocompleteSwitch() {
        return ((SharedPreferences) getPrefs().delegate).getInt("keyboard_autocomplete_switch", 0);
    }

    public static String getKeyboardSearchMode() {
        String valueOf;
        MultiListenerAdapter prefs2 = getPrefs();
        if (!isAiAnswerSwitchTypeTwo()) {
            valueOf = String.valueOf(3);
        } else {
            // Fills the cache that isAiAnswerSceneEnabled also uses, so whichever method runs
            // first reads the key.
            if (cachedAiScene == -1) {
                cachedAiScene = ((SharedPreferences) getPrefs().delegate).getInt("sp_ai_answer_function_scene", 0);
            }
            int i = cachedAiScene;
            if (i != 2 && i != 4) {
                valueOf = String.valueOf(3);
            } else {
                valueOf = String.valueOf(1);
            }
        }
        return ((SharedPreferences) prefs2.delegate).getString("sp_keyboard_search_mode", valueOf);
    }

    public static String getLastLocaleRegion() {
        return ((SharedPreferences) getPrefs().delegate).getString("last_locale_region", "");
    }

    public static int getMoreAppsSortStrategy() {
        return ((SharedPreferences) getPrefs().delegate).getInt("moreapps_sort_strategy", 1);
    }

    public static TalraRenShowInfo getTalraRenInfo() {
        String string2 = ((SharedPreferences) getPrefs().delegate).getString("nlp_guide_show_info", "");
        TalraRenShowInfo talraRenShowInfo = null;
        try {
            // Gson returns null for the default empty string, and a parse exception is printed and
            // swallowed. Both cases fall back to a new default object, so the result is never
            // null.
            talraRenShowInfo = new Gson().fromJson(string2, TalraRenShowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return talraRenShowInfo != null ? talraRenShowInfo : new TalraRenShowInfo();
    }

    public static int getResultPagePermissionStyle() {
        if (cachedPermissionStyle == -1) {
            cachedPermissionStyle = ((SharedPreferences) getPrefs().delegate).getInt("result_page_permission_style", 3);
        }
        return cachedPermissionStyle;
    }

    public static String getSearchboxLocationValue() {
        String str = ((SharedPreferences) getPrefs().delegate).getString("real_searchbox_location", "0");
        // Only "2" passes through. The default "0" and any other value become "1".
        return str.equals("2") ? String.valueOf(2) : String.valueOf(1);
    }

    public static int getSearchPageStyle() {
        if (cachedPageStyle == -1) {
            cachedPageStyle = ((SharedPreferences) getPrefs().delegate).getInt("pref_search_page_style", 0);
        }
        return cachedPageStyle;
    }

    public static boolean isPersonalizedSortEnabled() {
        return ((SharedPreferences) getPrefs().delegate).getBoolean("personalized_sort_switch_new", false);
    }

    public static boolean isPrefEnabledForKey(String str) {
        String aiCorpusKey = getAiCorpusKey(str);
        Object obj = Boolean.FALSE;
        if (!TextUtils.isEmpty(aiCorpusKey)) {
            String aiCorpusKey2 = getAiCorpusKey(str);
            // The stored boolean wins when the key exists. If it is absent, the default is true
            // only when NLPManager's setting switch is 2, so an unset key with switch 1 gives
            // false.
            return getBooleanPref(aiCorpusKey, (TextUtils.isEmpty(aiCorpusKey2) || !((SharedPreferences) getPrefs().delegate).contains(aiCorpusKey2)) && NLPManager.INSTANCE.getSettingSwitch() == 2);
        }
        return ((Boolean) obj).booleanValue();
    }

    public static boolean isActivityOpen(String str) {
        HashMap hashMap = activityFeatureMap;
        String str2 = hashMap.get(str) == null ? null : (String) hashMap.get(str);
        if (!TextUtils.isEmpty(str2)) {
            // Mapped activities default to open. Unmapped names give false.
            return getBooleanPref(str2, true);
        }
        return false;
    }

    public static String getSearchboxLocation() {
        // Returns the raw value, default "0". getSearchboxLocationValue reads a different key,
        // real_searchbox_location.
        return ((SharedPreferences) getPrefs().delegate).getString("searchbox_location", "0");
    }

    public static int getSpredownloadAdload() {
        return ((SharedPreferences) getPrefs().delegate).getInt("Spredownload_adload", 5);
    }

    public static boolean isSpredownloadScEnabled() {
        MultiListenerAdapter prefs2 = getPrefs();
        return ((SharedPreferences) prefs2.delegate).getBoolean("Spredownload_sc_switch", false);
    }

    public static int getTargetSearchResultLimit() {
        return ((SharedPreferences) getPrefs().delegate).getInt("target_search_result_limit_num", 10);
    }

    public static int getTiktokUserConfig() {
        return ((SharedPreferences) getPrefs().delegate).getInt("tiktok_user_config", 0);
    }

    public static int getMultiInputGuideSwitch() {
        return ((SharedPreferences) getPrefs().delegate).getInt("multi_input_guide_switch", 2);
    }

    public static int getSourceDisplayNumber() {
        return ((SharedPreferences) getPrefs().delegate).getInt("source_display_number", 5);
    }

    public static int getTextStrategy() {
        return ((SharedPreferences) getPrefs().delegate).getInt("text_strategy", 0);
    }

    public static int getMultimodalStrategy() {
        return ((SharedPreferences) getPrefs().delegate).getInt("multimodal_strategy", 0);
    }

    /** The image-search entry style (2 = camera-scan icon) that the scan events report. */
    public static int getPictureSearchEntryStyle() {
        return ((SharedPreferences) getPrefs().delegate).getInt("picture_search_entry_style", 0);
    }

    /** The AI search channel AlteFenActivity stores for its launch; "" before any launch. */
    public static String getAiSearchChannel() {
        return ((SharedPreferences) getPrefs().delegate).getString("ai_search_channel", "");
    }
}
