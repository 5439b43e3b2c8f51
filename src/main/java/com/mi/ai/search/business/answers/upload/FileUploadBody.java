/*
 * Wraps a file-backed OkHttp request body so that its bytes are written through an UploadSink,
 * while the length and content type come straight from the file body.
 */
package com.mi.ai.search.business.answers.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public final class FileUploadBody extends RequestBody {
    public final RequestBody delegate;
    @Override
    public final  long contentLength() throws IOException {
        return this.delegate.contentLength();
    }
    @Override
    public final MediaType  contentType() {
        return this.delegate.contentType();
    }
    @Override
    public final  void writeTo( BufferedSink sink) throws IOException {
        // Each write wraps the caller's sink in a new UploadSink and buffer; the flush afterwards
        // pushes the bytes still held in that buffer on to the real sink.
        BufferedSink sink_bufferedSink = Okio.buffer(new UploadSink(sink));
        this.delegate.writeTo(sink_bufferedSink);
        sink_bufferedSink.flush();
    }
    public FileUploadBody(File file, String contentType) {
        RequestBody temp;
        // MediaType.get throws IllegalArgumentException on a malformed content type string, so
        // construction fails before any body exists.
        MediaType final_contentType = MediaType.get(contentType);
        temp = RequestBody.create(final_contentType, file);
        this.delegate = temp;
    }
}
