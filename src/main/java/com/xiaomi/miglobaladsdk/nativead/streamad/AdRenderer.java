/*
 * Applies style attributes delivered in a map to the widgets of a native ad view holder; concrete
 * renderers supply view creation, ad binding and support checks. modifyViewAttributes walks the
 * shared mAttributes map one entry at a time and hands each entry to a private modifier that sets
 * margins, sizes, colors, typefaces and click flags. It finishes with modifyLocation, which moves
 * the adx and ad-choices views into corner layers. The getters read the same map and fall back to
 * fixed defaults when the map is null or a key is absent. Media sizing and the CTA sweep animation
 * run later, from layout listeners and posted runnables, because they need measured sizes.
 */
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.utils.DeviceUtils;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.utils.Commons;

import app.util4.Logger2;

import java.util.Map;

public abstract class AdRenderer {

    /**
     * Map key for the attribute that styles the outer card background in modifyAdViewBackground.
     */
    public static final String ADCARD = "adCard";

    /**
     * Corner codes compared against the location field of the adx and adChoice attributes.
     * createLocationParams turns 1 to 4 into RelativeLayout alignment rules; 0 and any other value
     * get no rules.
     */
    protected static final int STYLE_DEFAULT = 0;
    protected static final int STYLE_TOP_LEFT = 1;
    protected static final int STYLE_TOP_RIGHT = 2;
    protected static final int STYLE_BOTTOM_LEFT = 3;
    protected static final int STYLE_BOTTOM_RIGHT = 4;


    /**
     * Style attributes keyed by element name; this class reads title, summary, img, cta,
     * animation, adx, adChoice, icon, carousel, appstore_info and ADCARD. When the map is null,
     * each getter returns its default and modifyViewAttributes does nothing but reset the media
     * elevation.
     */
    protected Map<String, StyleConfig.Attribute> mAttributes;
    /**
     * Copied from the carousel entry's carouselEnabled by modifyViewAttributes; it keeps its
     * previous value when that entry is absent.
     */
    protected boolean mIsCarousel;

    /**
     * Static entry point to the private isShowDialog, so the anonymous adx click listener can ask
     * the enclosing renderer.
     */
    public static boolean isRendererShowDialog(AdRenderer render) {
        return render.isShowDialog();
    }

    @NonNull
    public abstract View createAdView(@NonNull Context context, @Nullable NativeViewBinder viewBinder);

    public abstract void renderAdView(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes);

    /**
     * The base version renders nothing and returns a fresh status from
     * RendererStatus.createInstance; subclasses that report a status override it.
     */
    public RendererStatus renderAdViewAndGetStatus(@NonNull View view, @NonNull INativeAd nativeAd, Map<String, StyleConfig.Attribute> attributes) {
        return RendererStatus.createInstance();
    }

    public abstract boolean supports(@NonNull INativeAd nativeAd);

    /**
     * Each is*Clickable check returns false for a null view and otherwise defers to the
     * interaction flag stored under its key.
     */
    public boolean isIconClickable(View iconView) {
        if (null == iconView) return false;
        return isClickableKey("icon");
    }

    public boolean isTitleClickable(View titleView) {
        if (null == titleView) return false;
        return isClickableKey("title");
    }

    public boolean isSummaryClickable(View summaryView) {
        if (null == summaryView) return false;
        return isClickableKey("summary");
    }

    public boolean isMediaClickable(View mediaView) {
        if (null == mediaView) return false;

        return isClickableKey("img");
    }

    /**
     * Returns the appstore_info text paired with its intlTags flag, or null when there is no map,
     * no entry, or the lookup throws.
     */
    public Pair<String, Boolean> getAppstoreInfo() {
        if (mAttributes == null) return null;
        try {
            StyleConfig.Attribute attribute = mAttributes.get("appstore_info");
            if (null != attribute) {
                return Pair.create(attribute.text, attribute.intlTags);
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "getAppstoreInfo Exception", e);
        }
        return null;
    }

    /**
     * Clickability defaults to true: an empty key, a null map, a missing entry and a thrown
     * exception all give true. Only an entry with interaction false turns clicking off.
     */
    private boolean isClickableKey(String key) {
        try {
            if (TextUtils.isEmpty(key) || mAttributes == null) return true;

            StyleConfig.Attribute attribute = mAttributes.get(key);
            if (null != attribute) {
                return attribute.interaction;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "IsClickable Exception", e);
        }
        return true;
    }

    /**
     * Without a map or an adx entry the adx flag stays at STYLE_DEFAULT, which
     * createLocationParams leaves without corner rules.
     */
    public int getAdxLocation() {
        if (mAttributes == null) return STYLE_DEFAULT;

        try {
            StyleConfig.Attribute attribute = mAttributes.get("adx");
            if (null != attribute) {
                return attribute.location;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "getAdxLocation Exception", e);
        }
        return STYLE_DEFAULT;
    }

    /**
     * The ad-choices icon defaults to STYLE_TOP_RIGHT, unlike adx, so an empty config still pins
     * it to the top end corner.
     */
    public int getAdChoiceLocation() {
        if (mAttributes == null) return STYLE_TOP_RIGHT;

        try {
            StyleConfig.Attribute attribute = mAttributes.get("adChoice");
            if (null != attribute) {
                return attribute.location;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "getAdxLocation Exception", e);
        }
        return STYLE_TOP_RIGHT;
    }

