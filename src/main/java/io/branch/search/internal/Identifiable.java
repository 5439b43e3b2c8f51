/*
 * Things that expose a string key.
 */
package io.branch.search.internal;

public interface Identifiable {
    String getKey();
}
