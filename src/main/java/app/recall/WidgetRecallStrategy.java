/*
 * Recall source named "algorithm_widget". It looks up widget words for the query text and flattens
 * the returned map of word to widget ids into one WidgetInfo per pair, each with score 0. start
 * does nothing.
 */
package app.recall;

import app.util4.Logger2;
import app.search.impl.WidgetInfo;
import app.search.recall.SearchSource;

import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WidgetRecallStrategy implements SearchSource {

    public final boolean enabled;

    public WidgetRecallStrategy(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void start() {

    }

    @Override
    public String getName() {
        return "algorithm_widget";
    }

    @Override
    public List query(String s, List emptyQueryFail) {
        WidgetInfo widgetInfo;
        ArrayList arrayList = new ArrayList();
        // For example, a map {"clock": {"w1", "w2"}} yields two entries, both with word "clock"
        // and with widget ids "w1" and "w2". An empty map gives an empty list.
        for (Map.Entry<String, Set<String>> entry : VocabulayDbManager.INSTANCE.getWidgetRw(s).entrySet()) {
            Iterator<String> it = entry.getValue().iterator();
            while (it.hasNext()) {
                widgetInfo = new WidgetInfo();
                widgetInfo.word = "";
                widgetInfo.widgetId = "";
                widgetInfo.score = 0.0;
                widgetInfo.word = entry.getKey();
                widgetInfo.widgetId = it.next();
                arrayList.add(widgetInfo);
            }
        }
        // Logs the whole result list, so its length grows with the number of matches.
        Logger2.d("WidgetRecaller", "execute results: " + arrayList);
        return arrayList;
    }
}