    /**
     * The left margin of the img entry, 0 by default; modifyViewAttributes also passes it as the
     * fallback right margin for the CTA and adx views.
     */
    public int getMediaMarginLeft() {
        if (mAttributes == null) return 0;

        try {
            StyleConfig.Attribute attribute = mAttributes.get("img");
            if (null != attribute) {
                return attribute.marginLeft;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "getAdxLocation Exception", e);
        }
        return 0;
    }

    public float getMediaRadius() {
        if (mAttributes == null) return 0;

        try {
            StyleConfig.Attribute attribute = mAttributes.get("img");
            if (null != attribute) {
                return attribute.radius;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "getAdxLocation Exception", e);
        }
        return 0;
    }

    /**
     * A non-null value from Commons.getDarkModeFromMedia overrides the system setting. Otherwise
     * the night bits of the context's uiMode decide, and a null context means light mode.
     */
    public boolean isDarkMode(Context mContext) {

        if (Commons.getDarkModeFromMedia() != null) {
            return Commons.getDarkModeFromMedia();
        }
        return mContext != null && (mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Moves the adx dislike container and the ad-choices view into two new FrameLayouts placed by
     * corner rules. Each call adds two more FrameLayouts to the container, so it is meant to run
     * once per laid-out holder.
     */
    public void modifyLocation(@NonNull NativeViewHolder viewHolder) {
        try {
            int adLocation = getAdxLocation();
            int adChoiceLocation = getAdChoiceLocation();

            // Both locations are read before this check, so the getters run even when the method
            // then returns early.
            if (viewHolder.adView == null) return;


            // The container is the ad-choices view's parent, else the adView's first child, else
            // the adView itself. A container that is not a RelativeLayout throws
            // ClassCastException, which the catch below logs.
            RelativeLayout containerView = null;
            if (viewHolder.adChoicesContainerView != null)
                containerView = (RelativeLayout) viewHolder.adChoicesContainerView.getParent();

            if (null == containerView) {
                Logger2.debug("AdRenderer", "layout adChoices parent is null");
                containerView = (RelativeLayout) viewHolder.adView.getChildAt(0);
            }

            if (null == containerView) {
                Logger2.debug("AdRenderer", "layout adView child is null");
                containerView = (RelativeLayout) viewHolder.adView;
            }

            if (null == containerView) return;

            FrameLayout adxLayout = new FrameLayout(containerView.getContext());
            FrameLayout adChoiceLayout = new FrameLayout(containerView.getContext());

            // The adx layer gets a fixed id so the ad-choices rules START_OF and END_OF can refer
            // to it. Elevation 10 on both layers draws them above their siblings.
            adxLayout.setId(10001);

            //create new Layout
            adxLayout.setElevation(10);
            adChoiceLayout.setElevation(10);

            containerView.addView(adxLayout);
            containerView.addView(adChoiceLayout);

            RelativeLayout.LayoutParams params = createLocationParams(adLocation);
            RelativeLayout.LayoutParams choicesParams = createLocationParams(adChoiceLocation);

            // At STYLE_DEFAULT the adx layer stays empty and without rules, and the dislike
            // container is left in its original parent.
            if (adLocation != STYLE_DEFAULT) {
                // Bottom corners add BELOW the ad container only when appstore info exists,
                // because isBottomLocation checks that first.
                if (isBottomLocation(adLocation)) {
                    params.addRule(RelativeLayout.BELOW, viewHolder.adContainer.getId());
                }
                adxLayout.setLayoutParams(params);
                adxLayout.removeAllViews();

                // A view can have only one parent, so it is detached before it is added to the new
                // layer.
                if (null != viewHolder.dislikeAdContainerId) {
                    ((ViewGroup) viewHolder.dislikeAdContainerId.getParent()).removeView(viewHolder.dislikeAdContainerId);
                    adxLayout.addView(viewHolder.dislikeAdContainerId);
                }
            }

            if (isBottomLocation(adChoiceLocation)) {
                choicesParams.addRule(RelativeLayout.BELOW, viewHolder.adContainer.getId());
            }

            // Two elements on the same corner would overlap, so ad-choices is placed beside adx
            // instead. On the right corners its end alignment becomes START_OF adx; on the left,
            // its start alignment becomes END_OF adx. Example: both 2 gives adx at top end with
            // ad-choices just before it.
            if (adLocation == adChoiceLocation) {
                if ((adLocation == STYLE_TOP_RIGHT) || (adLocation == STYLE_BOTTOM_RIGHT)) {
                    choicesParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    choicesParams.addRule(RelativeLayout.START_OF, adxLayout.getId());
                } else {
                    choicesParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    choicesParams.addRule(RelativeLayout.END_OF, adxLayout.getId());
                }
            }

            adChoiceLayout.setLayoutParams(choicesParams);
            adChoiceLayout.removeAllViews();

            // Like the dislike container, the ad-choices view is detached from its old parent
            // before it joins its layer.
            if (null != viewHolder.adChoicesContainerView) {
                ((ViewGroup) viewHolder.adChoicesContainerView.getParent()).removeView(viewHolder.adChoicesContainerView);
                adChoiceLayout.addView(viewHolder.adChoicesContainerView);
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyLocation exception", e);
        }

    }

    /**
     * WRAP_CONTENT params with start/end and top/bottom parent rules for corners 1 to 4. Other
     * codes, including STYLE_DEFAULT, get no rules, which puts the view at the container's
     * top-left.
     */
    private RelativeLayout.LayoutParams createLocationParams(int location) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (location) {
            case STYLE_TOP_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case STYLE_TOP_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case STYLE_BOTTOM_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case STYLE_BOTTOM_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        return params;
    }

    /**
     * Layout for the open-ad format: media sized at a 1.91 ratio, then vertical margins of the
     * text, CTA and adx views scaled from an 851 dp design height to the real screen height.
     */
    public void modifyOpenAdView(NativeViewHolder holder, Context context) {
        try {
            // The media step runs even when context is null, since it needs only the views.
            modifyOpenMediaView(holder.mediaView, holder.mainView);

            if (context == null) {
                Logger2.debug("AdRenderer", "modifyOpenAdView context is null");
                return;
            }

            int screenDesign = 851;
            // Example: density 2.75 gives round(851 × 2.75) = 2340 px; a 2400 px screen then gives
            // scale ≈ 1.0256. Taller screens spread the content, shorter ones pack it.
            int scaleScreenHeight = Math.round(screenDesign * context.getResources().getDisplayMetrics().density);
            float scale = (float) DeviceUtils.getScreenHeight(context) / scaleScreenHeight;

            if (holder.iconView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
                // Compound assignment casts back to int, truncating: a 20 px margin times 1.0256
                // becomes 20, not 20.51.
                params.topMargin *= scale;
                params.bottomMargin *= scale;
            }

            if (holder.titleView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
                params.topMargin *= scale;
                params.bottomMargin *= scale;
            }

            if (holder.summaryView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.summaryView.getLayoutParams();
                params.topMargin *= scale;
                params.bottomMargin *= scale;
            }

            if (holder.callToActionView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.callToActionView.getLayoutParams();
                params.topMargin *= scale;
                params.bottomMargin *= scale;
                // Only the CTA height is scaled as well as its margins; a layout param of
                // MATCH_PARENT or WRAP_CONTENT here would be a negative constant multiplied too.
                params.height *= scale;
            }

            if (holder.adx != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.adx.getLayoutParams();
                params.topMargin *= scale;
                params.bottomMargin *= scale;
            }

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyOpenAdView Exception", e);
        }
    }

    /**
     * Applies every styled element in a fixed order and returns the img entry's strategy string,
     * or null when nothing was applied or the media step failed.
     */
    public String modifyViewAttributes(NativeViewHolder viewHolder) {

        if (mAttributes == null || viewHolder == null) {
            Logger2.error("AdRenderer", "Attributes ViewHolder is null");
            if (viewHolder != null && viewHolder.mediaView != null) {
                viewHolder.mediaView.setElevation(0);
            }
            return null;
        }

        // The carousel flag is set before any view is touched, so it is current even if a later
        // step throws.
        StyleConfig.Attribute attribute = mAttributes.get("carousel");
        if (null != attribute) {
            mIsCarousel = attribute.carouselEnabled;
        }

        //Text属性
        modifyTextView(mAttributes.get("title"), viewHolder.titleView);
        // Each private modifier checks its own attribute and view for null and logs instead of
        // failing, so one missing element does not stop the rest.
        modifyTextView(mAttributes.get("summary"), viewHolder.summaryView);

        //广告视图属性
        StyleConfig.Attribute mediaAttribute = mAttributes.get("img");
        // Media styling is deferred through a layout listener and a posted runnable; the strategy
        // it returns is ready at once.
        String mediaConfig = modifyMediaView(mediaAttribute, viewHolder.mediaView, viewHolder.mainView);

        //按钮属性
        modifyCtaButton(mAttributes.get("cta"), mAttributes.get("animation"), viewHolder.callToActionView, mediaAttribute == null ? 0 : mediaAttribute.marginLeft);

        //广告标属性
        modifyAdFlagView(mAttributes.get("adx"), viewHolder.adx, mediaAttribute == null ? 0 : mediaAttribute.marginLeft);

        // The card background and the icon card are styled before modifyLocation re-parents the
        // corner views.
        modifyAdViewBackground(mAttributes.get(AdRenderer.ADCARD), (View) viewHolder.adView);
        modifyCardView(mAttributes.get("icon"), viewHolder.iconView);

        // modifyAdChoiceMargins runs after the ad-choices view has been moved into its new layer,
        // so its margins are set on the params it holds there.
        modifyLocation(viewHolder);
        modifyAdChoiceMargins(mAttributes.get("adChoice"), viewHolder.adChoicesContainerView);

        return mediaConfig;
    }

    /**
     * The adx flag works as a dislike button for the given ad and context.
     */
    public void setAdxClickListener(Context context, INativeAd mNativeAd, NativeViewHolder viewHolder) {

        if (null == mNativeAd || null == viewHolder) return;

        final Context pContext = context;

        if (null != viewHolder.adx) {
            viewHolder.adx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full-screen interstitials and renderers whose adx entry has interaction true
                    // call the one-argument report; any other case passes -4 as an extra argument.
                    if (mNativeAd.isInterstitialAdFullScreen()) {
                        mNativeAd.dislikeAndReport(pContext);
                    } else if (isRendererShowDialog(AdRenderer.this)) {
                        mNativeAd.dislikeAndReport(pContext);
                    } else {
                        mNativeAd.dislikeAndReport(pContext, -4);
                    }
                }
            });
        }
    }

