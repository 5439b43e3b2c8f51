package com.mi.ai.search.business.answers.upload;

import java.io.File;
import java.util.regex.Pattern;

import okhttp3.c0_2;
import okhttp3.n0_2;
import okhttp3.w_2;

import okio.h_2;
import okio.z_2;

public final class FileRequestBody extends n0_2 {
    public final n0_2 requestBody;

    public FileRequestBody(File file, String mimeType) {
        Pattern pattern = c0_2.d;
        c0_2 mediaType = w_2.k(mimeType);
        this.requestBody = n0_2.create(mediaType, file);
    }

    /**
     * Length and content type come from the wrapped file body, so both match the file given to the
     * constructor.
     */
    @Override
    public long contentLength() {
        return this.requestBody.contentLength();
    }

    @Override
    public c0_2 contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public void writeTo(h_2 sink) {
        z_2 bufferedSink = com.fasterxml.jackson.annotation.c_2
                .k(new ForwardingUploadSink(sink));
        this.requestBody.writeTo(bufferedSink);
        // Flushes before returning so that bytes held by the wrapper reach the request sink.
        bufferedSink.flush();
    }
}
