/*
 * Renders a loaded Google native ad into the host SDK's stream-ad layout. createAdView inflates
 * the binder's layout and starts a fresh view-holder cache, and it must run before renderAdView,
 * which otherwise logs and returns. renderAdView finds or builds the NativeViewHolder for a view
 * and fills title, body, media, icon and call to action into a new NativeAdView. It then registers
 * the Google ad with that NativeAdView and wraps the layout's first child in it. supports accepts
 * an ad only when its ad object is a Google NativeAd.
 */
package com.xiaomi.mobileads.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererHelper;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewHolder;
import com.xiaomi.utils.ThreadHelper;

import java.util.Map;
import java.util.WeakHashMap;

import logging.Logger;

public class AdmobOpenAdRenderer extends AdRenderer {
    private static final int ID_WRAPPING_FRAME = 1001;
    /**
     * Set on each wrapper so that a later render of the same root can find the earlier wrapper and
     * remove it.
     */
    private static final int ID_ADMOB_NATIVE_VIEW = 1002;

    private static final String TAG = "AdmobNextGenAdRenderer";
    private Context mContext;
    private NativeViewBinder mNativeViewBinder;
    /**
     * Weak keys let a cached holder go away with its view; each createAdView call starts a new
     * map.
     */
    private WeakHashMap<View, NativeViewHolder> mViewHolderMap;

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // A null ad throws instead of returning false.
        if (nativeAd == null) {
            throw new NullPointerException("AdmobAdRenderer supports: nativeAd is null!");
        }

