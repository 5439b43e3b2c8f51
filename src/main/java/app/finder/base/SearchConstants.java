/*
 * Defines one shared constant: the default index, zero.
 */
package app.finder.base;

import app.performance.NorroNoEvent;

public final class SearchConstants extends NorroNoEvent {
    public static final int DEFAULT_INDEX = 0;
}
