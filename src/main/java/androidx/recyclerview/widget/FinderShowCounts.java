package androidx.recyclerview.widget;

/**
 * The finder's show counters that evrovan/DispatchTask fills through FinderConsumer kind 18 and
 * reports: installed-app ad shows, uninstalled-app ad shows, online shows, local shows and
 * auto-suggest shows.
 */
public final class FinderShowCounts {
    public int installedAdShows;
    public int uninstalledAdShows;
    public int onlineShows;
    public int localShows;
    public int autoSuggestShows;
}
