package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import android.graphics.ImageDecoder;

/** Decodes images at half size with the low-RAM memory policy. */
public final class DownsampleHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    /**
     * A sample size of 2 halves each side, so a 4000x3000 image decodes at 2000x1500, a quarter of
     * the pixels.
     */
    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setTargetSampleSize(2);
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
}
