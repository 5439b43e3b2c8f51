/*
 * Holds the string keys and int codes that callers use to pack commands, JavaScript call data and
 * page-load results into Bundles.
 */
package com.dalrero.customtabs;

public class CustomTabsConstant {
    public static final String CALLING_PACKAGE = "calling_package";

    /**
     * Failure codes are large positive numbers, CODE_SUCCESS is 0 and CODE_UNKNOWN is -1, so only
     * 0 means success.
     */
    public static final int CODE_AUTH_FAILED = 100001;

    public static final int CODE_GENERATE_FAILED = 100002;

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_UNKNOWN = -1;

    /**
     * Command values are compared as exact strings; all are snake_case except
     * COMMAND_FIRST_CONTENT_RENDERED, which is camelCase.
     */
    public static final String COMMAND_ADD_JS = "add_js_interface";

    public static final String COMMAND_AUTH = "auth";

    public static final String COMMAND_AUTH_SYNC = "auth_sync";

    public static final String COMMAND_CHECK_SPEED = "check_speed";

    public static final String COMMAND_EXECUTE_JS = "execute_js_interface";

    public static final String COMMAND_FIRST_CONTENT_RENDERED = "firstContentRendered";

    public static final String COMMAND_PRELOAD_JS = "preload_js_interface";

    /**
     * JS_NAME, JS_METHOD_NAME and JS_METHOD_ARGS are the keys CustomTabsJsAbility.invoke(Bundle)
     * reads to find the registered object, the method and the argument array.
     */
    public static final String JS_METHOD_ARGS = "js_method_args";

    public static final String JS_METHOD_NAME = "js_method_name";

    public static final String JS_NAME = "js_name";

    public static final String JS_OBJECTS = "js_objects";

    public static final String KEY_LCP = "key_lcp";

    public static final String KEY_CHECK_APPLIED = "key_check_applied";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_FCP = "key_fcp";
    public static final String KEY_HIT_CACHE = "key_hit_cache";

    public static final String KEY_HIT_HTML_CACHE = "key_hit_html_cache";

    public static final String KEY_URL = "key_url";

    /**
     * KEY_CODE, KEY_MESSAGE and KEY_SUCCESS have no key_ prefix, unlike the other KEY_ constants.
     */
    public static final String KEY_CODE = "code";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_SUCCESS = "success";

    public static final String KEY_CACHE_USAGE_RATE = "key_cache_usage_rate";

    public static final String KEY_LOAD_TIME = "key_load_time";

    /**
     * CustomTabsJsAbility.invoke(Bundle) stores a Serializable return value under this key.
     */
    public static final String RESULT = "result";
}