    /**
     * Styles the icon card: top, bottom and start margins, a square of side size, corner radius,
     * and the interaction flag as clickability.
     */
    private void modifyCardView(StyleConfig.Attribute mImageAttribute, CardView cardView) {

        if (mImageAttribute == null || cardView == null) {
            Logger2.error("AdRenderer", "Attribute or ImageView is null");
            return;
        }

        try {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.topMargin = mImageAttribute.marginTop;
            params.bottomMargin = mImageAttribute.marginBottom;
            params.leftMargin = mImageAttribute.marginLeft;
            params.setMarginStart(params.leftMargin);

            int size = mImageAttribute.size;
            params.width = size;
            params.height = size;

            cardView.setRadius(mImageAttribute.radius);
            cardView.setClickable(mImageAttribute.interaction);
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyImageCardView exception", e);
        }
    }

    /**
     * Ad-choices vertical margins are dropped at a bottom location, where the BELOW rule from
     * modifyLocation already places the view; horizontal margins always apply.
     */
    private void modifyAdChoiceMargins(StyleConfig.Attribute mAttribute, ViewGroup view) {
        if (mAttribute == null || view == null) {
            Logger2.error("AdRenderer", "Attribute or View is null");
            return;
        }

        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            if (isBottomLocation(getAdChoiceLocation())) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.topMargin = mAttribute.marginTop;
                layoutParams.bottomMargin = mAttribute.marginBottom;
            }

