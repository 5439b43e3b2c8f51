package miuix.preference;

import java.util.List;

/**
 * Stand-in for the preference list adapter of the maker's miuix library, as far as its data
 * observer (androidx.viewpager2.adapter.MultiAdapterDataObserver kind 2) reaches it: the shown preferences (i) and
 * one state slot per shown preference (m), which the observer renews when the data changes.
 */
public class b0 {
    public List i;
    public Object[] m;
}
