/*
 * Static helpers that fill ad views from ad data. Text goes into TextViews and Buttons, and images
 * are fetched by URL through the Volley ImageLoader that Networking supplies for the view's
 * context. A null view is logged and ignored. A null value is logged and clears the view, so
 * content from an earlier ad does not stay on screen. None of these paths throws on null input.
 */
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import app.util4.Logger2;

public class AdRendererHelper {
    public static void addCtaButton(@Nullable Button ctaButton, @Nullable String ctaText) {
        Logger2.debug("StreamAd_AdRendererHelper", "addCtaButton: " + ctaText);
        // A Button is a TextView, so the CTA label goes through the same clearing and null
        // handling as any text.
        addTextView(ctaButton, ctaText);
    }

    public static void addTextView(@Nullable TextView textView, @Nullable String text) {
        if (null == textView) {
            Logger2.debug("StreamAd_AdRendererHelper", "addTextView: Attempted to add text (" + text + ") to null TextView!");
            return;
        }
        // Cleared first so that a null text leaves the view empty rather than showing the previous
        // text.
        textView.setText(null);
        if (null == text) {
            Logger2.debug("StreamAd_AdRendererHelper", "Attempted to set TextView contents to null!");
            return;
        }
        textView.setText(text);
    }

    public static void loadImageView(@Nullable final ImageView imageView, @Nullable String imageUrl) {
        if (null == imageView) {
            Logger2.debug("StreamAd_AdRendererHelper", "loadImageView: Cannot load image into null imageView!");
            return;
        }
        if (null == imageUrl) {
            Logger2.debug("StreamAd_AdRendererHelper", "loadImageView: Cannot load image with null imageUrl!");
            imageView.setImageDrawable(null);
            return;
        }

        // On error the drawable is cleared; on each response the container's bitmap is set.
        Networking.getImageLoader(imageView.getContext()).get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger2.debug("StreamAd_AdRendererHelper", "loadImageView: Failed to load image, volleyError=" + volleyError);
                imageView.setImageDrawable(null);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer Result, boolean isImmediate) {
                // Volley's ImageLoader calls onResponse at once with a cached bitmap or a null one
                // (isImmediate true), then again when the network load ends (isImmediate false).
                if (!isImmediate) {
                    Logger2.debug("StreamAd_AdRendererHelper", "loadImageView: Image was not loaded immediately into your ad view!");
                }
                // On the immediate call the bitmap may be null, which clears the view until the
                // loaded image arrives.
                imageView.setImageBitmap(Result.getBitmap());
            }
        });

    }
}
