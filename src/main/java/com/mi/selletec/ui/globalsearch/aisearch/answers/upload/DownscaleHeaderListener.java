/*
 * Header callback for ImageDecoder that shrinks decoded images before their pixels are allocated.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.upload;

import android.graphics.ImageDecoder;

public final class DownscaleHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Sample size 2 halves each side, so a 4000x3000 image decodes as 2000x1500.
        imageDecoder.setTargetSampleSize(2);
        imageDecoder.setMemorySizePolicy(0);
    }
}
