/*
 * Passes every write unchanged to the wrapped sink; it adds no behaviour of its own.
 */
package com.mi.ai.search.business.answers.upload;

import okio.ForwardingSink;
import okio.Sink;

public final class UploadForwardingSink extends ForwardingSink {
    public UploadForwardingSink(Sink delegate) {
        super(delegate);
    }
}
