/*
 * Single-method callback that receives one result wrapped in a TypedWrapper.
 */
package app.search5;

import selletec.core.TypedWrapper;

public interface SearchResultListener {
    void onResult(TypedWrapper result);
}
