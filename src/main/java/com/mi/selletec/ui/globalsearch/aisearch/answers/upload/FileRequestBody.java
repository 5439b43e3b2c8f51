package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import androidx.camera.core.impl.utils.executor.i_2;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.w;

import okio.BufferedSink;
import okio.y_2;

/**
 * Length and type come unchanged from a body built over the file; only writeTo routes bytes
 * through an extra wrapping sink.
 */
public final class FileRequestBody extends RequestBody {
    public final RequestBody delegate;

    public FileRequestBody(File file, String mimeType) {
        Pattern pattern = MediaType.d;
        this.delegate = RequestBody.create(w.k(mimeType), file);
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
        y_2 bufferedSink = i_2.b(new WrappedSink(sink));
        this.delegate.writeTo(bufferedSink);
        // Flushed rather than closed, so pending bytes reach the caller's sink while that sink
        // stays open for the caller.
        bufferedSink.flush();
    }
}
