/*
 * Key names for the HashMap<String, String> that the parsers read, such as stack_trace,
 * package_name and process_name. A kind value of "dgt" sends AnrParser down its reason-based
 * branch.
 */
package com.xiaomi.onetrack.parser;

public class ExceptionKeys {
    public static final String SUMMARY = "summary";
    public static final String DETAILS = "details";
    public static final String REASON = "reason";
    public static final String TARGET_ACTIVITY = "target_activity";
    public static final String STACK_TRACE = "stack_trace";
    public static final String PROCESS_NAME = "process_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String TYPE = "type";
    public static final String ABORT_MSG = "abort_msg";
    public static final String IS_BG_ANR = "is_bg_anr";
    public static final String KIND = "kind";
}
