/*
 * Renders a Yandex native ad into a layout supplied by the host SDK's view binder. createAdView
 * inflates that layout and resets the view-holder cache. renderAdView gets or builds a
 * NativeViewHolder for the view, fills in Yandex's warning, age, domain and feedback views, and
 * builds a NativeAdViewBinder. It then wraps the rendered view's content in a NativeAdView, and
 * the ad is bound on the UI thread. createAdView must run before renderAdView, because it stores
 * the binder and context and creates the map; without them renderAdView logs and returns. If
 * binding fails, both the wrapper and the rendered view are hidden.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewBinder;
import com.xiaomi.miglobaladsdk.nativead.streamad.NativeViewHolder;
import com.xiaomi.utils.ThreadHelper;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.Map;
import java.util.WeakHashMap;


import logging.Logger;

public class YandexOpenAdRenderer extends AdRenderer {

    private static final String TAG = "YandexOpenAdRenderer";
    /**
     * Weak keys let a holder be dropped together with its view. The map is replaced on every
     * createAdView call, which discards holders cached earlier.
     */
    private WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private NativeViewBinder mNativeViewBinder;
    private Context mContext;
    /**
     * Fixed ids let the RelativeLayout rules in modifyOtherViews refer to these text views by id.
     */
    private static final int ID_TEXT_VIEW_WARNING = 1003;
    private static final int ID_TEXT_VIEW_AGE = 1004;
    private static final int ID_TEXT_VIEW_DOMAIN = 1005;
    private static final int ID_TEXT_VIEW_FEEDBACK = 1006;
    /**
     * White text with a half-transparent black shadow, applied by modifyTextStyle.
     */
    private static final String YANDEX_TEXT_COLOR = "#FFFFFF";
    private static final String YANDEX_TEXT_SHADOW_COLOR = "#80000000";

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeViewBinder) {
        Logger.i(TAG, "createAdView");
        mNativeViewBinder = nativeViewBinder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout params of the layout's root element are not applied to the
        // returned view.
        return inflater.inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes) {
        Logger.i(TAG, "renderAdView");
        mAttributes = (Map<String, StyleConfig.Attribute>) (Map) attributes;
        if (null == mViewHolderMap) {
            Logger.e(TAG, "ViewHolderMap is null");
            return;
        }
        NativeViewHolder nativeViewHolder = mViewHolderMap.get(view);
        // A holder is built on the first render of a view and reused on later renders of the same
        // view.
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, nativeViewHolder);
        }

        if (nativeViewHolder == null) {
            Logger.e(TAG, "NativeViewHolder is null");
            return;
        }
        // A new wrapper is created on every render; insertNativeAdView replaces the previous one.
        final NativeAdView nativeAdView = new NativeAdView(view.getContext());
        modifyOpenAdView(nativeViewHolder, mContext);
        update(nativeViewHolder, nativeAd, nativeAdView, view);

        // Wraps the view's content only after update has built the binder around this same
        // nativeAdView.
        insertNativeAdView(nativeAdView, view);

        nativeAd.registerViewForInteraction(nativeViewHolder.mainView);

    }

    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        // Null input throws explicitly. Otherwise only ads whose underlying object is a Yandex
        // NativeAd are accepted, and update later casts to that type.
        if (null == nativeAd) {
            throw new NullPointerException("YandexOpenAdRenderer supports: nativeAd is null!");
        }
        return nativeAd.getAdObject() instanceof NativeAd;
    }

    /**
     * Works only when the rendered view is a RelativeLayout. It moves the wrapped child into
     * nativeAdView, gives the wrapper the child's size and margins, and clears the child's margins
     * so they are not applied twice.
     */
    private static void insertNativeAdView(NativeAdView nativeAdView, View renderedView) {

        if (renderedView instanceof android.widget.RelativeLayout) {
            try {
                RelativeLayout relativeLayout = (RelativeLayout) renderedView;
                // Without a previous wrapper, the first child is the view that gets wrapped.
                View oldWrappedView = relativeLayout.getChildAt(0);
                // A wrapper left by an earlier render is the last child; it is replaced, and its
                // child is wrapped again.
                View lastChild = relativeLayout.getChildAt(relativeLayout.getChildCount() - 1);
                ViewGroup previousWrapper = lastChild instanceof NativeAdView ? (ViewGroup) lastChild : null;
                if (null != previousWrapper) {
                    oldWrappedView = previousWrapper.getChildAt(0);
                }
                // An empty layout, or an empty previous wrapper, leaves the view unchanged.
                if (null == oldWrappedView) {
                    return;
                }
                // For example, a child of MATCH_PARENT x 200 px with 8 px margins gives a wrapper
                // of MATCH_PARENT x 200 with 8 px margins, and the child's margins become 0. On a
                // re-render the old wrapper's params are used, because they still hold the
                // original margins. A non-RelativeLayout params type throws here and is caught
                // below.
                RelativeLayout.LayoutParams oldWrappedViewParams = (RelativeLayout.LayoutParams) (null != previousWrapper ? previousWrapper : oldWrappedView).getLayoutParams();
                RelativeLayout.LayoutParams newNativeAdViewLayoutParams = new RelativeLayout.LayoutParams(oldWrappedViewParams.width, oldWrappedViewParams.height);
                newNativeAdViewLayoutParams.setMargins(oldWrappedViewParams.leftMargin
                        , oldWrappedViewParams.topMargin
                        , oldWrappedViewParams.rightMargin
                        , oldWrappedViewParams.bottomMargin);
                nativeAdView.setLayoutParams(newNativeAdViewLayoutParams);
                oldWrappedViewParams.setMargins(0, 0, 0, 0);
                if (null != previousWrapper) {
                    previousWrapper.removeView(oldWrappedView);
                    relativeLayout.removeView(previousWrapper);
                } else {
                    relativeLayout.removeView(oldWrappedView);
                }
                nativeAdView.addView(oldWrappedView);
                // Added as the last child, which is where the next render looks for a previous
                // wrapper.
                relativeLayout.addView(nativeAdView);
            } catch (Exception e) {
                Logger.f(TAG, "Couldn't add yandex native ad view. error:", e);
            }
        } else {
            Logger.e(TAG, "Couldn't add yandex native ad view. Wrapping view not found.");
        }
    }

    /**
     * Replaces the icon and media containers' contents with new views. Title, body, call-to-action
     * and sponsored label come from the holder's own views. Only NativeAdException from binding is
     * caught; other exceptions from the posted task are not handled here.
     */
    private void update(@NonNull NativeViewHolder nativeViewHolder,
                        @NonNull final INativeAd nativeAd,
                        final NativeAdView nativeAdView, final View renderedView) {

        final ImageView iconImageView = new ImageView(nativeAdView.getContext());
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When a container is null, the new view is still passed to the binder but is not attached
        // anywhere.
        if (null != nativeViewHolder.iconView) {
            nativeViewHolder.iconView.removeAllViews();
            nativeViewHolder.iconView.addView(iconImageView);
        }

        final MediaView mediaView = new MediaView(nativeAdView.getContext());
        if (null != nativeViewHolder.mediaView) {
            nativeViewHolder.mediaView.removeAllViews();
            nativeViewHolder.mediaView.addView(mediaView);
        }

        final RelativeLayout relativeLayout = new RelativeLayout(nativeAdView.getContext());
        TextView warningTextView = new TextView(nativeAdView.getContext());
        TextView ageTextView = new TextView(nativeAdView.getContext());
        TextView domainTextView = new TextView(nativeAdView.getContext());
        ImageView feedBackImageView = new ImageView(nativeAdView.getContext());
        modifyOtherViews(nativeViewHolder, relativeLayout, warningTextView, ageTextView, domainTextView, feedBackImageView);

        final NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                .setIconView(iconImageView)
                .setMediaView(mediaView)
                .setTitleView(nativeViewHolder.titleView)
                .setBodyView(nativeViewHolder.summaryView)
                .setCallToActionView(nativeViewHolder.callToActionView)
                .setSponsoredView(nativeViewHolder.adx)
                .setAgeView(ageTextView)
                .setWarningView(warningTextView)
                .setDomainView(domainTextView)
                .setFeedbackView(feedBackImageView)
                .build();
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((NativeAd) nativeAd.getAdObject()).bindNativeAd(nativeAdViewBinder);
                    // Runs after binding, so the icon drawable has had its chance to be set.
                    modifyIfNoIconFill(nativeViewHolder, iconImageView);
                    nativeAdView.setVisibility(View.VISIBLE);
                } catch (NativeAdException e) {
                    Logger.f(TAG, "Bind yandexNativeAd exception", e);
                    nativeAdView.setVisibility(View.GONE);
                    renderedView.setVisibility(View.GONE);
                }

            }
        });


    }


    /**
     * Counts the icon as missing when the ImageView has no drawable after binding or the container
     * is GONE. The container is then kept visible at 1 x 1 px with no background instead of being
     * removed from layout.
     */
    private void modifyIfNoIconFill(@NonNull NativeViewHolder nativeViewHolder, ImageView iconImageView) {
        if (null == nativeViewHolder.iconView) {
            return;
        }
        boolean iconNotFill = (null != iconImageView && iconImageView.getDrawable() == null) || nativeViewHolder.iconView.getVisibility() == View.GONE;
        if (iconNotFill) {
            nativeViewHolder.iconView.setVisibility(View.VISIBLE);
            nativeViewHolder.iconView.getLayoutParams().width = 1;
            nativeViewHolder.iconView.getLayoutParams().height = 1;
            nativeViewHolder.iconView.setBackground(null);
        }
    }


    /**
     * Builds a strip that reads [warning ... ][domain][age]: age is pinned to the right, domain
     * sits left of age, and warning fills the rest. The strip is attached only when ydAdContainer
     * exists, but the binder receives these views either way.
     */
    private void modifyOtherViews(@NonNull NativeViewHolder nativeViewHolder,
                                  @NonNull final RelativeLayout relativeLayout, TextView warningTextView
            , TextView ageTextView, TextView domainTextView, ImageView feedBackImageView) {

        try {
            warningTextView.setSingleLine(true);
            warningTextView.setEllipsize(TextUtils.TruncateAt.END);
            warningTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            warningTextView.setId(ID_TEXT_VIEW_WARNING);
            modifyTextStyle(warningTextView);
            relativeLayout.addView(warningTextView);

            ageTextView.setSingleLine(true);
            ageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            ageTextView.setId(ID_TEXT_VIEW_AGE);
            modifyTextStyle(ageTextView);
            relativeLayout.addView(ageTextView);

            domainTextView.setSingleLine(true);
            domainTextView.setEllipsize(TextUtils.TruncateAt.END);
            domainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            domainTextView.setId(ID_TEXT_VIEW_DOMAIN);
            modifyTextStyle(domainTextView);
            relativeLayout.addView(domainTextView);

            if (nativeViewHolder.adChoicesContainerView != null) {
                nativeViewHolder.adChoicesContainerView.removeAllViews();
                feedBackImageView.setId(ID_TEXT_VIEW_FEEDBACK);
                nativeViewHolder.adChoicesContainerView.addView(feedBackImageView);
                int SIZE_DP = 15;
                // Converts 15 dp to pixels; for example, at density 2.0 this is 30 px. The same
                // value is also used as the elevation.
                int icon_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP, mContext.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(icon_width, icon_width);
                feedBackImageView.setLayoutParams(iconParams);
                feedBackImageView.setElevation(icon_width);
            }


            RelativeLayout.LayoutParams warningLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            warningLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            warningLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            // Warning spans the full width but ends at domain's left edge, so long text is
            // ellipsized instead of overlapping domain.
            warningLayoutParams.addRule(RelativeLayout.LEFT_OF, domainTextView.getId());
            warningTextView.setLayoutParams(warningLayoutParams);

            RelativeLayout.LayoutParams ageLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            ageLayoutParams.leftMargin = 10; // 在左侧留出 10 像素的间隔
            ageTextView.setLayoutParams(ageLayoutParams);


            RelativeLayout.LayoutParams domainLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            domainLayoutParams.addRule(RelativeLayout.LEFT_OF, ageTextView.getId());
            domainTextView.setLayoutParams(domainLayoutParams);

            if (null != nativeViewHolder.ydAdContainer) {
                nativeViewHolder.ydAdContainer.setVisibility(View.VISIBLE);
                // Clearing the container first keeps repeated renders from stacking strips.
                nativeViewHolder.ydAdContainer.removeAllViews();
                nativeViewHolder.ydAdContainer.addView(relativeLayout);
            }
        } catch (Exception ex) {
            // A failure part-way leaves the views configured so far and is only logged.
            Logger.f(TAG, "modifyOtherViews exception", ex);
        }
    }

    private void modifyTextStyle(TextView textView) {
        if (null == textView) {
            return;
        }
        textView.setTextColor(Color.parseColor(YANDEX_TEXT_COLOR));
        // Shadow radius 4 px, offset 0 horizontally and 2 px down.
        textView.setShadowLayer(4, 0, 2, Color.parseColor(YANDEX_TEXT_SHADOW_COLOR));
    }

}
