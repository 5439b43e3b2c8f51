/*
 * Builds the list of supported news countries and languages by parsing a bundled JSON asset and
 * matching each entry against the device's available locales to get display names. The result is
 * cached in one shared instance reached through get(). getLanguageConfig either serves the cache
 * or starts reload, which parses on an io thread and delivers on the main thread. Parsing also
 * records display names for the system region and language and for the selected region and
 * language. The four getters return those names, which stay null until a parse has run.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.language;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util6.FloatingWindowUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.newsfeed.NewsFeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util4.DeviceUtils2;
import app.util4.Logger2;

public final class MsnNewsConfigManger {
    private static final String TAG = "MsnNewsConfigManger";
    private static final String MSN_NEWS_CONFIG_FILE_NAME = "msn_news_config.json";
    private static final String TURKEY_NAME_OLD = "Turkey";
    /**
     * compatTurkey swaps to this name only when a locale returns exactly TURKEY_NAME_OLD.
     */
    private static final String TURKEY_NAME_NEW = "Türkiye";

    /**
     * Null before the first load. It is cleared when a reload starts and replaced when the
     * main-thread consumer runs, so in between getLanguageConfig sees it as empty and starts
     * another reload.
     */
    private List<LanguageItem> mCountryLanguageList;

    private String mSystemDisplayRegion;
    private String mSystemDisplayLanguage;

    private String mSelectDisplayRegion;
    private String mSelectDisplayLanguage;

    private MsnNewsConfigManger() {}

    /**
     * Refreshes the cache without reporting the result to anyone.
     */
    public void reload() {
        MethodRecorder.i(12135);
        reload(null);
        MethodRecorder.o(12135);
    }

    private void reload(@Nullable OnConfigLoadCallBack callBack) {
        MethodRecorder.i(12136);
        // This clears the list object itself, and earlier callbacks received that same reference,
        // so they see it emptied too.
        if (mCountryLanguageList != null) {
            mCountryLanguageList.clear();
        }
        ObservableOnSubscribe<List<LanguageItem>> source = new ObservableOnSubscribe<List<LanguageItem>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<LanguageItem>> emitter) throws Exception {
                MethodRecorder.i(12147);
                List<LanguageItem> supportConfig = getSupportConfig();
                // An empty result emits neither onNext nor onComplete. The consumer and callback
                // then never run, and the cache stays empty.
                if (!supportConfig.isEmpty()) {
                    emitter.onNext(supportConfig);
                    emitter.onComplete();
                }
                MethodRecorder.o(12147);
            }
        };
        // Load the config on the io scheduler and deliver it on the main thread
        Observable<List<LanguageItem>> observeOnStream = Observable.create(source)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer<List<LanguageItem>> consumer = new Consumer<List<LanguageItem>>() {
            @Override
            public void accept(List<LanguageItem> languageItemList) {
                MethodRecorder.i(12148);
                // Runs on the main thread because of observeOn, so the cache is swapped and the
                // callback is called there.
                mCountryLanguageList = languageItemList;
                if (callBack != null) {
                    callBack.onLoaded(mCountryLanguageList);
                }
                MethodRecorder.o(12148);
            }
        };
        observeOnStream.subscribe(consumer);
        MethodRecorder.o(12136);
    }

    /**
     * The JVM initializes sIns when Holder is first touched, which is inside get(). This gives
     * lazy, thread-safe creation of the single instance.
     */
    public static final class Holder {
        static final MsnNewsConfigManger sIns = new MsnNewsConfigManger();

        private Holder() {}
    }

    public static MsnNewsConfigManger get() {
        MethodRecorder.i(12133);
        MsnNewsConfigManger msnNewsConfigManger = Holder.sIns;
        MethodRecorder.o(12133);
        return msnNewsConfigManger;
    }

    public interface OnConfigLoadCallBack {
        void onLoaded(List<LanguageItem> languageItemList);
    }

    /**
     * On a cache hit, the callback runs at once on the caller's thread. On a miss, it runs later
     * on the main thread, or never if the parsed config is empty. A null callback is allowed.
     */
    public void getLanguageConfig(OnConfigLoadCallBack callBack) {
        MethodRecorder.i(12134);
        if (mCountryLanguageList == null || mCountryLanguageList.isEmpty()) {
            reload(callBack);
        } else {
            if (callBack != null) {
                callBack.onLoaded(mCountryLanguageList);
            }
        }
        MethodRecorder.o(12134);
    }

    /**
     * TextUtils.equals is null-safe, so a null name is returned unchanged.
     */
    private static String compatTurkey(String countryName) {
        MethodRecorder.i(12142);
        if (TextUtils.equals(countryName, TURKEY_NAME_OLD)) {
            countryName = TURKEY_NAME_NEW;
        }
        MethodRecorder.o(12142);
        return countryName;
    }

    /**
     * Runs on the io thread. It indexes the device locales, records the four display names, and
     * then keeps the asset entries whose country has at least one available locale.
     */
    private List<LanguageItem> getSupportConfig() {
        MethodRecorder.i(12137);
        String region = DeviceUtils2.getCachedRegion();
        String language = Locale.getDefault().getLanguage();

        NewsFeedUtils regionUtils = NewsFeedUtils.obtain(PAApplication.getInstance());
        MethodRecorder.i(12250);
        String referSelectRegion = regionUtils.selectedRegion;
        MethodRecorder.o(12250);
        NewsFeedUtils languageUtils = NewsFeedUtils.obtain(PAApplication.getInstance());
        MethodRecorder.i(12251);
        String referSelectLanguage = languageUtils.selectedLanguage;
        MethodRecorder.o(12251);

        Locale[] availableLocales = Locale.getAvailableLocales();
        Map<String, Locale> locales;
        // Maps country to (language to Locale). For example, en_US is stored under "US" then "en".
        // A later locale with the same pair replaces the earlier one.
        Map<String, Map<String, Locale>> allLocales = new HashMap<>();
        for (Locale locale : availableLocales) {
            String country = locale.getCountry();
            String lang = locale.getLanguage();
            // Language-only locales such as plain "en" have no country and are skipped, so they
            // cannot supply display names.
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(lang)) {
                locales = allLocales.get(country);
                if (locales == null) {
                    locales = new HashMap<>();
                }
                locales.put(lang, locale);
                // The inner map is put back each time, so a newly created map for a country is
                // stored. Re-putting an existing map changes nothing.
                allLocales.put(country, locales);
                if (TextUtils.equals(country, region)) {
                    // This is overwritten by every matching locale, so the last match in
                    // availableLocales wins. The same holds for the three assignments below.
                    mSystemDisplayRegion = compatTurkey(locale.getDisplayCountry());
                }
                if (TextUtils.equals(lang, language)) {
                    mSystemDisplayLanguage = locale.getDisplayLanguage();
                }
                if (TextUtils.equals(country, referSelectRegion)) {
                    mSelectDisplayRegion = compatTurkey(locale.getDisplayCountry());
                }
                if (TextUtils.equals(lang, referSelectLanguage)) {
                    mSelectDisplayLanguage = locale.getDisplayLanguage();
                }
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "System Display: region = " + mSystemDisplayRegion + ", language = " + mSystemDisplayLanguage);
            LogAndPrefShortcuts.v(new StringBuilder("Select Display: region = ").append(mSelectDisplayRegion).append(", language = "),
                    mSelectDisplayLanguage, TAG);
        }

        String jsonStr = FloatingWindowUtils.readJsonFromAssets(PAApplication.getInstance(), MSN_NEWS_CONFIG_FILE_NAME);

        List<LanguageItem> finalItems = new ArrayList<>();
        LanguageItem languageItem;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String country = jsonObject.optString("country");
                    String languages = jsonObject.optString("language");
                    String marketCode = jsonObject.optString("marketCode");
                    // Entries missing a country or a language are dropped, as are countries on the
                    // black region list.
                    if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(languages)) {
                        if (NewsFeedUtils.obtain(PAApplication.getInstance()).isBlackRegion(country)) {
                            Logger2.debug(TAG, "region = " + country + ", is in black region list, skip.");
                            continue;
                        }
                        languageItem = new LanguageItem();
                        languageItem.country = country;

                        // Splitting does not trim, so "en,es" gives ["en","es"] but "en, es" gives
                        // " es", which matches no locale key.
                        String[] languageArr = languages.split(",");
                        languageItem.languages = Arrays.asList(languageArr);
                        if (TextUtils.isEmpty(marketCode)) {
                            // With no market code, marketCodes is the same list object as
                            // languages.
                            languageItem.marketCodes = languageItem.languages;
                        } else {
                            String[] marketCodeArr = marketCode.split(",");
                            languageItem.marketCodes = Arrays.asList(marketCodeArr);
                        }

                        locales = allLocales.get(country);
                        // A country with no available locale is left out of the result.
                        if (locales != null && !locales.isEmpty()) {
                            if (languageItem.languages.size() == 1) {
                                Locale msnLocale = locales.get(languageItem.languages.get(0));
                                if (msnLocale != null) {
                                    languageItem.displayCountry = compatTurkey(msnLocale.getDisplayCountry());
                                    languageItem.displayLanguageList.add(msnLocale.getDisplayLanguage());
                                }
                            } else {
                                // With several languages, displayCountry comes from the last
                                // language that has a locale. displayLanguageList gets entries
                                // only for matched languages, so it can be shorter than languages
                                // and its indices need not line up with it.
                                for (String msnLanguage : languageItem.languages) {
                                    Locale msnLocale = locales.get(msnLanguage);
                                    if (msnLocale != null) {
                                        languageItem.displayCountry = compatTurkey(msnLocale.getDisplayCountry());
                                        languageItem.displayLanguageList.add(msnLocale.getDisplayLanguage());
                                    }
                                }
                            }
                            // An item is added even if none of its languages matched. It then has
                            // a null displayCountry and an empty display list.
                            finalItems.add(languageItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during parsing discards the items built so far and returns an empty
            // list, which reload then does not emit.
            Logger2.error(TAG, "parse error!");
            MethodRecorder.o(12137);
            return new ArrayList<>();
        }
        MethodRecorder.o(12137);
        return finalItems;
    }

    /**
     * These display names are written by getSupportConfig on the io thread and are null until it
     * has run.
     */
    public String getSystemDisplayRegion() {
        MethodRecorder.i(12138);
        MethodRecorder.o(12138);
        return mSystemDisplayRegion;
    }

    public String getSystemDisplayLanguage() {
        MethodRecorder.i(12139);
        MethodRecorder.o(12139);
        return mSystemDisplayLanguage;
    }

    public String getSelectDisplayRegion() {
        MethodRecorder.i(12140);
        MethodRecorder.o(12140);
        return mSelectDisplayRegion;
    }

    public String getSelectDisplayLanguage() {
        MethodRecorder.i(12141);
        MethodRecorder.o(12141);
        return mSelectDisplayLanguage;
    }
}
