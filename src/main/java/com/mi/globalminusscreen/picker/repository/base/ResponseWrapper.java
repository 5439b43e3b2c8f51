/*
 * Carries either a response body or an error code and message, and isSuccessful records which
 * constructor built it.
 */
package com.mi.globalminusscreen.picker.repository.base;

public class ResponseWrapper<T> {
    public boolean isSuccessful;
    public int errorCode;
    public String errorMsg;
    public T data;
    /**
     * Neither constructor sets this, so it stays false unless a caller sets it.
     */
    public boolean isCache;

    public ResponseWrapper(T data){
        isSuccessful = true;
        this.data = data;
    }

    public ResponseWrapper(int errorCode, String errorMsg){
        isSuccessful = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
