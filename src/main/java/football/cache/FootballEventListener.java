/*
 * Callbacks through which parseEventInfo hands each event value to the caller's fields.
 */
package football.cache;

/// 回调接口：用于 parseEventInfo 写入对应字段
public interface FootballEventListener {
    void onShowEventData(String data);

    void onClickEventData(String data);

    void onShowEventUrl(String url);

    void onClickEventUrl(String url);
}
