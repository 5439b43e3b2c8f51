package football.data;

import app.sqlite.ItemGroup;

/**
 * Source of the football ItemGroup; each subclass supplies its own loading.
 */
public abstract class FootballDataProvider {
    public abstract ItemGroup getFootballData();
}
