package com.mi.selletec.ui.globalsearch.vocabulary.multilanguage;

import app.util4.Logger2;

import android.content.SharedPreferences;
import android.text.TextUtils;


import app.bridge.MultiTypeHolder;
import finder.config.SearchConfig;
import finder.config.VocabularyConfig;
import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;
import locale.LocaleUtils;
import settings.SearchSettings;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.d0_2;

public final class MultiLanguageVocabularyChecker extends SearchTask {
    @Override
    public final void execute(SelleTecState state, AppInfoCache appInfoCache, MultiTypeHolder holder) {
        Object result;
        // Set before the try so the helper sees this cache even when it is null.
        MultiLanguageVocabularyHelper.allAppsConfig = appInfoCache;
        // Any Throwable from the steps below becomes a failed Result and is only logged, never
        // rethrown.
        try {
            ArrayList apps = appInfoCache != null ? appInfoCache.apps : null;
            if (apps != null && !apps.isEmpty()) {
                MultiLanguageVocabularyHelper.saveVocabulary(MultiLanguageVocabularyHelper.buildLanguageAppNames());
            } else {
                Logger2.d("MultiLanguageVocabulary", "apps is empty...");
                // Only state 2 allows a fetch.
                if (SearchSettings.getMultilingualPrefState() != 2) {
                    Logger2.d("MultiLanguageVocabulary", "switch is off");
                } else {
                    // Skip fetching while the region is unchanged and the data is younger than 30 days
                    if (TextUtils.equals(SearchConfig.getLastLocaleRegion(), LocaleUtils.getRegion()) && System.currentTimeMillis()
                            - ((SharedPreferences) VocabularyConfig.instance.preferences).getLong("multi_lang_create_time", 0L) < 30L * 24 * 60 * 60 * 1000) {
                        Logger2.d("MultiLanguageVocabulary", "time is off");
                    } else {
                        // Reached when the region changed or the data is at least 30 days old
                        // (2,592,000,000 ms). A missing create time reads as 0, so the first check
                        // always fetches.
                        d0_2.F(new MultiLanguageVocabulary$checkDataConfig$1(null));
                    }
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Logger2.d("MultiLanguageVocabulary", "multi language error: " + error.getMessage());
        }
    }
}
