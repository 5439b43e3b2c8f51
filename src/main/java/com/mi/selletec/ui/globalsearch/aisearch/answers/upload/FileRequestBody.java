/*
 * Streams a file as an OkHttp request body. Length and media type come from a body built by
 * RequestBody.create, and writes are routed through a WrappedSink.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public final class FileRequestBody extends RequestBody {
    public final RequestBody delegate;

    public FileRequestBody(File file, String mimeType) {
        // MediaType.get throws IllegalArgumentException for a malformed mime type, so a bad type
        // fails here rather than at upload time.
        this.delegate = RequestBody.create(MediaType.get(mimeType), file);
    }

    @Override
    public final long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new WrappedSink(sink));
        this.delegate.writeTo(bufferedSink);
        // The flush is required, because bytes left in the intermediate buffer would otherwise
        // never reach the caller's sink.
        bufferedSink.flush();
    }
}
