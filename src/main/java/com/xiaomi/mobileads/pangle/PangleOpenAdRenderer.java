/*
 * Renders a PAG native ad into a layout described by a NativeViewBinder. createAdView must run
 * first: it inflates the layout and sets the binder, context and holder cache that renderAdView
 * relies on. renderAdView finds or builds a NativeViewHolder for the view. It then calls update,
 * which fills text, icon and call to action, moves the SDK's media and logo views into the holder,
 * and registers the clickable views with the ad. supports limits the renderer to ads whose ad
 * object is a PAGNativeAd.
 */
package com.xiaomi.mobileads.pangle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererHelper;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewHolder;
import com.xiaomi.utils.ThreadHelper;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PangleOpenAdRenderer extends AdRenderer {
    private final static String TAG = "PangleOpenAdRenderer";

    /**
     * Caches one holder per inflated view; weak keys let an entry vanish once its view is no
     * longer referenced, and each createAdView call replaces the whole map.
     */
    @NonNull
    WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private Context mContext;
    @NonNull
    private NativeViewBinder mNativeViewBinder;

    /**
     * Changes the holder's views in place; renderAdView wraps it in a try, so an exception here is
     * logged rather than thrown to the caller.
     */
    private void update(@NonNull final NativeViewHolder nativeViewHolder,
                        @NonNull final INativeAd nativeAd) {
        AdRendererHelper.addTextView(nativeViewHolder.titleView, nativeAd.getAdTitle());
        AdRendererHelper.addTextView(nativeViewHolder.summaryView, nativeAd.getAdBody());

        // A fresh container replaces mediaView's children on every render; extraContentViewAdd is
        // called before removeAllViews, and the view it returns, if any, is added back after the
        // container.
        FrameLayout pagMediaViewContainer = new FrameLayout(mContext);
        if (nativeViewHolder.mediaView != null) {
            View extraContentView = extraContentViewAdd(nativeViewHolder.mediaView);
            nativeViewHolder.mediaView.removeAllViews();
            nativeViewHolder.mediaView.addView(pagMediaViewContainer);
            if (extraContentView != null) {
                nativeViewHolder.mediaView.addView(extraContentView);
            }
        }
        // Runs even when the holder has no mediaView; the SDK media view then lands in an
        // unattached container, which can still join the click list below.
        updatePAGMediaView(nativeViewHolder, nativeAd, pagMediaViewContainer);

        // A new ImageView replaces the icon holder's children each render; the image load is
        // posted to the UI thread, so the icon may appear after this method returns.
        final ImageView iconView = new ImageView(mContext);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (nativeViewHolder.iconView != null) {
            nativeViewHolder.iconView.removeAllViews();
            nativeViewHolder.iconView.addView(iconView);
        }
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRendererHelper.loadImageView(iconView, nativeAd.getAdIconUrl());
            }
        });
        AdRendererHelper.addCtaButton(nativeViewHolder.callToActionView, nativeAd.getAdCallToAction());

        // Title, summary, media container and icon join the click list only when their clickable
        // checks pass; the call-to-action view is always added without a check.
        List<View> interactionViews = new ArrayList<>();

        if (isTitleClickable(nativeViewHolder.titleView)) {
            interactionViews.add(nativeViewHolder.titleView);
        }
        if (isSummaryClickable(nativeViewHolder.summaryView)) {
            interactionViews.add(nativeViewHolder.summaryView);
        }
        if (isMediaClickable(pagMediaViewContainer)) {
            interactionViews.add(pagMediaViewContainer);
        }

        if (isIconClickable(iconView)) {
            interactionViews.add(iconView);
        }
        interactionViews.add(nativeViewHolder.callToActionView);

        // Tagging adx lets the three-argument registerViewForInteraction in the native ad find it
        // by tag identity and register it as the dislike view.
        if (nativeViewHolder.adx != null) {
            nativeViewHolder.adx.setTag(PangleDislikeTag.PANGLE_DISLIKE_TAG);
            nativeAd.registerViewForInteraction(nativeViewHolder.mainView, interactionViews,
                    nativeViewHolder.adx);
        } else {
            nativeAd.registerViewForInteraction(nativeViewHolder.mainView, interactionViews);
        }
    }

    private void updatePAGMediaView(@NonNull NativeViewHolder holder, @NonNull INativeAd nativeAd, @NonNull FrameLayout pagMediaContainer) {
        // Ads whose object is not a PAGNativeAd are skipped without a log; only a PAGNativeAd with
        // no data is logged.
        if (nativeAd.getAdObject() instanceof PAGNativeAd) {
            PAGNativeAd pagNativeAd = (PAGNativeAd) nativeAd.getAdObject();
            if (pagNativeAd != null && pagNativeAd.getNativeAdData() != null) {
                View pagMediaView = pagNativeAd.getNativeAdData().getMediaView();
                if (pagMediaView != null) {
                    // A view can have only one parent, so the SDK view is detached from any
                    // earlier container first; otherwise addView would throw
                    // IllegalStateException.
                    if (pagMediaView.getParent() != null) {
                        ((ViewGroup) (pagMediaView.getParent())).removeView(pagMediaView);
                    }
                    pagMediaContainer.removeAllViews();
                    pagMediaContainer.addView(pagMediaView);
                }
                View adLogoView = pagNativeAd.getNativeAdData().getAdLogoView();
                // The logo is moved only when the holder has an ad choices container; otherwise it
                // stays where it was.
                if (adLogoView != null && holder.adChoicesContainerView != null) {
                    if (adLogoView.getParent() != null) {
                        ((ViewGroup) (adLogoView.getParent())).removeView(adLogoView);
                    }
                    holder.adChoicesContainerView.removeAllViews();
                    holder.adChoicesContainerView.addView(adLogoView);
                }
            } else {
                Logger.e(TAG, "pagNativeAd or NativeAdData is null");
            }
        }
    }

    @Override
    @NonNull
    public View createAdView(@NonNull Context context,
                             @Nullable NativeViewBinder nativeViewBinder) {
        Logger.i(TAG, "createAdView");
        // Every call resets the holder cache and replaces the binder and context used by later
        // renders.
        this.mNativeViewBinder = nativeViewBinder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        return LayoutInflater.from(context).inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view,
                             @NonNull INativeAd nativeAd,
                             Map<String, StyleConfig.Attribute> styleAttribute) {
        Logger.i(TAG, "renderAdView");
        // The style map is stored through an unchecked cast before any early return, so it is kept
        // even when rendering stops.
        mAttributes = (Map<String, StyleConfig.Attribute>) (Map) styleAttribute;
        // Null only when createAdView has not run yet.
        if (mViewHolderMap == null) {
            Logger.e(TAG, "ViewHolderMap is null");
            return;
        }

        NativeViewHolder nativeViewHolder = mViewHolderMap.get(view);

        // A view rendered before reuses its holder, and a new view gets one built from the binder
        // and cached; if the builder returns null, that null is cached and the next render of this
        // view tries again.
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, nativeViewHolder);
        }

        if (nativeViewHolder == null) {
            Logger.e(TAG, "NativeViewHolder is null");
            return;
        }

        // Applied on every render, before update, with the context from createAdView.
        modifyOpenAdView(nativeViewHolder, mContext);

        try {
            update(nativeViewHolder, nativeAd);
        } catch (Exception e) {
            Logger.error(TAG, "update error : ", e);
        }
    }

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // A null ad is treated as an error here, not as an unsupported ad.
        if (nativeAd == null) {
            throw new NullPointerException("PangleOpenAdRenderer supports: nativeAd is null!");
        }

        return nativeAd.getAdObject() instanceof PAGNativeAd;
    }
}
