/*
 * Single-method callback that takes a dh3 input and a continuation and returns an untyped result.
 */
package app.ads;

import dramerex.dh3;

public interface ResultCallback {
    Object dispatch(dh3 input, kotlin.coroutines.c_2 continuation);
}
