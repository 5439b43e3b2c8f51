/*
 * Search task that publishes the app cache to the vocabulary helper. If the cache holds apps, it
 * builds per-language app names and saves them as vocabulary; otherwise it logs and runs the
 * helper's config check. Any throwable is caught, wrapped as a Kotlin Result failure and only
 * logged, so execute does not rethrow.
 */
package com.mi.selletec.ui.globalsearch.vocabulary.multilanguage;

import app.util4.Logger2;



import app.bridge.MultiTypeHolder;
import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;


public final class MultiLanguageVocabularyChecker extends SearchTask {
    @Override
    public final void execute(SelleTecState state, AppInfoCache appInfoCache, MultiTypeHolder holder) {
        Object result;
        // Set before the try, so it is updated even when the cache is null or has no apps.
        MultiLanguageVocabularyHelper.allAppsConfig = appInfoCache;
        try {
            ArrayList apps = appInfoCache != null ? appInfoCache.apps : null;
            if (apps != null && !apps.isEmpty()) {
                MultiLanguageVocabularyHelper.saveVocabulary(MultiLanguageVocabularyHelper.buildLanguageAppNames());
            } else {
                Logger2.d("MultiLanguageVocabulary", "apps is empty...");
                // The switch, region and 30-day checks and the retried app-list fetch.
                MultiLanguageVocabularyHelper.checkDataConfig();
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        // On success the result is Unit, so error stays null and nothing is logged.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Logger2.d("MultiLanguageVocabulary", "multi language error: " + error.getMessage());
        }
    }
}
