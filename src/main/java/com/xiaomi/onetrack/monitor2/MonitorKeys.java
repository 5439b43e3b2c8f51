/*
 * String key constants, kept here so all code that uses them spells each key the same way.
 */
package com.xiaomi.onetrack.monitor2;

public class MonitorKeys {
    public static final String KEY_DATA = "d";
    public static final String KEY_DATE = "date";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STIME = "stime";
    public static final String KEY_EDI = "edi";
}
