/*
 * A LinearLayout card that inflates its own layout, handles clicks on its covers, titles, action
 * button and refresh icon itself, and forwards each click with a position label to an
 * OnCardClickListener. Content arrives by two paths: showPlaceholder fills the wide widget cover
 * with a default image and placeholder texts, while updateContent redraws colours and loads a
 * widget or maml preview chosen by the target type of cardInfo. The fields placeholderShown,
 * cardInfo, uiMode and canPlayGif are state shared across these methods. onConfigurationChanged
 * reruns updateContent when the night-mode bits change, and the attach and detach hooks stop or
 * start GIF cover animations.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import app.util4.GifReadyListener;
import app.util4.Logger2;
import com.mi.globalminusscreen.utils.LogUtils;
import app.json.CardManager;
import app.assistant.AssistStateManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.ImageUtil;

public class RcmdCardView extends LinearLayout implements View.OnClickListener {
    public final TextView titleView;
    public final View contentContainer;
    public final RelativeLayout coverContainer;

    public final RelativeLayout infoContainer;
    public final TextView actionButton;
    public final ImageView refreshIv;

    public final ImageView widgetCoverIv;
    public final ImageView mamlCoverIv;
    public final TextView mainTitleView;
    public final TextView subtitleView;
    public OnCardClickListener cardClickListener;
    /**
     * A public field set by callers. While it is null, updateContent returns early unless the
     * placeholder is shown, and onCardClick receives null.
     */
    public CardInfo cardInfo;

    // 当前配置的夜间模式位
    public int uiMode;
    public final int coverRadius;

    /**
     * Works as a one-shot grant: updateGifPlayback starts a stopped GIF only while this is true
     * and then clears it, so each true value allows a single start.
     */
    public boolean canPlayGif = false;

    /**
     * For each click, onClick calls exactly one of onRefreshClick, onPlaceholderClick or
     * onCardClick.
     */
    public interface OnCardClickListener {
        /**
         * 点击推荐卡片回调
         * @param v 视图
         * @param cardInfo 卡片信息
         * @param clickIndex 位置
         */
        void onCardClick(View v, CardInfo cardInfo, String clickIndex);

        void onCardShown(CardInfo cardInfo);

        /**
         * 点击刷新按钮
         * @param v 视图
         */
        void onRefreshClick(View v);

        /**
         * 占位卡片被点击
         * @param v 视图
         * @param clickIndex 位置
         */
        void onPlaceholderClick(View v, String clickIndex);

        /**
         * An ad card was clicked.
         */
        void onClickAdView(CardInfo cardInfo);
    }

    public RcmdCardView(Context context) {
        this(context, null);
    }

    public RcmdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must run before the findViewById calls because the child views come from the layout
     * attached to this view. uiMode keeps only the night-mode bits, so later comparisons ignore
     * every other configuration bit.
     */
    public RcmdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_card_view_rcmd, this);

        MethodRecorder.i(13345);
        this.titleView = findViewById(R.id.csj_card_title);
        this.contentContainer = findViewById(R.id.pa_content_layout);
        this.coverContainer = findViewById(R.id.miuix_appcompat_action_mode_title);
        this.infoContainer = findViewById(R.id.info_layout);
        this.widgetCoverIv = findViewById(R.id.widget_cover_iv);
        this.mamlCoverIv = findViewById(R.id.maml_cover_iv);
        this.mainTitleView = findViewById(R.id.tv_main_title);
        this.subtitleView = findViewById(R.id.tv_desc);
        this.refreshIv = findViewById(R.id.card_refresh_iv);

        contentContainer.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        mainTitleView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        widgetCoverIv.setOnClickListener(this);
        mamlCoverIv.setOnClickListener(this);
        this.actionButton = findViewById(R.id.tv_action);
        actionButton.setOnClickListener(this);
        MethodRecorder.o(13345);

        this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.coverRadius = getResources().getDimensionPixelSize(R.dimen.common_widget_radius);
    }

    /**
     * Does nothing when no placeholder view exists. It clears the reference after removal, so a
     * second call is a no-op.
     */
    public final void removePlaceholder() {
        MethodRecorder.i(13347);
        if (this.placeholderView != null) {
            this.coverContainer.removeView(this.placeholderView);
            this.placeholderView = null;
        }
        MethodRecorder.o(13347);
    }

    /**
     * When onlyStop is true, every cover holding a GifDrawable is stopped; when false, each is
     * offered a start through updateGifPlayback. Covers holding other drawables are skipped. For
     * example, with both covers holding stopped GIFs, canPlayGif true and onlyStop false, the
     * widget cover is handled first and starts, which clears canPlayGif, so the maml cover stays
     * stopped.
     */
    public final void resetGifDrawables(boolean onlyStop) {
        MethodRecorder.i(13359);
        if ((this.widgetCoverIv != null && this.widgetCoverIv.getDrawable() instanceof GifDrawable)
                || (this.mamlCoverIv != null && this.mamlCoverIv.getDrawable() instanceof GifDrawable)) {
            if (this.widgetCoverIv != null && this.widgetCoverIv.getDrawable() instanceof GifDrawable) {
                updateGifPlayback(onlyStop, (GifDrawable) this.widgetCoverIv.getDrawable());
            }
            if (this.mamlCoverIv != null && this.mamlCoverIv.getDrawable() instanceof GifDrawable) {
                updateGifPlayback(onlyStop, (GifDrawable) this.mamlCoverIv.getDrawable());
            }
            Logger2.debug("Rcmd-CardView", "resetAllGifDrawable: " + onlyStop + ", canPlay = " + this.canPlayGif);
            MethodRecorder.o(13359);
            return;
        }
        MethodRecorder.o(13359);
    }

    public boolean placeholderShown = false;
    public View placeholderView;

    /**
     * placeholderShown is set first so that onClick and updateContent treat the card as a
     * placeholder from then on. Any old placeholder view is removed, the widget cover is given the
     * wide dp_330 by dp_152 size and shown, and the maml cover is hidden.
     */
    public final void showPlaceholder() {
        MethodRecorder.i(13342);
        this.placeholderShown = true;
        removePlaceholder();
        ViewGroup.LayoutParams layoutParams = this.widgetCoverIv.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_330);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_152);
        widgetCoverIv.setLayoutParams(layoutParams);
        widgetCoverIv.setVisibility(VISIBLE);
        mamlCoverIv.setVisibility(GONE);
        Glide.with(widgetCoverIv).load(R.drawable.rcmd_widget_cover_default)
                .transform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.common_widget_radius))).into(widgetCoverIv);
        widgetCoverIv.setContentDescription(getContext().getString(R.string.rcmd_card_placeholder_cover));

        infoContainer.setVisibility(VISIBLE);

        if (this.subtitleView != null) {
            this.subtitleView.setText(R.string.rcmd_card_placeholder_subtitle);
        }
        if (this.mainTitleView != null) {
            this.mainTitleView.setText(R.string.rcmd_card_placeholder_title);
        }
        if (this.actionButton != null) {
            this.actionButton.setText(R.string.rcmd_card_placeholder_action);
        }

        MethodRecorder.o(13342);
    }

    /**
     * When onlyStop is true, the drawable is stopped unconditionally. Otherwise a running GIF is
     * left alone, and a stopped one starts only while canPlayGif is true; the flag is then reset,
     * so the next stopped GIF waits for another grant.
     */
    public final void updateGifPlayback(boolean onlyStop, GifDrawable drawable) {
        MethodRecorder.i(13360);
        if (onlyStop) {
            drawable.stop();
        } else  if (!drawable.isRunning()) {
            if (this.canPlayGif) {
                drawable.start();
                this.canPlayGif = false;
            }
        }
        MethodRecorder.o(13360);
    }

    /**
     * The title turns white when AnalyticsTracker reports it is initialized, and otherwise takes
     * the rcmd_card_title colour resolved with no theme.
     */
    public final void updateTextColor() {
        TextView tv = this.titleView;
        com.miui.ixnefen.block.core.MethodRecorder.i(13351);
        if (AnalyticsTracker.getInstance().isInitialized()) {
            tv.setTextColor(Color.WHITE);
        } else {
            Resources resources = getResources();
            tv.setTextColor(resources.getColor(R.color.rcmd_card_title, null));
        }
        MethodRecorder.o(13351);
    }

    /**
     * Reapplies backgrounds and text colours from resources so they follow the current night mode,
     * then picks the cover. The placeholder is checked first. Next, the method returns early when
     * cardInfo or its card is missing, which also skips updateTextColor. Otherwise target type 2
     * loads a widget cover, type 3 loads a maml cover, and any other type only refreshes the title
     * colour.
     */
    public final void updateContent() {
        MethodRecorder.i(13350);
        this.contentContainer.setBackground(getContext().getDrawable(R.drawable.rcmd_card_content_bg));
        if (this.coverContainer != null) {
            this.coverContainer.setBackground(getContext().getDrawable(R.drawable.rcmd_card_cover_bg));
        }
        if (this.placeholderView != null) {
            this.placeholderView.setBackground(getContext().getDrawable(R.drawable.rcmd_card_cover_bg));
        }

        if (this.mainTitleView != null) {
            mainTitleView.setTextColor(getContext().getColor(R.color.rcmd_card_title));
        }
        if (this.subtitleView != null) {
            subtitleView.setTextColor(getContext().getColor(R.color.pa_recommend_content_desc_color));
        }

        if (this.placeholderShown) {
            Glide.with(widgetCoverIv).load(R.drawable.rcmd_widget_cover_default)
                    .transform(new RoundedCorners(this.coverRadius)).into(widgetCoverIv);
            widgetCoverIv.setContentDescription(getContext().getString(R.string.rcmd_card_placeholder_cover));
        } else if (this.cardInfo == null || this.cardInfo.getCard() == null) {
            MethodRecorder.o(13350);
            return;
        } else {
            if (this.cardInfo.getTargetType() == 2) {
                Card.WidgetLan widgetLan = this.cardInfo.getCard().getWidgetLan();
                if (widgetLan != null) {
                    int style = this.cardInfo.getCard().getStyle();
                    Context context = getContext();
                    ImageView imageView = this.widgetCoverIv;
                    MethodRecorder.i(13353);
                    // Style 1 gives the square dp_132 cover; every other style gets the wide
                    // dp_330 by dp_152 size.
                    if (style == 1) {
                        Logger2.debug("Rcmd-CardView", "is 2x2 widget cover iv");
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_132);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_132);
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        Logger2.debug("Rcmd-CardView", "is 4x2 widget cover iv");
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_330);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_152);
                        imageView.setLayoutParams(layoutParams);
                    }
                    MethodRecorder.o(13353);
                    // The dark or light URL is picked on each call, which is why a night-mode
                    // change needs this method to run again.
                    String localModeUrl = DeviceUtils2.isDarkMode(getContext()) ?
                            widgetLan.getDarkModelUrl() : widgetLan.getLightModelUrl();
                    MethodRecorder.i(15954);
                    // Low-level devices load the cover as a still bitmap, so no GIF animation
                    // plays. Other devices attach GifReadyListener to the request.
                    if (DeviceUtils2.isLowLevel) {
                        Glide.with(widgetCoverIv).asBitmap().load(localModeUrl)
                                .transform(new RoundedCorners(this.coverRadius)).into(widgetCoverIv);
                    } else {
                        Glide.with(widgetCoverIv).load(localModeUrl)
                                .transform(new RoundedCorners(this.coverRadius))
                                .listener(new GifReadyListener(widgetCoverIv)).into(widgetCoverIv);
                    }
                    MethodRecorder.o(15954);
                    // Falls back to the app name when the global name is null or empty. For
                    // example, an empty global name with the app name "Clock" gives the add-action
                    // string followed by "Clock".
                    this.widgetCoverIv.setContentDescription(getContext().getString(R.string.shortcuts_action_add) +
                            (TextUtils.isEmpty(widgetLan.getGlobalName()) ?
                                    widgetLan.getGlobalAppName() : widgetLan.getGlobalName()));
                }
            } else if (this.cardInfo.getTargetType() == 3) {
                Card card = this.cardInfo.getCard();
                if (card != null) {
                    int style = card.getStyle();
                    Context context = getContext();
                    ImageView imageView = this.mamlCoverIv;
                    MethodRecorder.i(13352);
                    // Style 1 gives the square dp_132 cover, style 6 the dp_135 by dp_50 strip,
                    // and any other style the wide dp_330 by dp_152 size.
                    if (style == 1) {
                        Logger2.debug("Rcmd-CardView", "is 2x2 maml cover iv");
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_132);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_132);
                        imageView.setLayoutParams(layoutParams);
                    } else if (style == 6) {
                        Logger2.debug("Rcmd-CardView", "is 2x1 maml cover iv");
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_135);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        Logger2.debug("Rcmd-CardView", "is 4x2 maml cover iv");
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_330);
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_152);
                        imageView.setLayoutParams(layoutParams);
                    }
                    MethodRecorder.o(13352);
                    String previewUrl = DeviceUtils2.isDarkMode(getContext()) ?
                            card.getDarkPreviewUrl() : card.getLightPreviewUrl();
                    LogUtils.logConcat("loading img , url = ", previewUrl, "Rcmd-CardView");
                    ImageView imageView2 = this.mamlCoverIv;
                    int placeHolder = getPlaceHolder(card.getStyle());
                    int errorHolder = getStyle(card.getStyle());
                    ImageUtil.loadWithRadius(previewUrl, imageView2, this.coverRadius, placeHolder, errorHolder);
                    ImageView imageView3 = this.mamlCoverIv;
                    imageView3.setContentDescription(getContext().getString(R.string.shortcuts_action_add) + card.getName());
                }
            }
        }
        updateTextColor();
        MethodRecorder.o(13350);
    }

    private static int getPlaceHolder(int style) {
        MethodRecorder.i(13354);
        if (style == 1) {
            MethodRecorder.o(13354);
            return R.drawable.widget_loading_view_art_0ab9;
        } else if (style != 6) {
            MethodRecorder.o(13354);
            return R.drawable.widget_loading_view_art_0aba;
        } else {
            MethodRecorder.o(13354);
            return R.drawable.widget_loading_view_art_0ab9;
        }
    }

    /**
     * Gives the same result as getPlaceHolder for every style: 1 and 6 map to
     * widget_loading_view_art_0ab9, and all other styles reach the final return of
     * widget_loading_view_art_0aba. updateContent uses it as the error drawable.
     */
    private static int getStyle(int style) {
        MethodRecorder.i(13354);
        if (style == 1) {
            MethodRecorder.o(13354);
            return R.drawable.widget_loading_view_art_0ab9;
        } else if (style != 6) {
            MethodRecorder.o(13354);
        } else {
            MethodRecorder.o(13354);
            return R.drawable.widget_loading_view_art_0ab9;
        }
        return R.drawable.widget_loading_view_art_0aba;
    }

    /**
     * Prefers the widget cover, then the maml cover. INVISIBLE counts as not gone, so null is
     * returned only when both covers are GONE.
     */
    public ImageView getCoverIv() {
        MethodRecorder.i(13361);
        if (this.widgetCoverIv.getVisibility() != GONE) {
            ImageView imageView = this.widgetCoverIv;
            MethodRecorder.o(13361);
            return imageView;
        } else if (this.mamlCoverIv.getVisibility() != GONE) {
            ImageView imageView2 = this.mamlCoverIv;
            MethodRecorder.o(13361);
            return imageView2;
        } else {
            MethodRecorder.o(13361);
            return null;
        }
    }

    /**
     * Stops GIF covers on attach when AssistStateManager reports that it is not enabled; otherwise
     * they may start, subject to canPlayGif.
     */
    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(13357);
        super.onAttachedToWindow();
        AssistStateManager.getInstance();
        resetGifDrawables(!AssistStateManager.getInstance().isEnabled());
        MethodRecorder.o(13357);
    }

    /**
     * Covers map to "img", the action button to "btn", the titles to "maintitle" and "subtitle",
     * and refresh to "refresh"; anything else, such as the content container, maps to "blank".
     * Refresh goes to onRefreshClick even while the placeholder shows. Other clicks go to
     * onPlaceholderClick while placeholderShown is true, and to onCardClick otherwise.
     */
    @Override
    public final void onClick(View v) {
        com.miui.ixnefen.record.EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(13348);
        int id = v.getId();
        String clickPosition = "img";
        if (id == R.id.widget_cover_iv) {
            clickPosition = "img";
        } else if (id == R.id.maml_cover_iv) {
            clickPosition = "img";
        } else if (id == R.id.tv_action) {
            clickPosition = "btn";
        } else if (id == R.id.tv_main_title) {
            clickPosition = "maintitle";
        } else if (id == R.id.tv_desc) {
            clickPosition = "subtitle";
        } else if (id == R.id.card_refresh_iv) {
            clickPosition = "refresh";
        } else {
            clickPosition = "blank";
        }
        if (this.cardClickListener != null) {
            if (clickPosition.equals("refresh")) {
                this.cardClickListener.onRefreshClick(v);
            } else if (this.placeholderShown) {
                this.cardClickListener.onPlaceholderClick(v, clickPosition);
            } else {
                this.cardClickListener.onCardClick(v, this.cardInfo, clickPosition);
            }
        }
        MethodRecorder.o(13348);
    }

    /**
     * Only the night-mode bits are compared, so changes such as font scale leave the card alone.
     * Going from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES, for example, stores the new bits and
     * reruns updateContent.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(13349);
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (this.uiMode != uiMode) {
            this.uiMode = uiMode;
            updateContent();
        }
        MethodRecorder.o(13349);
    }

    /**
     * Stops any GIF covers when the view leaves the window, so no animation keeps running while
     * the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(13358);
        super.onDetachedFromWindow();
        resetGifDrawables(true);
        MethodRecorder.o(13358);
    }

    /**
     * Replaces any earlier listener; passing null makes clicks dispatch nothing.
     */
    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        MethodRecorder.i(13344);
        this.cardClickListener = onCardClickListener;
        MethodRecorder.o(13344);
    }
}
