/*
 * Renders Google Mobile Ads native and icon ads into a layout inflated from the binder given to
 * createAdView, which must run first because it sets the binder, context and holder map that
 * rendering reads. renderAdView caches one view holder per root view and picks a NativeAdView or
 * IconAdView container by the ad object's class. It then fills the holder's title, icon,
 * call-to-action, body and media views and registers them with that container, and wraps the
 * root's first child in the container. modifyLocation separately adjusts the adx view's margins.
 */
package com.xiaomi.mobileads.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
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

import logging.Logger;

import java.util.Map;
import java.util.WeakHashMap;

public class AdmobAdRenderer extends AdRenderer {
    private static final String ADX_ICON = "icon";
    private static final String ADX_SUMMARY = "summary";
    /**
     * Set on the wrapping container so that a later insertUnifiedAdView on the same recycled root
     * can find and unwrap the container left by the previous render.
     */
    private static final int ID_ADMOB_NATIVE_VIEW = 1002;
    private static final int ID_WRAPPING_FRAME = 1001;
    private static final String TAG = "AdmobNextGenAdRenderer";
    private Context mContext;
    private NativeViewBinder mNativeViewBinder;
    /**
     * Holders are cached per root view, and weak keys let a holder go when its view is collected.
     * Each createAdView call replaces the map, dropping every earlier holder.
     */
    private WeakHashMap<View, NativeViewHolder> mViewHolderMap;

