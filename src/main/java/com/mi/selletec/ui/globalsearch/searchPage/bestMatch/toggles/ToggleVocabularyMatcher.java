/*
 * Decides whether a search query matches a toggle item's title. Cheap checks come first:
 * case-insensitive equality, then a substring test. Only if both miss does it look for a
 * vocabulary recaller among the recall strategies and run its search on the calling thread. Any
 * missing recaller or exception gives false.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import app.util4.Logger2;
import com.mi.selletec.strategy.local.recall.RecallConfig;


import app.toggle.ToggleItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import app.search.recall.SearchSource;

import app.recall.VocabularyToggleRecaller;

public abstract class ToggleVocabularyMatcher {
    public static boolean matches(ToggleItem toggleItem, String str) {
        VocabularyToggleRecaller toggleVocabularyRecaller;
        // A null item or a null query is never a match; a null title would throw before the try
        // block.
        if (toggleItem == null || str == null) {
            return false;
        }
        String str2 = toggleItem.getTitle();
        if (str2.equalsIgnoreCase(str)) {
            return true;
        }
        // For example, the title "Wi-Fi hotspot" and the query "HOTSPOT" match here, because both
        // are lowercased with the default locale.
        if (str2.toLowerCase().contains(str.toLowerCase())) {
            return true;
        }
        try {
            ToggleTitle state = new ToggleTitle(str2);
            // Uses the strategies registered under key 61; a missing entry leaves provider null,
            // so only a warning is logged.
            List list = (List) RecallConfig.getRecallStrategies().get(61);
            SearchSource provider;
            if (list != null) {
                Iterator it2 = ((Iterable) list).iterator();
                Object result;
                // first registered provider that is the vocabulary recaller
                while (true) {
                    if (!it2.hasNext()) {
                        result = null;
                        break;
                    }
                    result = it2.next();
                    if (((SearchSource) result) instanceof VocabularyToggleRecaller) {
                        break;
                    }
                }
                // If the list holds no VocabularyToggleRecaller, result ends as null after the
                // loop.
                provider = (SearchSource) result;
            } else {
                provider = null;
            }
            toggleVocabularyRecaller = provider instanceof VocabularyToggleRecaller ? (VocabularyToggleRecaller) provider : null;
            if (toggleVocabularyRecaller == null) {
                Logger2.w("ToggleVocabularyManager", "ToggleVocabularyRecaller not found");
            } else {
                ToggleVocabularyManager$isRealMatch$result$1 toggleVocabularyManager$isRealMatch$result$1 = new ToggleVocabularyManager$isRealMatch$result$1(toggleVocabularyRecaller, str, state, null);
                // runBlocking blocks the calling thread until the recaller's search completes.
                Collection<Object> arrayList = (List) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, toggleVocabularyManager$isRealMatch$result$1);
                // Any recalled result at all counts as a match.
                return !arrayList.isEmpty();
            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to false.
            Logger2.e("ToggleVocabularyManager", "", e);
        }
        return false;
    }
}
