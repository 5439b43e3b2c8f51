package com.mi.ai.search.business.answers.upload;

import okio.c0_2;
import okio.m_2;

/**
 * Adds nothing to its superclass; the delegate is handed straight to it.
 */
public final class UploadForwardingSink extends m_2 {
    public UploadForwardingSink(c0_2 delegate) {
        super(delegate);
    }
}
