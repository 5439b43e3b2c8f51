package football.data;

import app.ui2.PeriodType;

/**
 * Source of the football PeriodType; each subclass supplies its own loading.
 */
public abstract class FootballDataProvider {
    public abstract PeriodType getFootballData();
}
