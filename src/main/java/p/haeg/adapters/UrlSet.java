package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The URLs an ad's WebView has shown, in the order they came, safe to use from the WebView's and
 * the SDK's threads.
 */
public class UrlSet<T> {

    private final Set<T> items = new LinkedHashSet<>();

    public synchronized boolean add(@NonNull T item) {
        return items.add(item);
    }

    public synchronized boolean addAll(@NonNull Collection<? extends T> collection) {
        return items.addAll(collection);
    }

    public synchronized boolean contains(@Nullable T item) {
        return items.contains(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    /** A copy, so callers can iterate while the WebView adds more. */
    @NonNull
    public synchronized Set<T> getAll() {
        return new LinkedHashSet<>(items);
    }

    /** The first URL the ad showed, null when none came yet. */
    @Nullable
    public synchronized String getValue() {
        return items.isEmpty() ? null : String.valueOf(items.iterator().next());
    }
}
