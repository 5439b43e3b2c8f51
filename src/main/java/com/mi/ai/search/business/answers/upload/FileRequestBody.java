/*
 * Wraps an OkHttp body built from a file and a MIME type, passing length and type through
 * unchanged but writing the bytes via a buffered ForwardingUploadSink. MediaType.get throws on a
 * malformed type string.
 */
package com.mi.ai.search.business.answers.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public final class FileRequestBody extends RequestBody {
    public final RequestBody requestBody;

    public FileRequestBody(File file, String mimeType) {
        MediaType mediaType = MediaType.get(mimeType);
        this.requestBody = RequestBody.create(mediaType, file);
    }

    @Override
    public long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ForwardingUploadSink(sink));
        this.requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffer's last bytes into the real sink before writeTo returns.
        bufferedSink.flush();
    }
}
