/*
 * Payload of one paged load plus the isTheEnd flag, both set by the constructor and left mutable.
 */
package com.mi.globalminusscreen.picker.bean;

/**
 * LiveData的结果(适用于有分页的请求结果)
 */
public class PagingLiveDataResult<T> {
    public boolean isTheEnd;
    public T data;

    public PagingLiveDataResult(boolean isTheEnd, T data) {
        this.isTheEnd = isTheEnd;
        this.data = data;
    }
}
