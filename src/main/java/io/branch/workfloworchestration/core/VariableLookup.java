/*
 * Contract that maps a string key to a value object through get.
 */
package io.branch.workfloworchestration.core;

public interface VariableLookup {
    Object get(String key);
}
