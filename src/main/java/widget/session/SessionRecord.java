/*
 * Mutable session record holding a priority, a key and a start time that defaults to -1.
 */
package widget.session;

public final class SessionRecord {
    public int priority;
    public String sessionKey = "";

    public long startTime = -1;
}
