/*
 * Passes every write unchanged to the wrapped sink; it adds no behavior of its own.
 */
package com.mi.ai.search.business.answers.upload;

import okio.ForwardingSink;
import okio.Sink;

public final class UploadSink extends ForwardingSink {
    public UploadSink(Sink sink) {
        super(sink);
    }
}
