/*
 * Renders a stream ad backed by a Yandex native ad into a layout inflated from the host binder.
 * createAdView inflates that layout and resets the shared binder, context and per-view holder
 * cache. renderAdView looks up or builds a holder for the view, then creates fresh icon, media and
 * label views and styles them into the holder's containers. It binds those views to the ad on the
 * UI thread and wraps the layout's content in a NativeAdView. renderAdView relies on these fields
 * and returns early while the holder map is still null, so createAdView has to run first.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import androidx.cardview.widget.CardView;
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

public class YandexAdRenderer extends AdRenderer {
    private static final String TAG = "YandexAdRenderer";
    private static final String ADX_COLOR = "#C3C3C3";
    private static final String YANDEX_TEXT_COLOR = "#FFFFFF";
    /**
     * Colors use Color.parseColor's #RRGGBB or #AARRGGBB form, so this shadow is black at partial
     * alpha.
     */
    private static final String YANDEX_TEXT_SHADOW_COLOR = "#80000000";
    private static final int ID_WRAPPING_FRAME = 1001;
    private static final int ID_YANDEX_NATIVE_VIEW = 1002;
    /**
     * Ids 1003 to 1006 are set on the created label and feedback views so RelativeLayout rules
     * such as LEFT_OF can refer to them.
     */
    private static final int ID_TEXT_VIEW_WARNING = 1003;
    private static final int ID_TEXT_VIEW_AGE = 1004;
    private static final int ID_TEXT_VIEW_DOMAIN = 1005;
    private static final int ID_TEXT_VIEW_FEEDBACK = 1006;

    /**
     * Weak keys let a holder go once its inflated view is no longer referenced elsewhere.
     * createAdView replaces the map, so holders from earlier calls are discarded.
     */
    private WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private NativeViewBinder mNativeViewBinder;
    private Context mContext;


    /**
     * Draws white text with a 4-pixel shadow shifted 2 pixels down. A null view is ignored.
     */
    private void modifyTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(Color.parseColor(YANDEX_TEXT_COLOR));
        textView.setShadowLayer(4.0f, 0f, 2.0f, Color.parseColor(YANDEX_TEXT_SHADOW_COLOR));
    }

    /**
     * Styles the three labels and adds them to the given RelativeLayout, and puts the feedback
     * icon into the ad choices container. It then installs the label row into ydAdContainer and
     * adjusts adx, ady and the call to action. Any exception is logged and stops the remaining
     * steps, leaving earlier changes in place.
     */
    private void modifyOtherViews(@NonNull NativeViewHolder nativeViewHolder, RelativeLayout frameLayout, TextView warning,
                                  TextView age, TextView domain, ImageView feedback) {
        try {
            // modify warning
            warning.setSingleLine(true);
            warning.setEllipsize(TextUtils.TruncateAt.END);
            warning.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            warning.setId(ID_TEXT_VIEW_WARNING);
            modifyTextStyle(warning);
            frameLayout.addView(warning);

            // modify age
            age.setSingleLine(true);
            age.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            age.setId(ID_TEXT_VIEW_AGE);
            modifyTextStyle(age);
            frameLayout.addView(age);

            // modify domain
            domain.setSingleLine(true);
            domain.setEllipsize(TextUtils.TruncateAt.END);
            domain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            domain.setId(ID_TEXT_VIEW_DOMAIN);
            modifyTextStyle(domain);
            frameLayout.addView(domain);

            // modify feedback
            if (nativeViewHolder.adChoicesContainerView != null) {
                // The container is cleared first so a re-render replaces the feedback icon instead
                // of stacking another one.
                nativeViewHolder.adChoicesContainerView.removeAllViews();
                feedback.setId(ID_TEXT_VIEW_FEEDBACK);
                nativeViewHolder.adChoicesContainerView.addView(feedback);
                // 15dp is converted to pixels; at density 2.0 that gives 30 px, used for width,
                // height and elevation alike.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, mContext.getResources().getDisplayMetrics());
                feedback.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                feedback.setElevation((float) size);
            }

            // modify warning layout
            RelativeLayout.LayoutParams warningLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE for addRule. Together with the rules below, age is pinned
            // to the right edge, domain sits left of age, and warning fills the space from the
            // left edge up to domain.
            warningLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            warningLp.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
            // domain's id was set above; without it getId() would return View.NO_ID and the rule
            // would have nothing to anchor to.
            warningLp.addRule(RelativeLayout.LEFT_OF, domain.getId());
            warning.setLayoutParams(warningLp);

            // modify age layout
            RelativeLayout.LayoutParams ageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ageLp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            // This margin is 10 raw pixels, not dp.
            ageLp.leftMargin = 10;
            age.setLayoutParams(ageLp);

            // modify domain layout
            RelativeLayout.LayoutParams domainLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            domainLp.addRule(RelativeLayout.LEFT_OF, age.getId());
            domain.setLayoutParams(domainLp);

            // yd container
            if (nativeViewHolder.ydAdContainer != null) {
                nativeViewHolder.ydAdContainer.setVisibility(View.VISIBLE);
                // Clearing before adding means a re-render swaps in the new label row rather than
                // adding a second one.
                nativeViewHolder.ydAdContainer.removeAllViews();
                nativeViewHolder.ydAdContainer.addView(frameLayout);
                // Bottom-rounding of the container and its side margins are applied only when the
                // container exists.
                modifyYandexBackGround(nativeViewHolder.ydAdContainer);
                modifyContainerAttr(nativeViewHolder);
            }

            // adx
            if (nativeViewHolder.adx != null) {
                nativeViewHolder.adx.setBackground(null);
                // -2 is WRAP_CONTENT, so the button shrinks to the padded multiplication sign it
                // now shows.
                nativeViewHolder.adx.setText("  \u00D7  ");
                nativeViewHolder.adx.setTextColor(Color.parseColor(ADX_COLOR));
                nativeViewHolder.adx.getLayoutParams().width = -2;
            }

            // ady
            if (nativeViewHolder.ady != null) {
                nativeViewHolder.ady.setVisibility(View.VISIBLE);
                // The sponsored label is capped at four ems wide.
                nativeViewHolder.ady.setMaxEms(4);
            }

            // callToAction
            if (nativeViewHolder.callToActionView != null && nativeViewHolder.callToActionView.getVisibility() == View.GONE) {
                nativeViewHolder.callToActionView.getLayoutParams().width = 1;
                nativeViewHolder.callToActionView.getLayoutParams().height = 1;
                nativeViewHolder.callToActionView.setBackground(null);
            }

        } catch (Exception e) {
            Logger.f(TAG, "modifyOtherViews exception", e);
        }

    }

    /**
     * The background must be a GradientDrawable; any other type throws ClassCastException, which
     * is logged and leaves the background as it was.
     */
    private void modifyYandexBackGround(View yandexBgView) {
        if (yandexBgView == null) {
            return;
        }
        try {
            // round the bottom corners with the media view's radius
            GradientDrawable roundShape = (GradientDrawable) yandexBgView.getBackground();
            if (null == roundShape) {
                return;
            }
            float radius = getMediaRadius();
            // Radii are four x/y pairs in top-left, top-right, bottom-right, bottom-left order.
            // With a radius of 8, only the two bottom corners get 8.
            roundShape.setCornerRadii(new float[] {0f, 0f, 0f, 0f, radius, radius, radius, radius});

        } catch (Exception e) {
            Logger.f(TAG, "modifyYandexBackGround error", e);
        }
    }

    /**
     * Moves the layout's content into nativeAdView and appends nativeAdView to the layout,
     * carrying size and margins over to the wrapper. On a first render the content is child 0. On
     * a later render the last child is the previous NativeAdView, whose child 0 is moved instead,
     * so wrappers never nest. A view that is not a RelativeLayout is only logged, and nativeAdView
     * stays detached.
     */
    private static void insertNativeAdView(NativeAdView nativeAdView, View oldView) {
        if (oldView instanceof RelativeLayout) {
            try {
                RelativeLayout layout = (RelativeLayout) oldView;
                View nativeView = layout.getChildAt(0);
                // A wrapper left by an earlier render is the last child; it is replaced, and its
                // child is wrapped again.
                View lastChild = layout.getChildAt(layout.getChildCount() - 1);
                ViewGroup previousWrapper = lastChild instanceof NativeAdView ? (ViewGroup) lastChild : null;
                if (null != previousWrapper) {
                    nativeView = previousWrapper.getChildAt(0);
                }
                if (nativeView == null) {
                    return;
                }
                // Size and margins come from the old wrapper if there is one, else from the
                // content. For example, content with 16px margins gives the wrapper 16px margins,
                // and the source params are then zeroed so the offset is not applied twice.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (null != previousWrapper ? previousWrapper : nativeView).getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp.width, lp.height);
                layoutParams.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                nativeAdView.setLayoutParams(layoutParams);
                lp.setMargins(0, 0, 0, 0);
                if (null != previousWrapper) {
                    previousWrapper.removeView(nativeView);
                    layout.removeView(previousWrapper);
                } else {
                    layout.removeView(nativeView);
                }
                nativeAdView.addView(nativeView);
                // It is appended as the last child, which is where the next render looks for a
                // previous wrapper.
                layout.addView(nativeAdView);
            } catch (Exception e) {
                Logger.f(TAG, "Couldn't add yandex native ad view. error:", e);
            }
        } else {
            Logger.e(TAG, "Couldn't add yandex native ad view. Wrapping view not found.");
        }
    }

    /**
     * Gives holder.adContainer equal left and right margins from getMediaMarginLeft. Params that
     * are not RelativeLayout params throw ClassCastException, which is logged.
     */
    private void modifyContainerAttr(@NonNull NativeViewHolder holder) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.adContainer.getLayoutParams();
            lp.leftMargin = lp.rightMargin = getMediaMarginLeft();
        } catch (Exception e) {
            Logger.e(TAG, "modifyContainerAttr error : " + e);
        }
    }

    /**
     * Runs after binding. If the bound icon has no drawable or its container is GONE, the
     * container is made visible but shrunk to 1x1 with no background, so it takes almost no space.
     */
    private void modifyIfNoIconFill(@NonNull NativeViewHolder holder, ImageView icon) {
        if (null == holder.iconView) {
            return;
        }
        if ((icon != null && icon.getDrawable() == null) || holder.iconView.getVisibility() == View.GONE) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.getLayoutParams().width = 1;
            holder.iconView.getLayoutParams().height = 1;
            holder.iconView.setBackground(null);
        }
    }

    /**
     * Each call builds new icon, media and label views, places them in the holder's containers and
     * builds a binder for them on the calling thread. Only bindNativeAd and the icon check are
     * posted to the UI thread, so the adx click listener is set before binding runs. If binding
     * throws NativeAdException, both the wrapper and the whole ad view are hidden.
     */
    private void update(@NonNull NativeViewHolder nativeViewHolder, @NonNull final INativeAd nativeAd,
                        NativeAdView nativeAdView, View oldView) {

        // icon
        final ImageView iconImageView = new ImageView(nativeAdView.getContext());
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout iconContainer = nativeViewHolder.iconView;
        if (iconContainer != null) {
            iconContainer.removeAllViews();
            iconContainer.addView(iconImageView);
        }

        // main image
        MediaView mediaView = new MediaView(nativeAdView.getContext());
        CardView adContainer = nativeViewHolder.mediaView;
        if (adContainer != null) {
            // extraContentViewAdd is called before the card is cleared, so the view it returns
            // survives removeAllViews and is added back after the media view.
            View extraView = extraContentViewAdd(adContainer);
            adContainer.removeAllViews();
            adContainer.addView(mediaView);
            if (extraView != null) {
                adContainer.addView(extraView);
            }
        }

        // other views
        RelativeLayout frameLayout = new RelativeLayout(nativeAdView.getContext());
        TextView warning = new TextView(nativeAdView.getContext());
        TextView age = new TextView(nativeAdView.getContext());
        TextView domain = new TextView(nativeAdView.getContext());
        ImageView feedback = new ImageView(nativeAdView.getContext());
        modifyOtherViews(nativeViewHolder, frameLayout, warning, age, domain, feedback);

        // Title, body, call to action and sponsored come from the holder's inflated layout; icon,
        // media, age, warning, domain and feedback are the views created above.
        NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                .setIconView(iconImageView)
                .setMediaView(mediaView)
                .setTitleView(nativeViewHolder.titleView)
                .setBodyView(nativeViewHolder.summaryView)
                .setCallToActionView(nativeViewHolder.callToActionView)
                .setSponsoredView(nativeViewHolder.ady)
                .setAgeView(age)
                .setWarningView(warning)
                .setDomainView(domain)
                .setFeedbackView(feedback)
                .build();

        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast needs a Yandex NativeAd, which is what supports() checks for.
                    NativeAd yandexNativeAd = (NativeAd) nativeAd.getAdObject();
                    yandexNativeAd.bindNativeAd(viewBinder);
                    modifyIfNoIconFill(nativeViewHolder, iconImageView);
                    nativeAdView.setVisibility(View.VISIBLE);

                } catch (NativeAdException e) {
                    Logger.f(TAG, "Bind yandexNativeAd exception", e);
                    nativeAdView.setVisibility(View.GONE);
                    oldView.setVisibility(View.GONE);
                }
            }
        });

        setAdxClickListener(mContext, nativeAd, nativeViewHolder);
    }

    /**
     * Must run before renderAdView. It stores the binder and context, starts an empty holder map
     * and inflates binder.layoutId without a parent, so the caller attaches the result.
     */
    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable NativeViewBinder nativeViewBinder) {
        Logger.i(TAG, "createAdView");
        mNativeViewBinder = nativeViewBinder;
        mViewHolderMap = new WeakHashMap<>();
        mContext = context;
        return LayoutInflater.from(context).inflate(mNativeViewBinder.layoutId, null, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull final INativeAd nativeAd, Map<String, StyleConfig.Attribute> mAttributes) {
        // view is from createAdView;
        Logger.i(TAG, "renderAdView");
        this.mAttributes = (Map<String, StyleConfig.Attribute>) (Map) mAttributes;
        if (null == mViewHolderMap) {
            Logger.e(TAG, "ViewHolderMap is null");
            return;
        }
        NativeViewHolder holder = mViewHolderMap.get(view);
        if (null == holder) {
            holder = NativeViewHolder.fromAdViewBinder(view, mNativeViewBinder);
            mViewHolderMap.put(view, holder);
        }
        if (null == holder) {
            Logger.e(TAG, "NativeViewHolder is null");
            return;
        }

        // init nativeAdView
        NativeAdView nativeAdView = new NativeAdView(view.getContext());
        modifyViewAttributes(holder);
        update(holder, nativeAd, nativeAdView, view);
        insertNativeAdView(nativeAdView, view);
        nativeAd.registerViewForInteraction(holder.mainView);

    }

    /**
     * A null ad throws NullPointerException rather than returning false. The method returns true
     * only when the ad object is a Yandex NativeAd.
     */
    @Override
    public boolean supports(@NonNull INativeAd nativeAd) {
        if (nativeAd == null) {
            throw new NullPointerException("YandexAdRenderer supports: nativeAd is null!");
        }
        return nativeAd.getAdObject() instanceof NativeAd;
    }

}
