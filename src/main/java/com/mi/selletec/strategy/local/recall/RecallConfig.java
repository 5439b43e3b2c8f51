/*
 * Holds process-wide recall settings in static fields and builds, once, a map from item-type
 * number to the ordered list of recallers for that type. The variant fields and searchEnabled are
 * read only while that map is first built, each becoming the boolean argument of a recaller.
 * Changing them after the first getRecallStrategies call therefore has no effect on the cached
 * lists.
 */
package com.mi.selletec.strategy.local.recall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.recall.BaseRecaller;
import app.recall.MultiLangVocabularyStrategy;
import app.recall.OriginRecaller;
import app.recall.SettingRecaller;
import app.recall.VocabularyCategoryRecaller;
import app.recall.VocabularyRecaller;
import app.recall.VocabularyToggleRecaller;
import app.recall.WidgetRecallStrategy;

public abstract class RecallConfig {

    /**
     * Keys are Integer item types and values are Lists of recallers; the map stays empty until the
     * first getRecallStrategies call fills it.
     */
    public static final LinkedHashMap recallStrategyCache = new LinkedHashMap();

    public static boolean searchEnabled = false;
    public static int appVariant = 1;
    public static int vocabularyVariant = 1;
    public static int algorithmVariant = 1;
    public static int legacyVariant = 1;
    public static int shortcutVariant = 1;
    public static double matchThreshold = 0.8;

    public static final LinkedHashMap recallGroupCache = new LinkedHashMap();

    /**
     * Read-only Kotlin map from the integer keys 1 to 5 to Double thresholds, typed as Object, so
     * readers must cast it to a Map first.
     */
    public static final Object scoreThresholds = MapsKt.mapOf(
            new Pair<>(1, 0.7D),
            new Pair<>(2, 0.8D),
            new Pair<>(3, 0.9D),
            new Pair<>(4, 1.0D),
            new Pair<>(5, 0.5D)
    );

    // Builds the recall strategies per item type once and returns the cached map afterwards.
    public static final LinkedHashMap getRecallStrategies() {
        LinkedHashMap map = recallStrategyCache;
        if (!map.isEmpty()) {
            return map;
        } else {
            // With appVariant at its default of 1, the origin recaller gets true and the new one
            // false; any other appVariant flips both, so exactly one of the pair gets true. The
            // same pairing is repeated for type 2 below.
            List listType1 = new ArrayList();
            listType1.add(new OriginRecaller("algorithm_app_origin", RecallConfig.appVariant == 1));
            listType1.add(new BaseRecaller("algorithm_app_new", RecallConfig.appVariant != 1));
            listType1.add(new VocabularyRecaller("vocabulary_common", RecallConfig.vocabularyVariant == 2));
            listType1.add(new VocabularyCategoryRecaller(RecallConfig.algorithmVariant == 2));
            listType1.add(new MultiLangVocabularyStrategy(RecallConfig.shortcutVariant == 2));
            recallStrategyCache.put(1, listType1);

            List shortcutRecaller = new ArrayList();
            shortcutRecaller.add(new OriginRecaller("algorithm_shortcut_origin", RecallConfig.appVariant == 1));
            shortcutRecaller.add(new BaseRecaller("algorithm_shortcut_new", RecallConfig.appVariant != 1));
            recallStrategyCache.put(2, shortcutRecaller);

            List settingRecaller = new ArrayList();
            // This gets true only when appVariant is not 1, in step with the new app recallers
            // above.
            settingRecaller.add(new SettingRecaller(RecallConfig.appVariant != 1));
            recallStrategyCache.put(43, settingRecaller);

            List searchWidget = new ArrayList();
            searchWidget.add(new WidgetRecallStrategy(RecallConfig.searchEnabled));
            recallStrategyCache.put(60, searchWidget);

            List vocabularyWidget = new ArrayList();
            vocabularyWidget.add(new VocabularyToggleRecaller());
            recallStrategyCache.put(61, vocabularyWidget);

            return recallStrategyCache;
        }
    }
}
