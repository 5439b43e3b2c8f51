package com.mi.ai.search.business.answers.upload;

import okio.d0_2;
import okio.n_2;

/**
 * Defines no overrides, so all sink behaviour comes from the superclass wrapping the delegate.
 */
public final class ForwardingUploadSink extends n_2 {
    public ForwardingUploadSink(d0_2 delegate) {
        super(delegate);
    }
}