            layoutParams.leftMargin = mAttribute.marginLeft;
            layoutParams.rightMargin = mAttribute.marginRight;
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyAdChoice error", e);
        }

    }

    /**
     * Views that are GONE are skipped, so hidden text is not restyled.
     */
    private void modifyTextView(StyleConfig.Attribute mTextAttribute, TextView textView) {

        if (mTextAttribute == null || textView == null || textView.getVisibility() == View.GONE) {
            Logger2.error("AdRenderer", "Attribute or View is null");
            return;
        }

        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = mTextAttribute.marginTop;
            layoutParams.leftMargin = mTextAttribute.marginLeft;
            layoutParams.bottomMargin = mTextAttribute.marginBottom;
            layoutParams.setMarginStart(layoutParams.leftMargin);

            // The size is applied in dp rather than the default sp, so the system font scale does
            // not change it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextAttribute.size);

            if (!TextUtils.isEmpty(mTextAttribute.color)) {
                textView.setTextColor(Color.parseColor(mTextAttribute.color));
            }

            // The dark color is applied after the normal color so it wins in dark mode; if it is
            // empty, the light color stays.
            if (isDarkMode(textView.getContext()) && !TextUtils.isEmpty(mTextAttribute.darkColor)) {
                textView.setTextColor(Color.parseColor(mTextAttribute.darkColor));
            }

            Typeface mTypeface = null;
            // fontWeight codes 0 to 3 map to weights 300, 400, 500 and 700; any other code keeps
            // the view's current typeface.
            switch (mTextAttribute.fontWeight) {
                case 0:
                    mTypeface = Typeface.create(Typeface.DEFAULT, 300, false);
                    break;
                case 1:
                    mTypeface = Typeface.create(Typeface.DEFAULT, 400, false);
                    break;
                case 2:
                    mTypeface = Typeface.create(Typeface.DEFAULT, 500, false);
                    break;
                case 3:
                    mTypeface = Typeface.create(Typeface.DEFAULT, 700, false);
                    break;
                default:
                    break;
            }

            if (mTypeface != null) {
                textView.setTypeface(mTypeface);
            }

            // lineSpace is added as extra pixels with a multiplier of 1; zero or negative leaves
            // the spacing unchanged.
            if (mTextAttribute.lineSpace > 0) {
                textView.setLineSpacing(mTextAttribute.lineSpace, 1f);
            }

            textView.setClickable(mTextAttribute.interaction);

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyText exception", e);
        }
    }

    /**
     * Sizes the media card from the img entry and makes the main view visible once sizes are
     * applied. If the entry or card is missing, the main view is shown at once so the ad is not
     * left hidden.
     */
    private String modifyMediaView(StyleConfig.Attribute mMediaAttribute, CardView mediaView, View _view) {
        if (mMediaAttribute == null || mediaView == null) {
            Logger2.error("AdRenderer", "MediaAttribute or MediaView is null");
            if (_view != null) _view.setVisibility(View.VISIBLE);
            return null;
        }

        // Two paths apply the same attributes: a runnable posted now for the first frame, and a
        // layout listener that keeps correcting while the measured width changes.
        try {
            final View finalView = _view;
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean layoutDone = false;
                // lastWidth starts at 0, so a MATCH_PARENT card needs at least two passes with a
                // nonzero width before the repeat check below matches.
                private int remainingChecks = 10; // Limit checks to avoid infinite loop
                private int lastWidth;

                @Override
                public void onGlobalLayout() {
                    // Passes before the card has a measured width are ignored, since a height
                    // derived from 0 would collapse the card.
                    int maxWidth = mediaView.getMeasuredWidth();

                    if (maxWidth > 0) { // 仅在宽度可用时处理
                        // After ten passes that had a width, the listener removes itself through
                        // the main view's observer but still finishes this pass.
                        if (remainingChecks-- == 0) {
                            finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
                        layoutParams.topMargin = mMediaAttribute.marginTop;
                        layoutParams.bottomMargin = mMediaAttribute.marginBottom;
                        layoutParams.leftMargin = mMediaAttribute.marginLeft;
                        // Right and end margins reuse marginLeft, so the media keeps equal insets
                        // on both sides.
                        layoutParams.rightMargin = mMediaAttribute.marginLeft;
                        layoutParams.setMarginStart(mMediaAttribute.marginLeft);
                        layoutParams.setMarginEnd(mMediaAttribute.marginLeft);

                        int mediaWidth = mMediaAttribute.width;
                        // -1 means fill the parent: the height comes from the measured width, and
                        // the listener stops once two passes in a row report the same width.
                        if (mediaWidth == -1) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            int width = mediaView.getMeasuredWidth();
                            Logger2.debug("AdRenderer", "measureWidth = " + width);

                            if (lastWidth == width) {
                                // Stop checking if the width remains the same
                                finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                layoutDone = true; // Mark layout as done
                            }

                            lastWidth = width;
                            mediaWidth = width;
                        } else if (mediaWidth > 0) {
                            layoutParams.width = mediaWidth;
                            finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutDone = true; // Mark layout as done
                        }

                        float aspectRatio = mMediaAttribute.ratio;

                        // Example: a measured width of 1080 and ratio 1.91 give height (int) 565.4
                        // = 565. A ratio of 0 or less leaves the height as WRAP_CONTENT.
                        if (aspectRatio > 0) {
                            layoutParams.height = (int) (mediaWidth / aspectRatio);
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        Logger2.debug("AdRenderer", "params.height = " + layoutParams.height);
                        Logger2.debug("AdRenderer", "params.width ========================== " + layoutParams.width);

                        mediaView.setRadius(mMediaAttribute.radius);
                        mediaView.setCardElevation(0);
                        mediaView.setLayoutParams(layoutParams);


                        // Set visibility at the next layout pass
                        if (layoutDone) {
                            // The main view is shown only after sizing has settled, posted so it
                            // happens after the current layout pass.
                            mediaView.post(new Runnable() {
                                @Override
                                public void run() {
                                    finalView.setVisibility(View.VISIBLE);
                                    finalView.requestLayout(); // Force a layout pass
                                }
                            });
                        }


                    }
                }
            };

            // Re-apply the attributes on each layout pass until the width settles
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            // Attempt immediate layout if possible
            mediaView.post(new Runnable() {
                @Override
                public void run() {

                    // This first pass can run before measurement; then a MATCH_PARENT card reads
                    // width 0 and, with a ratio, gets height 0 until the listener corrects it.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mediaView.getLayoutParams();
                    layoutParams.topMargin = mMediaAttribute.marginTop;
                    layoutParams.bottomMargin = mMediaAttribute.marginBottom;
                    layoutParams.leftMargin = mMediaAttribute.marginLeft;
                    layoutParams.rightMargin = mMediaAttribute.marginLeft;
                    layoutParams.setMarginStart(mMediaAttribute.marginLeft);
                    layoutParams.setMarginEnd(mMediaAttribute.marginLeft);

                    int mediaWidth = mMediaAttribute.width;
                    if (mediaWidth == -1) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        int measureWidth = mediaView.getMeasuredWidth();
                        Logger2.debug("AdRenderer", "measureWidth = " + measureWidth);
                        mediaWidth = measureWidth;
                    } else if (mediaWidth > 0) {
                        layoutParams.width = mediaWidth;
                    }

                    float aspectRatio = mMediaAttribute.ratio;

                    if (aspectRatio > 0) {
                        layoutParams.height = (int) (mediaWidth / aspectRatio);
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    Logger2.debug("AdRenderer", "params.height = " + layoutParams.height);
                    Logger2.debug("AdRenderer", "params.width ========================== " + layoutParams.width);

                    mediaView.setRadius(mMediaAttribute.radius);
                    mediaView.setCardElevation(0);
                    mediaView.setLayoutParams(layoutParams);

                    // Unlike the listener path, this path shows the main view unconditionally, so
                    // the ad appears even if the width never settles.
                    finalView.post(new Runnable() {
                        @Override
                        public void run() {
                            finalView.setVisibility(View.VISIBLE);
                            finalView.requestLayout(); // Force a layout pass
                        }
                    });
                }
            });

            // The strategy is returned before either deferred path has run.
            return mMediaAttribute.strategy;

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyMediaView exception", e);
        }
        return null;
    }

    /**
     * Styles the CTA button and, when its tag is Boolean true, starts a looping sweep animation on
     * its background. Both the cta and animation entries must exist, or the button is left as is.
     */
    private void modifyCtaButton(StyleConfig.Attribute attribute, StyleConfig.Attribute animationAttribute, Button button, int mediaMarginLeft) {
        if (attribute == null || animationAttribute == null || button == null || button.getVisibility() == View.GONE) {
            Logger2.error("AdRenderer", "Attribute or AnimationAttribute Cta is null");
            return;
        }

        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            layoutParams.topMargin = attribute.marginTop;
            layoutParams.bottomMargin = attribute.marginBottom;
            layoutParams.leftMargin = attribute.marginLeft;
            // A right margin of 0 or less falls back to the media's left margin, lining the button
            // up with the media edge.
            if (attribute.marginRight <= 0) {
                layoutParams.rightMargin = mediaMarginLeft;
            } else {
                layoutParams.rightMargin = attribute.marginRight;
            }
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);

            // A button anchored to neither parent side is stretched across the parent, and its
            // right margin is set equal to the left one so it stays centered.
            if (layoutParams.getRule(RelativeLayout.ALIGN_PARENT_LEFT) == 0 && layoutParams.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = layoutParams.leftMargin;
            }

            button.setPadding(attribute.paddingLeft, attribute.paddingTop, attribute.paddingRight, attribute.paddingBottom);
            button.setTextSize(attribute.size);

            if (attribute.bold) {
                button.setTypeface(Typeface.DEFAULT_BOLD);
            }

            if (!TextUtils.isEmpty(attribute.fontColor)) {
                button.setTextColor(Color.parseColor(attribute.fontColor));
            }

            if (isDarkMode(button.getContext()) && !TextUtils.isEmpty(attribute.darkFontColor)) {
                button.setTextColor(Color.parseColor(attribute.darkFontColor));
            }

            // btnWidth and btnHeight become the params' width and height directly, so config
            // values -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
            layoutParams.width = attribute.btnWidth;
            layoutParams.height = attribute.btnHeight;

            // For tagged buttons the height is at least the text size in pixels. Example:
            // marginTop 20, btnHeight 40, text size giving 48 px: height becomes 48 and top margin
            // 20 − (48 − 40)/2 = 16, keeping the center in place.
            if (button.getTag() != null) {
                int ctaSize = DeviceUtils.dipsToIntPixels(attribute.size, button.getContext());
                //默认最小高度与ctaTextView字体大小一样
                if (attribute.btnHeight < DeviceUtils.dipsToIntPixels(attribute.size, button.getContext())) {
                    layoutParams.height = ctaSize;
                    layoutParams.topMargin = attribute.marginTop - ((ctaSize - attribute.btnHeight) / 2);
                }
            }

            button.setLayoutParams(layoutParams);

            // The existing background must be a GradientDrawable; any other drawable throws
            // ClassCastException, which ends the styling in the catch below.
            GradientDrawable shapeDrawable = (GradientDrawable) button.getBackground();

            String mFontColor = null;
            // The fill is the light or dark button color with btnTransparent inserted as alpha.
            // The raw color is the fallback, which only matters when withAlpha returns null for an
            // empty color.
            if (isDarkMode(button.getContext()) && !TextUtils.isEmpty(attribute.darkBtnColor)) {
                String pressedFontColor = withAlpha(attribute.darkBtnColor, attribute.btnTransparent);
                if (!TextUtils.isEmpty(pressedFontColor)) {
                    mFontColor = pressedFontColor;
                } else {
                    mFontColor = attribute.darkBtnColor;
                }
            } else {
                String mFontPressedColor = withAlpha(attribute.btnColor, attribute.btnTransparent);
                if (!TextUtils.isEmpty(mFontPressedColor)) {
                    mFontColor = mFontPressedColor;
                } else {
                    mFontColor = attribute.btnColor;
                }
            }

            shapeDrawable.setColor(Color.parseColor(mFontColor));
            shapeDrawable.setCornerRadius(attribute.borderRadius);

            // The dark border color replaces the normal one in dark mode; both use
            // borderThickness.
            if (!TextUtils.isEmpty(attribute.borderColor)) {
                shapeDrawable.setStroke(attribute.borderThickness, Color.parseColor(attribute.borderColor));
            }

            if (isDarkMode(button.getContext()) && !TextUtils.isEmpty(attribute.darkBorderColor)) {
                shapeDrawable.setStroke(attribute.borderThickness, Color.parseColor(attribute.darkBorderColor));
            }

            // The sweep needs the parent's laid-out height, so it waits for the first layout and
            // unregisters right away to run only once.
            button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Only a tag of Boolean true enables the sweep; a null tag skips it.
                    if (button.getTag() != null && (boolean) button.getTag()) {

                        int mParentContainerHeight = ((RelativeLayout) button.getParent()).getHeight();

                        // The sweep height is the parent height minus the configured vertical
                        // margins; nothing animates when that is zero or less.
                        int totalHeight = mParentContainerHeight - attribute.marginTop - attribute.marginBottom;
                        if (totalHeight <= 0) return;

                        // In light mode the color is btnColor with btnTransparent as alpha. In
                        // dark mode it is darkColor as given, or, when that is empty, color with
                        // btnTransparent as alpha.
                        StyleConfig.Attribute attribute2 = animationAttribute;
                        String animationBgColor = !isDarkMode(button.getContext()) ?
                                withAlpha(attribute2.btnColor, attribute2.btnTransparent) :
                                (TextUtils.isEmpty(attribute2.darkColor) ? withAlpha(attribute2.color, attribute2.btnTransparent) : attribute2.darkColor);

                        if (!TextUtils.isEmpty(animationBgColor)) {
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, totalHeight);

                            valueAnimator.setDuration(animationAttribute.duration);
                            valueAnimator.setInterpolator(new LinearInterpolator());

                            // The masks keep red, green and blue in place, so each frame only
                            // swaps the alpha byte; a is the color's starting alpha from 0 to 255.
                            int color = Color.parseColor(animationBgColor);
                            int a = (color & 0xff000000) >>> 24;
                            int red = (color & 0x00ff0000);
                            int green = (color & 0x0000ff00);
                            int blue = (color & 0x000000ff);

                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int height = (int) animation.getAnimatedValue();
                                    float percent = animation.getAnimatedFraction();

                                    int alpha;
                                    // Alpha fades linearly to near 0 at 90% of the sweep, then
                                    // stays 0. Example: a = 255 at fraction 0.5 gives 255 × (1 −
                                    // 0.55) = 114.75, truncated to 114.
                                    if (percent <= 0.9) {
                                        alpha = (int) (a * (1 - percent * 1.1)) << 24;
                                    } else {
                                        alpha = 0;
                                    }

                                    int mColor = alpha | red | green | blue;
                                    shapeDrawable.setColor(mColor);
                                    // The drawable grows from 0 to the full height at the button's
                                    // layout width, while the corner radius is re-applied each
                                    // frame.
                                    shapeDrawable.setSize(layoutParams.width, height);
                                    shapeDrawable.setCornerRadius(attribute.borderRadius);
                                }
                            });

                            // start is the delay before the first sweep and duration the length of
                            // each sweep, both in milliseconds; the sweep repeats with no end.
                            valueAnimator.setStartDelay(animationAttribute.start);
                            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

                            valueAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The button ignores clicks during the first sweep.
                                    button.setClickable(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    button.setClickable(true);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                    // Clicks turn back on when the first sweep repeats, so only
                                    // the first sweep blocks them.
                                    button.setClickable(true);
                                }
                            });

                            valueAnimator.start();

                        }

                    }
                }
            });

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyButton exception", e);
        }
    }

    /**
     * Styles the adx flag. Margins go on its parent container, not on the text view, and the text
     * is the localized ad label followed by a multiplication sign.
     */
    private void modifyAdFlagView(StyleConfig.Attribute attribute, TextView textView, int mediaMarginLeft) {
        if (attribute == null || textView == null) {
            Logger2.error("AdRenderer", "Attribute or ImageView is null");
            return;
        }

        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) textView.getParent()).getLayoutParams();

            // A bottom location drops the vertical margins, like the ad-choices view.
            if (isBottomLocation(getAdxLocation())) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.topMargin = attribute.marginTop;
                layoutParams.bottomMargin = attribute.marginBottom;
            }

            layoutParams.leftMargin = attribute.marginLeft;
            // At the default location a zero right margin falls back to the media's left margin;
            // in the corner layers the configured value is used as is.
            if (getAdxLocation() == STYLE_DEFAULT) {
                layoutParams.rightMargin = attribute.marginRight != 0 ? attribute.marginRight : mediaMarginLeft;
            } else {
                layoutParams.rightMargin = attribute.marginRight;
            }

            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);

            textView.setText(textView.getContext().getString(R.string.ad_flag_text) + " " + '\u00D7');
            // Horizontal padding is a fixed 12 px; bottom padding is 1 dp converted to pixels.
            textView.setPadding(12, 0, 12, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, textView.getContext().getResources().getDisplayMetrics()));
            textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The flag is always clickable, so the dislike listener from setAdxClickListener can
            // fire whatever the config says.
            textView.setClickable(true);

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyImageView exception", e);
        }
    }

    /**
     * Fills the card background with the configured color and transparency, adds an optional
     * border, rounds the corners and pads the content inward.
     */
    private void modifyAdViewBackground(StyleConfig.Attribute attribute, View _view) {

        if (attribute == null || _view == null) {
            Logger2.error("AdRenderer", "Attribute or View is null");
            return;
        }

        try {
            // The current background is reused when it is a GradientDrawable; a null background
            // gets a new one, and any other type throws and is logged.
            GradientDrawable shapeDrawable = (GradientDrawable) _view.getBackground();
            if (shapeDrawable == null) {
                shapeDrawable = new GradientDrawable();
            }

            float alpha = attribute.transparent;

            // In dark mode a numeric string in darkTransparent replaces the transparency; a
            // non-numeric string throws NumberFormatException, and the catch stops the styling.
            if (isDarkMode(_view.getContext()) && !TextUtils.isEmpty(attribute.darkTransparent)) {
                alpha = Float.parseFloat(attribute.darkTransparent);
            }

            // The card fill is color with the transparency inserted as alpha.
            String colorHex = withAlpha(attribute.color, alpha);

            if (!TextUtils.isEmpty(colorHex)) {
                shapeDrawable.setColor(Color.parseColor(colorHex));
            }

            if (!TextUtils.isEmpty(attribute.borderColor)) {
                shapeDrawable.setStroke(attribute.borderThickness, Color.parseColor(attribute.borderColor));
            }

            shapeDrawable.setCornerRadius(attribute.radius);
            // Padding is 30% of the corner radius so content clears the rounded corners. Example:
            // radius 40 gives 12 px on every side.
            int padding = (int) (attribute.radius * 0.3);
            _view.setPadding(padding, padding, padding, padding);
            _view.setBackground(shapeDrawable);
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "modifyAdView exception", e);
        }
    }

    /**
     * Open-ad media sizing: the main view is shown at once, then a layout listener forces the card
     * to MATCH_PARENT with a fixed 1.91 width-to-height ratio until the width settles.
     */
    private void modifyOpenMediaView(CardView mediaView, View view1) {

        try {
            if (view1 == null) {
                Logger2.error("AdRenderer", "mainView is null");
                return;
            }

            view1.setVisibility(View.VISIBLE);

            if (mediaView == null) {
                Logger2.error("AdRenderer", "MediaView is null");
                return;
            }

            final View finalView = view1;
            final CardView finalMediaView = mediaView;

            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean layoutDone = false;
                private int remainingChecks = 10; // Limit checks to avoid infinite loop
                private int lastWidth;

                @Override
                public void onGlobalLayout() {

                    int maxWidth = finalMediaView.getMeasuredWidth();
                    // Passes before measurement are skipped, and they do not count toward the
                    // ten-pass limit.
                    if (maxWidth <= 0) return;

                    if (remainingChecks-- == 0) {
                        finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) finalMediaView.getLayoutParams();

                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int width = finalMediaView.getMeasuredWidth();
                    Logger2.debug("AdRenderer", "measureWidth = " + width);

                    // lastWidth starts at 0, so the listener stops on the second pass that reports
                    // the same nonzero width.
                    if (lastWidth == width) {
                        finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Stop checking if the width remains the same
                        layoutDone = true; // Mark layout as done
                    }

                    lastWidth = width;

                    // Example: width 1080 gives height (int) (1080 / 1.91) = 565.
                    layoutParams.height = (int) (width / 1.91f);

                    Logger2.debug("AdRenderer", "params.height = " + layoutParams.height);
                    Logger2.debug("AdRenderer", "params.width ========================== " + layoutParams.width);

                    finalMediaView.setCardElevation(0);
                    finalMediaView.setLayoutParams(layoutParams);


                    // Request a new layout pass once the width has settled
                    if (layoutDone) {
                        finalMediaView.post(new Runnable() {
                            @Override
                            public void run() {
                                finalView.requestLayout(); // Force a layout pass
                            }
                        });
                    }
                }
            };

            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        } catch (Exception e) {
            Logger2.exception("AdRenderer", "OpenAd modifyMediaView exception", e);
        }

    }

    /**
     * Returns the first direct child of the media card whose tag is the String "extraContentView",
     * or null. Nested views are not searched, and an exception is logged and gives null.
     */
    public View extraContentViewAdd(CardView mediaView) {
        if (mediaView == null) return null;
        try {
            for (int i = 0; i < mediaView.getChildCount(); i++) {
                View childView = mediaView.getChildAt(i);
                if (childView.getTag() instanceof String && "extraContentView".equals(childView.getTag())) {
                    return childView;
                }
            }
        } catch (Exception e) {
            Logger2.warn("AdRenderer", "extraContentViewAdd error", e);
        }
        return null;
    }

    /**
     * True only when the adx entry exists and has interaction set; a null map, a missing entry or
     * an exception give false.
     */
    private boolean isShowDialog() {

        try {

            if (mAttributes == null) return false;

            StyleConfig.Attribute attribute = mAttributes.get("adx");

            if (null != attribute) {
                return attribute.interaction;
            }
        } catch (Exception e) {
            Logger2.exception("AdRenderer", "IsShowDialog Exception", e);
        }
        return false;
    }

    /**
     * Inserts a two-digit hex alpha right after the leading "#", with alpha clamped to [0, 1].
     * Example: "#336699" at 0.5 gives (int) 127.5 = 127 = 7F, so "#7F336699". An empty input
     * returns null.
     */
    private String withAlpha(String originString, float alpha) {

        alpha = Math.max(Math.min(alpha, 1), 0);

        if (!TextUtils.isEmpty(originString)) {
            StringBuilder stringBuilder = new StringBuilder(originString);
            stringBuilder.insert("#".length(), String.format("%02X", (int) (255 * alpha)).toUpperCase());
            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * Appstore info counts as present when its text is non-empty or its intlTags flag is true.
     */
    private boolean hasAppstoreInfo() {
        Pair<String, Boolean> appstoreInfo = getAppstoreInfo();
        if (appstoreInfo != null) {
            return !TextUtils.isEmpty(appstoreInfo.first) || appstoreInfo.second;
        } else {
            return false;
        }
    }

    /**
     * A bottom corner counts as bottom only when appstore info exists. Without it, bottom corners
     * still align to the parent's bottom but skip the BELOW rule and keep their vertical margins.
     */
    private boolean isBottomLocation(int location) {
        return hasAppstoreInfo() && (STYLE_BOTTOM_RIGHT == location || STYLE_BOTTOM_LEFT == location);
    }

}
