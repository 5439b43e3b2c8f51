/*
 * Search result for a widget, filled in by setting its public fields directly because it declares
 * no constructor. The widget id serves as both the grouping and the unique string, and word is the
 * title.
 */
package app.search.impl;

import com.mi.selletec.common.component.recall.MatchType;

import app.search.recall.MatchItem;

public final class WidgetInfo implements MatchItem {
    public String word;
    public String widgetId;
    public Double score;

    @Override // app.search.recall.MatchItem
    public final String getGroupByString() {
        return this.widgetId;
    }

    @Override // app.search.recall.MatchItem
    public final double getMatchScore() {
        // score stays null until setMatchScore or a direct field write sets it, and unboxing null
        // throws NullPointerException.
        return this.score.doubleValue();
    }

    @Override // app.search.recall.MatchItem
    public final String getMatchTitle() {
        return this.word;
    }

    @Override // app.search.recall.MatchItem
    public final String getUniqueString() {
        return this.widgetId;
    }

    @Override // app.search.recall.MatchItem
    public final void setMatchScore(double score) {
        this.score = Double.valueOf(score);
    }

    @Override // app.search.recall.MatchItem
    public final void setMatchType(MatchType matchType) {
    }

    @Override
    public final String toString() {
        return "WidgetInfo{word='" + this.word + "', widgetId='" + this.widgetId + "', score=" + this.score + '}';
    }
}
