/*
 * Passes every write straight through to the wrapped sink, adding nothing of its own.
 */
package com.mi.ai.search.business.answers.upload;

import okio.ForwardingSink;
import okio.Sink;

public final class ForwardingUploadSink extends ForwardingSink {
    public ForwardingUploadSink(Sink delegate) {
        super(delegate);
    }
}
