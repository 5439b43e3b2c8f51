/*
 * Pairs a payload with an int result code; a new instance's code defaults to 0, which equals
 * RESULT_OK.
 */
package com.mi.globalminusscreen.picker.bean;

/**
 * LiveData的结果
 */
public class LiveDataResult<T> {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_FAILED_BY_NO_NETWORK = 2;

    public T data;

    public int resultCode;
}
