/*
 * Receives the ResponseWrapper once a request has finished running.
 */
package com.mi.globalminusscreen.picker.repository.base;

public interface RequestCallback<T> {
    void onResponse(ResponseWrapper<T> rspWrapper);
}
