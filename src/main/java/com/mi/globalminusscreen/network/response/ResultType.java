/*
 * Three response outcomes: success, failure, or timeout.
 */
package com.mi.globalminusscreen.network.response;

public enum ResultType {
    RESULT_OK,
    RESULT_FAILED,
    RESULT_TIMEOUT
}
