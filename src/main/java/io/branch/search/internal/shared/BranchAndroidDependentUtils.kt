/*
 * Reports the SDK version as a fixed string constant.
 */
package io.branch.search.internal.shared

internal fun getSDKVersion(): String = "6.1.7"
