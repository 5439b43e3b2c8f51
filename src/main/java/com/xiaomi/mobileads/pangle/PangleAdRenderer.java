/*
 * Renders a Pangle native ad into a layout inflated from the binder's layout id. createAdView has
 * to run first: it stores the context and binder and creates a new holder map. renderAdView then
 * finds or builds a NativeViewHolder for each ad view, applies the style attributes and calls
 * update. update fills the title, body, icon and call-to-action, uses updatePAGMediaView to move
 * the SDK's own media and ad-logo views into the holder's containers, and registers the clickable
 * views with the ad. supports accepts only ads whose underlying object is a PAGNativeAd.
 */
package com.xiaomi.mobileads.pangle;

import android.content.Context;
import android.text.TextUtils;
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

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class PangleAdRenderer extends AdRenderer {
    private static final String TAG = "PangleAdRenderer";
    @NonNull
    WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private Context mContext;
    @NonNull
    private NativeViewBinder mNativeViewBinder;

    /**
     * The title and body are made visible only when the holder has that view and the text is
     * non-empty; otherwise this method leaves their visibility as it is.
     */
    private void update(@NonNull NativeViewHolder nativeViewHolder, @NonNull final INativeAd nativeAd) {
        AdRendererHelper.addTextView(nativeViewHolder.titleView, nativeAd.getAdTitle());
        if (nativeViewHolder.titleView != null && !TextUtils.isEmpty(nativeAd.getAdTitle())) {
            nativeViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        AdRendererHelper.addTextView(nativeViewHolder.summaryView, nativeAd.getAdBody());
        if (nativeViewHolder.summaryView != null && !TextUtils.isEmpty(nativeAd.getAdBody())) {
            nativeViewHolder.summaryView.setVisibility(View.VISIBLE);
        }

        // A fresh container for the SDK media view is created even when the holder has no media
        // view, so updatePAGMediaView and the clickability check below still have a target.
        FrameLayout logoLayout = new FrameLayout(mContext);
        if (null != nativeViewHolder.mediaView) {
            // The extra content view is fetched before the media container is cleared, then added
            // back after logoLayout, so it comes later in the child order.
            View expandContentView = extraContentViewAdd(nativeViewHolder.mediaView);
            nativeViewHolder.mediaView.removeAllViews();
            nativeViewHolder.mediaView.addView(logoLayout);
            if (expandContentView != null) {
                nativeViewHolder.mediaView.addView(expandContentView);
            }
        }

        updatePAGMediaView(nativeViewHolder, nativeAd, logoLayout);

        final ImageView iconView = new ImageView(mContext);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (null != nativeViewHolder.iconView) {
            nativeViewHolder.iconView.removeAllViews();
            nativeViewHolder.iconView.addView(iconView);
        }
        // Icon loading is posted to the UI thread, so the icon ImageView may still be empty when
        // update returns.
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRendererHelper.loadImageView(iconView, nativeAd.getAdIconUrl());
            }
        });

        AdRendererHelper.addCtaButton(nativeViewHolder.callToActionView, nativeAd.getAdCallToAction());

        // The title and summary come from the holder, but the media and icon entries are the
        // locally created logoLayout and iconView. The call-to-action view is added without any
        // clickability check.
        final ArrayList<View> clickableViewList = new ArrayList<>();
        if (isTitleClickable(nativeViewHolder.titleView)) {
            clickableViewList.add(nativeViewHolder.titleView);
        }
        if (isSummaryClickable(nativeViewHolder.summaryView)) {
            clickableViewList.add(nativeViewHolder.summaryView);
        }
        if (isMediaClickable(logoLayout)) {
            clickableViewList.add(logoLayout);
        }
        if (isIconClickable(iconView)) {
            clickableViewList.add(iconView);
        }
        clickableViewList.add(nativeViewHolder.callToActionView);
        nativeAd.registerViewForInteraction(nativeViewHolder.mainView, clickableViewList);
        setAdxClickListener(mContext, nativeAd, nativeViewHolder);
    }

    /**
     * Does nothing unless the ad object is a PAGNativeAd. Missing ad data is logged and the method
     * returns, which leaves logoLayout empty.
     */
    private void updatePAGMediaView(@NonNull NativeViewHolder nativeViewHolder, @NonNull INativeAd nativeAd, @NonNull FrameLayout logoLayout) {
        if (nativeAd.getAdObject() instanceof PAGNativeAd) {
            PAGNativeAd pagNativeAd = (PAGNativeAd) nativeAd.getAdObject();
            if (pagNativeAd == null || pagNativeAd.getNativeAdData() == null) {
                Logger2.e(TAG, "pagNativeAd or NativeAdData is null");
                return;
            }
            View mediaView = pagNativeAd.getNativeAdData().getMediaView();
            if (mediaView != null) {
                // Android throws IllegalStateException when a view that still has a parent is
                // added elsewhere, so the SDK view is detached first.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                logoLayout.removeAllViews();
                logoLayout.addView(mediaView);
            }

            View adLogoView = pagNativeAd.getNativeAdData().getAdLogoView();
            // The ad logo is placed only when the holder has an ad-choices container; without one,
            // the logo is not shown.
            if (adLogoView != null && nativeViewHolder.adChoicesContainerView != null) {
                if (adLogoView.getParent() != null) {
                    ((ViewGroup) adLogoView.getParent()).removeView(adLogoView);
                }
                nativeViewHolder.adChoicesContainerView.removeAllViews();
                nativeViewHolder.adChoicesContainerView.addView(adLogoView);
            }
        }
    }

    /**
     * The layout is inflated with no parent and is not attached, so the caller decides where the
     * returned view goes.
     */
    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final NativeViewBinder binder) {
        Logger2.i(TAG, "createAdView");
        mNativeViewBinder = binder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View adView, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes) {
        Logger2.i(TAG, "renderAdView");
        this.mAttributes = (Map<String, StyleConfig.Attribute>) (Map) attributes;
        // A null map means createAdView has not run on this renderer, so nothing is rendered.
        if (mViewHolderMap == null) {
            Logger2.e(TAG, "ViewHolderMap is null");
            return;
        }
        NativeViewHolder nativeViewHolder = mViewHolderMap.get(adView);
        // The first render of a view builds and caches its holder; later renders of the same view
        // reuse it.
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.fromAdViewBinder(adView, mNativeViewBinder);
            mViewHolderMap.put(adView, nativeViewHolder);
        }
        if (nativeViewHolder == null) {
            Logger2.e(TAG, "NativeViewHolder is null");
            return;
        }
        modifyViewAttributes(nativeViewHolder);
        // Any exception from update is logged and swallowed, so a partly filled view can remain.
        try {
            update(nativeViewHolder, nativeAd);
        } catch (Exception e) {
            Logger2.f(TAG, "update error : ", e);
        }
    }

    /**
     * A null ad throws NullPointerException instead of returning false.
     */
    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        if (nativeAd == null) {
            throw new NullPointerException("PangleAdRenderer supports: nativeAd is null!");
        }
        return nativeAd.getAdObject() instanceof PAGNativeAd;
    }
}
