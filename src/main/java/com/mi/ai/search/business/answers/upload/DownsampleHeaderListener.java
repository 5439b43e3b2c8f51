/*
 * Configures each ImageDecoder it is passed to decode at sample size 2, roughly half the width and
 * height, and sets its memory size policy.
 */
package com.mi.ai.search.business.answers.upload;

import android.graphics.ImageDecoder;

public final class DownsampleHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setTargetSampleSize(2);
        decoder.setMemorySizePolicy(0);
    }
}
