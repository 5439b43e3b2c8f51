package io.branch.vendor.antlr.v4.kotlinruntime;

import io.branch.vendor.antlr.v4.kotlinruntime.misc.Interval;

/** Symbol stream that can return the text for an interval. */
public interface TextSource extends TokenCursor {
    AppWidgetDelegate DEFAULT = AppWidgetDelegate.TEXT_SOURCE;

    /**
     * Returns the text for the index range held in interval.
     */
    String getText(Interval interval);
}
