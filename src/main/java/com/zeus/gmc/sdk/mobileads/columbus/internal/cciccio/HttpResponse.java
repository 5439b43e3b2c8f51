/*
 * Holds the status code, declared content length and body stream that an HttpExecutor returns.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio;

import java.io.InputStream;

public class HttpResponse {
    private InputStream body;
    private long contentLength;
    private int statusCode;

    public HttpResponse(int statusCode, long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.body = body;
        this.contentLength = contentLength;
    }

    public boolean isSuccessful() {
        // Only status 200 counts as success, so 204 or any redirect returns false.
        return this.statusCode == 200;
    }

    public InputStream getBody() {
        return this.body;
    }

    public long getContentLength() {
        return this.contentLength;
    }
}
