/*
 * Single-method contract whose load call returns a kotlin Pair.
 */
package app.loader;

import kotlin.Pair;

public interface Loader {
    Pair load();
}
