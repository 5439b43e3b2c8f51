/*
 * Reads map entries as strings, throwing if absent or non-string.
 */
package io.branch.sdk.workflows.discovery

public class DataReader(public val data: Map<*, *>) {
  fun getString(key: String): String {
    return data[key] as String
  }
}
