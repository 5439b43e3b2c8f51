/*
 * An empty class with no fields or methods, so instances carry no state.
 */
package com.xiaomi.miglobaladsdk.internal.common;

public class AdapterInfo {
}
