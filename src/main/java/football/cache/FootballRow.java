/*
 * One row's decoded link plus its show-event URL and data, set by cacheData.
 */
package football.cache;

public final class FootballRow {
    public String oneLink;
    public String eventUrl;
    public String eventData;
}
