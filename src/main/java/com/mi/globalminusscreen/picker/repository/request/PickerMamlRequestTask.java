/*
 * Runnable that performs one MaML page request. At run time it builds the shared query parameters
 * and a JSON body from the fields it captured, then posts asynchronously to the maml path under
 * BASE_URL. The reply is parsed as PickerDataResponse and handed to the stored callback. Because
 * the constructor captures every request value, a task can be built on one thread and run later on
 * another.
 */
package com.mi.globalminusscreen.picker.repository.request;

import app.ads.Strings;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.cache.PickerRequestCallback;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import java.util.HashMap;
import java.util.List;

import network.BsrBaseRequest;
import network.HttpUtils;

public final class PickerMamlRequestTask implements Runnable {

    public final PAApplication application;
    public final String channel;
    public final int pageIndex;
    public final int sortType;
    public final int filterType;
    public final List packageNames;
    public final String clientTag;
    public final int pageCount;
    public final String sessionId;
    public final String requestTag;
    public final PickerRequestCallback responseCallback;

    public PickerMamlRequestTask(PickerRequestBuilder pickerRequestBuilder, PAApplication application, String channel, int pageIndex, int sortType, int filterType, List packageNames, String clientTag, int pageCount, String sessionId, String requestTag, PickerRequestCallback responseCallback) {
        this.application = application;
        this.channel = channel;
        this.pageIndex = pageIndex;
        this.sortType = sortType;
        this.filterType = filterType;
        this.packageNames = packageNames;
        this.clientTag = clientTag;
        this.pageCount = pageCount;
        this.sessionId = sessionId;
        this.requestTag = requestTag;
        this.responseCallback = responseCallback;
    }

    @Override
    public final void run() {
        // Captured once so the timestamp parameter and the time given to postAsync agree; it
        // reflects when the task runs, not when it was built.
        long curTime = System.currentTimeMillis();
        // A null keyword leaves the keyword parameter out of the map.
        HashMap params = PickerRequestBuilder.buildCommonParams(application, null, curTime);
        // localSearch is passed as null, so the body is a paged data request rather than a search.
        HttpUtils.postAsync(Strings.appendAll(new StringBuilder(), BsrBaseRequest.BASE_URL, "/browser/app/vault/maml"),
                PickerRequestBuilder.buildPickerRequestBody(channel, null, pageIndex, sortType, filterType,
                        packageNames, clientTag, pageCount, sessionId), params, requestTag,
                curTime, PickerDataResponse.class, responseCallback);
    }
}