    // Aligns the adx view's margins with the view named by its tag (icon, summary or title by default)
    @Override
    public void modifyLocation(@NonNull NativeViewHolder holder) {
        View adx;
        // Runs only when getAdxLocation() is non-zero; otherwise the layout's own margins stay.
        if (getAdxLocation() != 0) {
            try {
                adx = holder.adx;
                if (adx != null) {
                    // The margins are set on the params of the adx view's parent, not on the adx
                    // view itself. A null parent, or params that are not MarginLayoutParams, throw
                    // and end in the catch below.
                    ViewGroup.MarginLayoutParams adxParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) adx.getParent()).getLayoutParams();
                    adxParams.setMarginStart(18);
                    adxParams.bottomMargin = 0;
                    String adxVisibleLocationName = (String) adx.getTag();
                    View adVisibleView = holder.titleView;
                    if (!TextUtils.isEmpty(adxVisibleLocationName)) {
                        // Icon case: the adx parent takes the icon view's bottom margin, the title
                        // loses its bottom margin and the top margin is a fixed 5. For example, an
                        // icon with bottomMargin 12 gives start 18, top 5, bottom 12, and the
                        // return skips the top-margin copy below.
                        if (ADX_ICON.equals(adxVisibleLocationName)) {
                            if (holder.iconView != null) {
                                adxParams.bottomMargin = ((ViewGroup.MarginLayoutParams) holder.iconView.getLayoutParams()).bottomMargin;
                            }
                            if (adVisibleView != null) {
                                ((ViewGroup.MarginLayoutParams) adVisibleView.getLayoutParams()).bottomMargin = 0;
                            }
                            adxParams.topMargin = 5;
                            return;
                        }
                        if (ADX_SUMMARY.equals(adxVisibleLocationName)) {
                            adVisibleView = holder.summaryView;
                        }
                    }
                    // Title or summary case: only the top margin is copied, so the bottom margin
                    // stays 0. With no tag or an unknown tag, the title view is the one used.
                    if (adVisibleView != null) {
                        adxParams.topMargin = ((ViewGroup.MarginLayoutParams) adVisibleView.getLayoutParams()).topMargin;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "modifyAdxLocation ab error", e);
            }
        }
    }

    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeViewBinder) {
        Logger.info(TAG, "createAdView");
        // The binder and context kept here are read by every later renderAdView and
        // registerAdmobAd call.
        this.mNativeViewBinder = nativeViewBinder;
        this.mContext = context;
        this.mViewHolderMap = new WeakHashMap();
        // Inflated with no parent, so no parent-generated layout params are given to the root at
        // this point.
        return LayoutInflater.from(context).inflate(this.mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> mAttributes) {
        this.mAttributes = (Map<String, StyleConfig.Attribute>) (Map) mAttributes;
        NativeViewHolder holder = null;
        Logger.info(TAG, "renderAdView");
        // A null map means createAdView has not run yet, so nothing is rendered.
        if (this.mViewHolderMap == null) {
            Logger.error(TAG, "ViewHolderMap is null");
            return;
        }
        // The holder is built from the binder only on the first render of each root view and
        // reused after that.
        holder = this.mViewHolderMap.get(view);
        if (holder == null) {
            holder = NativeViewHolder.fromAdViewBinder(view, this.mNativeViewBinder);
            this.mViewHolderMap.put(view, holder);
        }
        if (holder == null) {
            Logger.error(TAG, "NativeViewHolder is null");
            return;
        }
        BaseAdAssetViewContainer unifiedAdView;
        Object nativeObject = nativeAd.getAdObject();
        if (nativeObject instanceof IconAd) {
            unifiedAdView = new IconAdView(view.getContext());
        } else if (nativeObject instanceof NativeAd) {
            unifiedAdView = new NativeAdView(view.getContext());
        } else {
            Logger.error(TAG, "AdmobAdRenderer only support NativeAd and IconAd");
            return;
        }
        // Assets are registered first, then the root's first child is moved into the container,
        // and then the ad registers the holder's main view for interaction. The result of
        // modifyViewAttributes is passed on as the media scale strategy.
        registerAdmobAd(nativeAd, holder, unifiedAdView, modifyViewAttributes(holder));
        insertUnifiedAdView(unifiedAdView, view, true);
        nativeAd.registerViewForInteraction(holder.mainView);
    }

    // Moves the first child of the ad view into the given container and adds the container in its place
    public static void insertUnifiedAdView(FrameLayout frameLayout, View mainView, boolean isDrawableBackground) {
        // Only a RelativeLayout root is wrapped; any other root is logged and left as is.
        if (mainView instanceof RelativeLayout) {
            try {
                frameLayout.setId(ID_ADMOB_NATIVE_VIEW);
                RelativeLayout viewRoot = (RelativeLayout) mainView;
                View backgroundView = viewRoot.getChildAt(0);
                // A recycled root still holds the container from an earlier render. Its child is
                // taken out, with the container's layout params, before it is wrapped again.
                View previousContainer = viewRoot.findViewById(ID_ADMOB_NATIVE_VIEW);
                // The earlier container was appended last, so getChildAt(0) no longer holds the
                // original content, and the id lookup finds the container instead. The new
                // container is not attached yet, so this lookup cannot return it.
                if (previousContainer instanceof ViewGroup && previousContainer.getParent() == viewRoot) {
                    backgroundView = ((ViewGroup) previousContainer).getChildAt(0);
                    if (backgroundView != null) {
                        ((ViewGroup) previousContainer).removeView(backgroundView);
                        // The container's params carry the size and margins copied on the previous
                        // render, so the child gets its original margins back before they are
                        // copied again.
                        backgroundView.setLayoutParams(previousContainer.getLayoutParams());
                    }
                    viewRoot.removeView(previousContainer);
                }
                // A root with no children, or an earlier container that is empty, leaves the tree
                // unchanged.
                if (backgroundView != null) {
                    if (isDrawableBackground) {
                        // The container takes the child's width, height and margins, and the
                        // child's margins are zeroed. For example, a 300x200 child with margins
                        // 8,4,8,4 gives a 300x200 container at 8,4,8,4 and a child at 0,0,0,0.
                        // Only size and margins are copied, not relative-position rules.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
                        layoutParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                        frameLayout.setLayoutParams(layoutParams);
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    }
                    viewRoot.removeView(backgroundView);
                    frameLayout.addView(backgroundView);
                    // The container is added as the root's last child, so it draws above the
                    // root's other children.
                    viewRoot.addView(frameLayout);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Couldn't add Admob native ad view. error:", e);
            }
        } else {
            Logger.error(TAG, "Couldn't add Admob native ad view. Wrapping view not found.");
        }
    }

    private void registerAdmobAd(@NonNull INativeAd nativeAd, @NonNull NativeViewHolder nativeViewHolder, @NonNull BaseAdAssetViewContainer unifiedAdView, String mediaViewStrategy) {
        Logger.info(TAG, "registerAdmobAd: " + nativeAd.getAdTitle() + ", " + nativeAd);
        Object nativeObject = nativeAd.getAdObject();
        // A null ad object ends here, before the adx click listener is set.
        if (nativeObject == null) {
            Logger.error(TAG, "registerAdmobAd failed, adObject is null");
            return;
        }
        MediaView admobMediaView = null;
        if (nativeObject instanceof NativeAd) {
            if (unifiedAdView instanceof NativeAdView) {
                registerAdmobCommonAdInfo(nativeAd, nativeViewHolder, unifiedAdView);
                NativeAdView nativeAdView = (NativeAdView) unifiedAdView;
                if (nativeViewHolder.summaryView != null) {
                    AdRendererHelper.addTextView(nativeViewHolder.summaryView, nativeAd.getAdBody());
                    // The body view is shown only when the ad has non-empty body text.
                    if (!(nativeViewHolder.summaryView == null || TextUtils.isEmpty(nativeAd.getAdBody()))) {
                        nativeViewHolder.summaryView.setVisibility(View.VISIBLE);
                    }
                    nativeAdView.setBodyView(nativeViewHolder.summaryView);
                }
                if (nativeViewHolder.mediaView != null) {
                    admobMediaView = new MediaView(unifiedAdView.getContext());
                    // FIT_CENTER is the default. Strategy "0" gives CENTER_CROP, "1" gives MATRIX
                    // and "2" gives FIT_CENTER; any other integer keeps the default, and a
                    // non-numeric string throws NumberFormatException, logs a warning and also
                    // keeps it.
                    admobMediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (!TextUtils.isEmpty(mediaViewStrategy)) {
                        try {
                            int type = Integer.parseInt(mediaViewStrategy);
                            if (type == 0) {
                                admobMediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else if (type == 1) {
                                admobMediaView.setImageScaleType(ImageView.ScaleType.MATRIX);
                            } else if (type == 2) {
                                admobMediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } catch (Exception e) {
                            Logger.warn(TAG, "strategy is not supported");
                        }
                    }
                    admobMediaView.post(new AdmobActionRunnable(admobMediaView, 6));
                    // Requested before the media container is cleared; a non-null result is added
                    // back after the new MediaView.
                    View view = extraContentViewAdd(nativeViewHolder.mediaView);
                    nativeViewHolder.mediaView.removeAllViews();
                    nativeViewHolder.mediaView.addView(admobMediaView);
                    if (view != null) {
                        nativeViewHolder.mediaView.addView(view);
                    }
                }
                // With no media view in the holder, admobMediaView stays null and the ad is
                // registered without one.
                nativeAdView.registerNativeAd((NativeAd) nativeObject, admobMediaView);
            } else {
                Logger.error(TAG, "registerAdmobAd failed, unifiedAdView is not NativeAdView");
                return;
            }
        } else if (nativeObject instanceof IconAd) {
            if (unifiedAdView instanceof IconAdView) {
                registerAdmobCommonAdInfo(nativeAd, nativeViewHolder, unifiedAdView);
                // Icon ads fill no media or body here, so content left from an earlier native
                // render in a cached holder is cleared.
                if (nativeViewHolder.mediaView != null) {
                    nativeViewHolder.mediaView.removeAllViews();
                }
                if (nativeViewHolder.summaryView != null) {
                    nativeViewHolder.summaryView.setText("");
                }
                ((IconAdView) unifiedAdView).registerIconAd((IconAd) nativeObject);
            } else {
                Logger.error(TAG, "registerAdmobAd failed, unifiedAdView is not IconAdView");
                return;
            }
        } else {
            // An unsupported ad object is only logged and, unlike the mismatched-container cases,
            // still reaches the adx click listener below.
            Logger.error(TAG, "registerAdmobAd failed, adObject is not supported");
        }
        setAdxClickListener(this.mContext, nativeAd, nativeViewHolder);
    }

    private void registerAdmobCommonAdInfo(@NonNull INativeAd nativeAd, @NonNull NativeViewHolder nativeViewHolder, @NonNull BaseAdAssetViewContainer unifiedAdView) {
        Context context = unifiedAdView.getContext();
        if (nativeViewHolder.titleView != null) {
            AdRendererHelper.addTextView(nativeViewHolder.titleView, nativeAd.getAdTitle());
            if (!(nativeViewHolder.titleView == null || TextUtils.isEmpty(nativeAd.getAdTitle()))) {
                nativeViewHolder.titleView.setVisibility(View.VISIBLE);
            }
            unifiedAdView.setHeadlineView(nativeViewHolder.titleView);
        }
        // The icon container gets a fresh CENTER_CROP ImageView on each render. With a null
        // context it is left empty and not registered as the icon view.
        if (nativeViewHolder.iconView != null) {
            nativeViewHolder.iconView.removeAllViews();
            if (context != null) {
                ImageView iconViewImage = new ImageView(context);
                iconViewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                nativeViewHolder.iconView.addView(iconViewImage);
                unifiedAdView.setIconView(nativeViewHolder.iconView);
                String iconUrl = nativeAd.getAdIconUrl();
                // The image is loaded by a task posted to the UI thread, and only for a non-empty
                // URL; otherwise the ImageView stays blank.
                if (!TextUtils.isEmpty(iconUrl)) {
                    ThreadHelper.postOnUiThread(new AdmobCallbackDispatcher(11, iconViewImage, iconUrl));
                }
            }
        }
        if (nativeViewHolder.callToActionView != null) {
            AdRendererHelper.addCtaButton(nativeViewHolder.callToActionView, nativeAd.getAdCallToAction());
            unifiedAdView.setCallToActionView(nativeViewHolder.callToActionView);
        }
    }

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // Throws on null rather than returning false, and returns true only for a NativeAd or
        // IconAd ad object.
        if (nativeAd != null) {
            return (nativeAd.getAdObject() instanceof NativeAd) || (nativeAd.getAdObject() instanceof IconAd);
        } else {
            throw new NullPointerException("AdmobAdRenderer supports: nativeAd is null!");
        }
    }

    private static void setFullSizeLayout(MediaView mediaView) {
        // -1 is MATCH_PARENT for both dimensions.
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    private static void loadIconImageView(ImageView imageView, String captionIconUrl) {
        AdRendererHelper.loadImageView(imageView, captionIconUrl);
    }

    public static void loadIconImage(ImageView imageView, String captionIconUrl) {
        loadIconImageView(imageView, captionIconUrl);
    }

    public static void fillMediaView(MediaView mediaView) {
        setFullSizeLayout(mediaView);
    }
}
