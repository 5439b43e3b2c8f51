/*
 * Gson-serialized cache entry; the home fields are filled only for cpType 3, and cacheData fills
 * rows with FootballRow items.
 */
package football.cache;

import java.util.ArrayList;

/// 单条足球卡片数据（用于缓存）
public final class FootballCardData {
    public int cpType;
    public String homeOneLink;
    public String homeShowEventUrl;
    public String homeShowEventData;
    public String homeClickEventUrl;
    public String homeClickEventData;
    public ArrayList rows;
}
