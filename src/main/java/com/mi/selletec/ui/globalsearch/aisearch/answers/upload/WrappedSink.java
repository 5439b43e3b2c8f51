/*
 * Okio sink that passes every call unchanged to the sink it wraps.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import okio.ForwardingSink;
import okio.Sink;

public final class WrappedSink extends ForwardingSink {

    public WrappedSink(Sink delegate) {
        super(delegate);
    }
}