        return nativeAd.getAdObject() instanceof NativeAd;
    }

    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder viewBinder) {
        Logger.i(TAG, "createAdView");
        mNativeViewBinder = viewBinder;
        mContext = context;
        mViewHolderMap = new WeakHashMap<>();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root gets no layout params from a container.
        return inflater.inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributeMap)
    {
        mAttributes = (Map<String, StyleConfig.Attribute>) (Map<String, ?>)attributeMap;
        Logger.i(TAG, "renderAdView");
        if (mViewHolderMap == null) {
            Logger.e(TAG, "renderAdView failed, ViewHolderMap is null");
            return;
        }
        // A holder is built once per root view and reused when that view is rendered again.
        NativeViewHolder viewHolder = mViewHolderMap.get(view);

        if (viewHolder == null) {
            // couldn't find the viewHolder view
            viewHolder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, viewHolder);
        }

        if (viewHolder == null) {
            Logger.e(TAG, "renderAdView failed, NativeViewHolder is null");
            return;
        }

        try {
            AdmobAdapterConfiguration.traceBegin("renderAdView");
            // A new wrapper is made on every render; insertUnifiedAdView removes the one left by a
            // previous render.
            NativeAdView unifiedNativeAdView = new NativeAdView(view.getContext());
            modifyOpenAdView(viewHolder, mContext);

            update(nativeAd, viewHolder, unifiedNativeAdView);

            insertUnifiedAdView(unifiedNativeAdView, view, true);

            Logger.b(TAG, "LeakCanary: registerView nativeAd=" + nativeAd.getAdObject());
            // Interaction is registered on the holder's main view only after the wrapper is in
            // place.
            nativeAd.registerViewForInteraction(viewHolder.mainView);

        } catch (Exception e) {
            // Any failure in filling, wrapping or registering is logged here and not rethrown.
            Logger.f(TAG, "renderAdView failed", e);
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    private void update(@NonNull INativeAd nativeAd
            , @NonNull NativeViewHolder viewHolder
            , @NonNull NativeAdView unifiedNativeAdView) {
        Logger.i(TAG, "update: " + nativeAd.getAdTitle() + ", " + nativeAd);
        AdRendererHelper.addTextView(viewHolder.titleView, nativeAd.getAdTitle());
        unifiedNativeAdView.setHeadlineView(viewHolder.titleView);

        AdRendererHelper.addTextView(viewHolder.summaryView, nativeAd.getAdBody());
        unifiedNativeAdView.setBodyView(viewHolder.summaryView);

        final MediaView mediaView;
        // A media view is only made when the layout has a media container; otherwise null is
        // registered as the media view.
        if (viewHolder.mediaView != null) {
            final MediaView mediaView2 = new MediaView(unifiedNativeAdView.getContext());
            mediaView2.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaView = mediaView2;
            // The layout params are set in a post, after the media view has been added to its
            // container.
            mediaView.post(new Runnable() {
                               @Override
                               public void run() {
                                   FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                   mediaView2.setLayoutParams(layoutParams);
                               }
                           });

            viewHolder.mediaView.removeAllViews();
            viewHolder.mediaView.addView(mediaView);
        } else {
            mediaView = null;
        }

        // The icon ImageView is always created but is only attached when an icon container exists,
        // and its image is loaded later in a posted task.
        final ImageView iconImageView = new ImageView(unifiedNativeAdView.getContext());
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (viewHolder.iconView != null) {
            viewHolder.iconView.removeAllViews();
            viewHolder.iconView.addView(iconImageView);
        }

        AdRendererHelper.addCtaButton(viewHolder.callToActionView, nativeAd.getAdCallToAction());
        unifiedNativeAdView.setCallToActionView(viewHolder.callToActionView);

        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRendererHelper.loadImageView(iconImageView, nativeAd.getAdIconUrl());
            }
        });

        // The container, not the inner ImageView, is registered as the icon view.
        unifiedNativeAdView.setIconView(viewHolder.iconView);

        com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd googleNativeAd
                = (com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd) nativeAd.getAdObject();
        // The cast relies on supports having accepted the ad; a ClassCastException here is caught
        // in renderAdView.
        unifiedNativeAdView.registerNativeAd(googleNativeAd, mediaView);
    }

    /**
     * Only a RelativeLayout root is wrapped; any other root is left unchanged.
     */
    public static void insertUnifiedAdView(NativeAdView unifiedNativeAdView
            , View view, boolean adjustLayoutParams) {
        // display the native ad as a topmost hierarchy. add it as child of wrapping layout
        if (view instanceof RelativeLayout) {
            try {
                unifiedNativeAdView.setId(ID_ADMOB_NATIVE_VIEW);
                final RelativeLayout appContentView = (RelativeLayout) view;
                // With no earlier wrapper, the first child is the one that gets wrapped.
                View itemView = appContentView.getChildAt(0);
                // A recycled root still holds the wrapper from an earlier render. Unwrap its child
                // and give it back the wrapper's layout params before wrapping it again.
                final View previousWrapper = appContentView.findViewById(ID_ADMOB_NATIVE_VIEW);
                // Only a wrapper that is a direct child of the root is unwrapped.
                if (previousWrapper instanceof NativeAdView && previousWrapper.getParent() == appContentView) {
                    final NativeAdView previousAdView = (NativeAdView) previousWrapper;
                    itemView = previousAdView.getChildAt(0);
                    if (itemView != null) {
                        previousAdView.removeView(itemView);
                        // The wrapper holds the child's original size and margins, so handing its
                        // params back undoes the earlier margin move.
                        itemView.setLayoutParams(previousAdView.getLayoutParams());
                    }
                    appContentView.removeView(previousAdView);
                }
                if (itemView != null) {
                    // The wrapper takes over the child's size and margins, and the child's margins
                    // are zeroed. For example, a 300x200 child with 8px margins gives a 300x200
                    // wrapper with 8px margins and a child with no margins.
                    if (adjustLayoutParams) {
                        RelativeLayout.LayoutParams originalLayoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(originalLayoutParams.width, originalLayoutParams.height);
                        param.setMargins(originalLayoutParams.leftMargin, originalLayoutParams.topMargin
                                , originalLayoutParams.rightMargin, originalLayoutParams.bottomMargin);
                        unifiedNativeAdView.setLayoutParams(param);
                        originalLayoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        unifiedNativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // The wrapper is added last, so RelativeLayout draws it above the other
                    // children.
                    appContentView.removeView(itemView);
                    unifiedNativeAdView.addView(itemView);
                    appContentView.addView(unifiedNativeAdView);
                }
            } catch (Exception e) {
                Logger.f(TAG, "Couldn't add Admob native ad view. error:", e);
            }
        } else {
            // Logged only; the ad view stays unwrapped, but registration still goes ahead.
            Logger.e(TAG, "Couldn't add Admob native ad view. Wrapping view not found.");
        }
    }
}
