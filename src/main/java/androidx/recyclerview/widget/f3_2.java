package androidx.recyclerview.widget;

/**
 * The finder's show counters that evrovan/DispatchTask fills through FinderConsumer kind 18 and
 * reports: a installed-app ad shows, b uninstalled-app ad shows, c online shows, d local shows,
 * e auto-suggest shows.
 */
public final class f3_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
}
