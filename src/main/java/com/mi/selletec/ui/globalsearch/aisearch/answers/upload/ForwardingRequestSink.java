package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import okio.ForwardingSink;
import okio.Sink;

/**
 * Adds nothing of its own: every write, flush and close goes straight to the delegate.
 */
public final class ForwardingRequestSink extends ForwardingSink {
    /**
     * Creates a new forwarding sink.
     *
     * @param delegate the sink that writes are forwarded to
     */
    public ForwardingRequestSink(Sink delegate) {
        super(delegate);
    }
}
