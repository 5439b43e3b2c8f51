/*
 * Makes decoded images half the width and height with sample size 2. Memory policy 0 lets the
 * decoder choose a lower-memory pixel format.
 */
package com.mi.ai.search.business.answers.upload;

import android.graphics.ImageDecoder;

public final class SampleSizeHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        imageDecoder.setTargetSampleSize(2);
        imageDecoder.setMemorySizePolicy(0);
    }
}
