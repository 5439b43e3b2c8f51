/*
 * Wraps a file as an OkHttp request body. Its length and media type come from an inner body built
 * in the constructor. writeTo sends the bytes through an UploadForwardingSink wrapped in a buffer,
 * and the flush pushes any buffered bytes to the caller's sink before writeTo returns.
 */
package com.mi.ai.search.business.answers.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

// Класс отвечает за определение типа контента, записи данных в поток и определение длины контента.
public final class FileUploadRequestBody extends RequestBody {
    public final RequestBody body;

    /**
     * uri must be a media-type string such as image/png; MediaType.get throws
     * IllegalArgumentException for malformed text.
     */
    public FileUploadRequestBody(File file, String uri) {
        // Создать RequestBody из медиа-типа и файла
        this.body = RequestBody.create(MediaType.get(uri), file);
    }

    @Override
    public final long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return body.contentType();
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        UploadForwardingSink uploadForwardingSink = new UploadForwardingSink(bufferedSink);
        BufferedSink bufferedSink2 = Okio.buffer(uploadForwardingSink);
        body.writeTo(bufferedSink2);
        bufferedSink2.flush();
    }
}
