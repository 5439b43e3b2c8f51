package com.mi.ai.search.business.answers.upload;

import java.io.File;
import java.util.regex.Pattern;

import com.mi.globalminusscreen.maml.expand.cloud.repository.CloudRepository;

import okhttp3.c0_2;
import okhttp3.n0_2;
import okhttp3.w;

import okio.g_2;
import okio.y_2;

// Класс отвечает за определение типа контента, записи данных в поток и определение длины контента.
public final class FileUploadRequestBody extends n0_2 {
    public final n0_2 body;

    /**
     * The file and the second argument are wrapped once here. Length and type are always taken
     * from that wrapped body.
     */
    public FileUploadRequestBody(File file, String uri) {
        Pattern pattern = c0_2.d;

        // Создать n0_2 из медиа-типа и файла
        this.body = n0_2.create(w.k(uri), file);
    }

    @Override
    public final long contentLength() {
        return body.contentLength();
    }

    @Override
    public final c0_2 contentType() {
        return body.contentType();
    }

    @Override
    public final void writeTo(g_2 bufferedSink) {
        // Writes pass through UploadForwardingSink and an intermediate buffer.
        UploadForwardingSink uploadForwardingSink = new UploadForwardingSink(bufferedSink);
        y_2 bufferedSink2 = CloudRepository.buffer(uploadForwardingSink);
        body.writeTo(bufferedSink2);
        // Without this flush, bytes still held in the intermediate buffer would not reach
        // bufferedSink before writeTo returns.
        bufferedSink2.flush();
    }
}
