/*
 * Generic subclass of Android's Pair that adds nothing beyond its constructor.
 */
package util.pair;

import android.util.Pair;

public final class ObjectPair<T1, T2> extends Pair<T1, T2> {
    public ObjectPair(T1 first, T2 second) {
        super(first, second);
    }
}
