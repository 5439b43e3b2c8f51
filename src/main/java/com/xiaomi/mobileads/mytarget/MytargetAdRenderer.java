/*
 * Renders a myTarget native or native banner ad into a layout described by a NativeViewBinder.
 * createAdView must run first: it stores the binder and context, creates the view-holder map that
 * renderAdView depends on, and inflates the binder's layout. renderAdView reuses or builds a
 * NativeViewHolder for the given view, applies style attributes, and hands off to update. update
 * fills the text, puts new myTarget media and icon views into their containers, and collects the
 * clickable views the style allows. It then adds the AdChoices icon from the ad's banner and
 * registers the views with the ad.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.banners.NativeBanner;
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

public class MytargetAdRenderer extends AdRenderer {
    private static final String TAG = "MytargetAdRenderer";
    private Context mContext;
    @NonNull
    private NativeViewBinder mNativeViewBinder;
    /**
     * Replaced by each createAdView, which drops holders cached earlier; weak keys let an entry go
     * once its view is no longer referenced elsewhere.
     */
    @NonNull
    public WeakHashMap<View, NativeViewHolder> mViewHolderMap;

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // Accepts any wrapper whose underlying object is a myTarget NativeAd or NativeBannerAd; a
        // null argument throws instead of returning false.
        if (nativeAd == null) {
            throw new NullPointerException("MyTargetAdRenderer supports: nativeAd is null!");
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
        // Inflated with no parent and not attached, so the caller places it; a null binder throws
        // NullPointerException here.
        return inflater.inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributeMap) {
        Logger.info(TAG, "renderAdView");
        // Null only before the first createAdView; rendering is skipped rather than failing.
        if (mViewHolderMap == null) {
            Logger.error(TAG, "ViewHolderMap is null");
            return;
        }
        // The attributes go into the inherited mAttributes field before the holder is styled; the
        // cast through a raw Map passes the generic type through unchanged.
        this.mAttributes = (Map<String, StyleConfig.Attribute>) (Map) attributeMap;
        NativeViewHolder nativeViewHolder = mViewHolderMap.get(view);
        // A view rendered again reuses its cached holder, so the binder lookup happens once per
        // view.
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.fromAdViewBinder(view,
                    mNativeViewBinder);
            mViewHolderMap.put(view, nativeViewHolder);
        }
        // If fromAdViewBinder yields null, rendering stops; the stored null value makes the next
        // render of that view try again.
        if (nativeViewHolder == null) {
            Logger.error(TAG, "NativeViewHolder is null");
            return;
        }
        modifyViewAttributes(nativeViewHolder);
        update(nativeViewHolder, nativeAd);
    }

    private void update(@NonNull NativeViewHolder viewHolder, @NonNull INativeAd baseNativeAd) {
        AdRendererHelper.addTextView(viewHolder.titleView, baseNativeAd.getAdTitle());
        AdRendererHelper.addTextView(viewHolder.summaryView, baseNativeAd.getAdBody());

        // A new MediaAdView is made on every render even when the holder has no media container,
        // and it may still be offered as clickable below.
        MediaAdView mediaContainerView = NativeViewsFactory.getMediaAdView(mContext);
        if (viewHolder.mediaView != null) {
            // The view from extraContentViewAdd is fetched before the container is cleared and
            // re-added after the media view, so it comes after it in child order.
            View extraView = extraContentViewAdd(viewHolder.mediaView);
            viewHolder.mediaView.removeAllViews();
            viewHolder.mediaView.addView(mediaContainerView);
            if (extraView != null) {
                viewHolder.mediaView.addView(extraView);
            }
        }

        IconAdView iconAdView = new IconAdView(mContext);
        if (viewHolder.iconView != null) {
            viewHolder.iconView.removeAllViews();
            viewHolder.iconView.addView(iconAdView);
        }

        AdRendererHelper.addCtaButton(viewHolder.callToActionView, baseNativeAd.getAdCallToAction());

        // Title, summary, media and icon are added only when the style allows clicks on them; the
        // call-to-action view is always added.
        ArrayList<View> clickableViews = new ArrayList<>();
        if (isTitleClickable(viewHolder.titleView)) {
            clickableViews.add(viewHolder.titleView);
        }
        if (isSummaryClickable(viewHolder.summaryView)) {
            clickableViews.add(viewHolder.summaryView);
        }
        if (isMediaClickable(mediaContainerView)) {
            clickableViews.add(mediaContainerView);
        }
        if (isIconClickable(iconAdView)) {
            clickableViews.add(iconAdView);
        }
        clickableViews.add(viewHolder.callToActionView);
        modifyAdChoices(viewHolder, baseNativeAd);
        Logger.debug(TAG, "makeViewsClickable: " + baseNativeAd);
        baseNativeAd.registerViewForInteraction(viewHolder.mainView, clickableViews);
        setAdxClickListener(mContext, baseNativeAd, viewHolder);
    }

    private void modifyAdChoices(@NonNull NativeViewHolder viewHolder, @NonNull INativeAd baseNativeAd) {
        try {
            ImageData imageData;
            // The wrapper's banner flag decides the cast; if it does not match the real ad object,
            // ClassCastException is thrown and the catch below logs it as a warning.
            if (baseNativeAd.isNativeBannerAd()) {
                Logger.debug(TAG, "is NativeBanner");
                NativeBannerAd nativeBannerAd = (NativeBannerAd) baseNativeAd.getAdObject();
                // The same placement value is set for both ad kinds; without a banner there is no
                // icon to read, so the method returns early.
                nativeBannerAd.setAdChoicesPlacement(5);
                NativeBanner nativeBanner = nativeBannerAd.getBanner();
                if (nativeBanner == null) {
                    return;
                }
                imageData = nativeBanner.getAdChoicesIcon();
            } else {
                Logger.debug(TAG, "is Native");
                NativeAd nativeAd = (NativeAd) baseNativeAd.getAdObject();
                nativeAd.setAdChoicesPlacement(5);
                NativeBanner banner = nativeAd.getBanner();
                if (banner == null) {
                    return;
                }
                imageData = banner.getAdChoicesIcon();
            }
            // No icon image leaves the AdChoices container as it was.
            if (imageData == null) {
                return;
            }
            // The icon bitmap is shown in a new ImageView that replaces whatever the container
            // held; with no container the view is simply dropped.
            ImageView imageView = new ImageView(mContext);
            imageView.setImageBitmap(imageData.getBitmap());
            if (viewHolder.adChoicesContainerView != null) {
                viewHolder.adChoicesContainerView.removeAllViews();
                viewHolder.adChoicesContainerView.addView(imageView);
            }
        } catch (Exception e) {
            // A failure here loses only the AdChoices icon; update goes on to register the
            // clickable views.
            Logger.warn(TAG, "modify mt AdChoices error", e);
        }
    }
}
