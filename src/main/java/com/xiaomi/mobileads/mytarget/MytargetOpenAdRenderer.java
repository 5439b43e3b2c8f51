/*
 * Renders a myTarget native or native banner ad into an open-ad layout described by a
 * NativeViewBinder, with the same createAdView-then-renderAdView order. createAdView stores the
 * binder and context, creates the view-holder map and inflates the layout. renderAdView reuses or
 * builds a holder for each view, applies open-ad styling through modifyOpenAdView, then fills it
 * in update. Unlike MytargetAdRenderer, update keeps no extra content over the media and adds no
 * AdChoices icon. It also registers all five views as clickable without consulting style
 * attributes.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererHelper;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewHolder;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;


import logging.Logger;

public class MytargetOpenAdRenderer extends AdRenderer {
    private static final String TAG = "MytargetOpenAdRenderer";
    private Context mContext;
    @NonNull
    private NativeViewBinder mNativeViewBinder;
    /**
     * Recreated by each createAdView; weak keys let a holder go once its view is no longer
     * referenced elsewhere.
     */
    @NonNull
    public WeakHashMap<View, NativeViewHolder> mViewHolderMap;

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // Accepts wrappers around a myTarget NativeAd or NativeBannerAd; a null argument throws
        // rather than returning false.
        if (nativeAd == null) {
            throw new NullPointerException("MyTargetOpenAdRenderer supports: nativeAd is null!");
        }
        if (nativeAd.getAdObject() instanceof NativeAd) {
            return true;
        } else if (nativeAd.getAdObject() instanceof NativeBannerAd) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeViewBinder) {
        Logger.info(TAG, "createAdView");
        mNativeViewBinder = nativeViewBinder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; a null binder throws NullPointerException here.
        return inflater.inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributeMap) {
        Logger.info(TAG, "renderAdView");
        // Null until createAdView has run, in which case nothing is rendered.
        if (mViewHolderMap == null) {
            Logger.error(TAG, "ViewHolderMap is null");
            return;
        }
        this.mAttributes = (Map<String, StyleConfig.Attribute>) (Map) attributeMap;
        NativeViewHolder nativeViewHolder = mViewHolderMap.get(view);
        // Holders are cached per view, so a re-rendered view skips the binder lookup.
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.fromAdViewBinder(view,
                    mNativeViewBinder);
            mViewHolderMap.put(view, nativeViewHolder);
        }
        // A null holder from fromAdViewBinder stops rendering, and the stored null makes the next
        // render of that view try again.
        if (nativeViewHolder == null) {
            Logger.error(TAG, "NativeViewHolder is null");
            return;
        }
        // Open-ad styling is applied to the holder before the content is filled in.
        modifyOpenAdView(nativeViewHolder, mContext);
        update(nativeViewHolder, nativeAd);
    }

    private void update(@NonNull NativeViewHolder viewHolder, @NonNull INativeAd baseNativeAd) {
        AdRendererHelper.addTextView(viewHolder.titleView, baseNativeAd.getAdTitle());
        AdRendererHelper.addTextView(viewHolder.summaryView, baseNativeAd.getAdBody());

        // Media and icon views are created on every render even when the holder has no container
        // for them, and both are still registered as clickable below.
        MediaAdView mediaContainerView = NativeViewsFactory.getMediaAdView(mContext);
        if (viewHolder.mediaView != null) {
            // Clearing the container removes everything it held; no extra content view is kept
            // here.
            viewHolder.mediaView.removeAllViews();
            viewHolder.mediaView.addView(mediaContainerView);
        }

        IconAdView iconAdView = new IconAdView(mContext);
        if (viewHolder.iconView != null) {
            viewHolder.iconView.removeAllViews();
            viewHolder.iconView.addView(iconAdView);
        }

        AdRendererHelper.addCtaButton(viewHolder.callToActionView, baseNativeAd.getAdCallToAction());

        // All five views are passed to the ad whatever the style attributes say, and no AdChoices
        // icon or extra click listener is set after registration.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewHolder.titleView);
        clickableViews.add(viewHolder.summaryView);
        clickableViews.add(mediaContainerView);
        clickableViews.add(iconAdView);
        clickableViews.add(viewHolder.callToActionView);
        Logger.debug(TAG, "makeViewsClickable: " + baseNativeAd);
        baseNativeAd.registerViewForInteraction(viewHolder.mainView, clickableViews);
    }
}
