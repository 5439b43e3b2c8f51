/*
 * Loads a native ad and shows it as a full-screen splash. The constructor builds a timeout timer.
 * load() starts that timer, installs an AdListener that turns native load, error, impression and
 * click callbacks into SplashAdListener calls and cancels the timeout on load or error, and then
 * requests the ad. show() inflates the splash layout, fills in the ad text and starts two bitmap
 * jobs: a blurred background with palette-based text colours, and a rounded icon. When the icon
 * job succeeds, it registers the click views, attaches the layout to the parent and starts the
 * count-down. The end of the count-down, whether reached, skipped or forced by a click, notifies
 * the CountDownListener and then onAdFinish. destroy() cancels both timers and drops both
 * listeners, which silences any later callbacks.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.holder.AdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.ViewCapture;
import androidx.palette.graphics.Palette;
import com.zeus.gmc.sdk.mobileads.columbus.internal.track.AdEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.BlurUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.ColorUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;

public class SplashAdRenderer extends NativeAd {

    private static final String TAG ="SplashAdRenderer";

    private Context context;

    private Button installButton;
    private TextView skipView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private MediaView mediaView;
    private LinearLayout ctaLayout;
    private LinearLayout contentLayout;

    private SplashAdListener adListener;

    private CountDownListener countDownListener;

    /**
     * Load timeout. It stays 5000 ms unless the constructor receives a value of at least 1500 ms.
     */
    private long timeoutMillis = 5000;
    /**
     * These values are read when the field initializer below builds the count-down, so every
     * instance counts down 5000 ms in 500 ms ticks.
     */
    private static long countDownMillis = 5000;
    private static long tickMillis = 500;

    private NativeAdInfo adInfo;
    private String tagId;
    private String skipText;

    private CountDownTimer totalTimer;
    /**
     * The count-down is built once per renderer and started only at the end of a successful
     * show(). Skip and click both end it early by calling cancel() and then onFinish().
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownMillis, tickMillis) {

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            // The label is updated only while a listener is attached. After destroy() clears it,
            // remaining ticks do nothing.
            if (adListener != null) {
                adListener.onAdTick(millisUntilFinished);
                // The +1 makes the label count down from 5 to 1 instead of 4 to 0. For example,
                // 3400 ms left gives 3400/1000 = 3, plus 1, so the skip text is followed by two
                // spaces and 4.
                skipView.setText(skipText + "  " + (millisUntilFinished / 1000 + 1));
            }
        }

        @Override
        public void onFinish() {
            // The host is told first, so the activity starts finishing before onAdFinish is
            // delivered.
            if (countDownListener != null) {
                countDownListener.onCountDownTimerFinish();
            }

            if (adListener != null) {
                adListener.onAdFinish();
            }
        }
    };

    /**
     * 计算高度  => 屏幕加title 加底部颜色块
     */
    private int computeImageHeight(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(url, options);

        float imgHeight = options.outHeight;
        float imgWidth = options.outWidth;

        float buildHeight = AndroidUtils.getScreenHeight(context) / 2.0f;
        float buildWidth = AndroidUtils.getScreenWidth(context);

        int imgTargetHeight;

        // Tall images that are also taller than the half-screen box are capped at half the screen
        // height. All others are scaled to full width. On a 1080x2340 screen the box is 1080x1170.
        // A 1000x2000 image (ratio 2) gets 1170, and a 1000x500 image (ratio 0.5) gets 540.
        if (imgHeight / imgWidth > 1 && imgHeight / imgWidth > buildHeight / buildWidth) {
            imgTargetHeight = (int) buildHeight;
        } else {
            imgTargetHeight = (int) ((imgHeight / imgWidth) * buildWidth);
        }

        int titleViewHeight = AndroidUtils.dp2px(this.context, 71);
        int bottomViewHeight = AndroidUtils.dp2px(this.context, 273);

        // Room left after reserving 71 dp above and 273 dp below. If the target height does not
        // fit, the result is that room minus a further 100 dp.
        int maxHeight = AndroidUtils.getScreenHeight(context) - titleViewHeight - bottomViewHeight;

        if (maxHeight > imgTargetHeight) {
            return imgTargetHeight;
        } else {
            return maxHeight - AndroidUtils.dp2px(this.context, 100);
        }
    }

    /**
     * 失败
     * @param err
     */
    private void notifyError(final SplashAdError err) {
        // Errors are dropped silently once destroy() has cleared the listener.
        if (adListener != null) {
            adListener.onAdError(err);
        }
    }

    private void generatePalette(Bitmap bitmap) {
        final Palette.Builder builder = new Palette.Builder(bitmap);
        // Limiting the palette to one colour leaves at most one swatch. If the list is empty,
        // get(0) throws and the catch applies the default colours.
        builder.maximumColorCount(1);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                try {
                    Palette.Swatch swatch = palette.getSwatches().get(0);

                    if (swatch == null) {
                        MLog.e(TAG, "swatch为空");
                        applyDefaultColors();
                        return;
                    }

                    // The blurred background set just before stays in place in both branches. Only
                    // the text colours react to its single swatch.
                    boolean isDarkColor = ColorUtils.isDarkColor(swatch.getRgb());

                    // When the swatch is reported as dark, the text switches to white and
                    // translucent white. Otherwise the layout's own colors stay.
                    if (isDarkColor) {
                        titleView.setTextColor(Color.WHITE);
                        descView.setTextColor(0x82FFFFFF);
                    }

                } catch (Exception e) {
                    applyDefaultColors();
                    MLog.e(TAG, "onGenerated(Palette palette)", e);
                }
            }
        });
    }

    private void applyDefaultColors() {
        // This also replaces the blurred background with plain white, so the black text stays
        // readable.
        contentLayout.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(Color.BLACK);
        descView.setTextColor(0x82000000);
    }

    private void createSloganView(Context context, View rootView) {
        // Any missing view or app-info lookup failure is only logged, so the splash still shows
        // without the slogan parts.
        try {
            ImageView appIconView = rootView.findViewById(R.id.splash_slogan_icon);

            Drawable drawable = AndroidUtils.getAppIcon(context, context.getPackageName());

            appIconView.setImageDrawable(drawable);

            TextView appTitileView = rootView.findViewById(R.id.app_name);
            appTitileView.setText(AndroidUtils.getApplicationName(context, context.getPackageName()));
            // Caps the app name at half the screen width minus 85.5 dp. On a 1080 px screen at
            // density 3, that is 540 px minus about 256 px.
            appTitileView.setMaxWidth(AndroidUtils.getScreenWidth(this.context)
                    / 2 - AndroidUtils.dp2px(this.context, 85.5f));

            skipView = rootView.findViewById(R.id.skip);
            // Attached here, after the views are registered for interaction. A tap on skip ends
            // the count-down at once through onFinish().
            skipView.setOnClickListener(skipClickListener);
        } catch (Exception e) {
            MLog.e(TAG, "createSloganView exception", e);
        }
    }

    private void trackEvent(final AnalyticsInfo analyticsInfo, final AdEvent event) {
        // Tracking runs on the shared executor, so the network work stays off the caller's thread.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo info = analyticsInfo;
                if (info == null) {
                    info = new AnalyticsInfo();
                }
                info.adEvent = event.getAdEvent();

                // Event types 8 and 9 carry the tag id given to the constructor. Every other type
                // asks the base class through getAdTagId().
                if (event.type == 8 || event.type == 9) {
                    info.mTagId = tagId;
                } else {
                    info.mTagId = getAdTagId();
                }

                info.installPackage = AndroidUtils.getInstallerPackage(context);
                info.configKey = SdkConfig.USE_STAGING ?
                        "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";

                // Ad extras and the creative type are attached only when an ad has been loaded and
                // the event is not type 8.
                if (adInfo != null && 8 != event.type) {
                    info.ex = adInfo.getExtra();
                    info.creativeType = StringHelper.toStringValue(0);
                }

                boolean success = TrackUtils.trackAction(context, info); //请求打点

                if (success) {
                    MLog.i(TAG, "Track success: " + event.getAdEvent());
                }
            }
        });
    }


    /**
     * Pairs the event type with the current ad info, which may still be null before a load
     * completes.
     */
    private AdEvent createEvent(int type) {
        return new AdEvent(type, adInfo);
    }

    @Keep
    public SplashAdRenderer(Context context, String tagId, SplashAdListener listener, long timeoutMillis) {
        super(context, tagId);
        isSplash = true;
        this.context = context;
        this.adListener = listener;

        // 超时时间不少于 1500ms，否则使用默认值
        if (timeoutMillis >= 1500) {
            this.timeoutMillis = timeoutMillis;
        }

        skipText = context.getResources().getString(R.string.columbus_skip_ad);

        // Built with the timeout already resolved. If neither load callback cancels it first, it
        // reports TIMEOUT_ERROR when it ends.
        totalTimer = new CountDownTimer(this.timeoutMillis, tickMillis) {

            @Override
            public void onTick(long millisUntilFinished) {
                MLog.i(TAG, "mCountTotalTimer" + millisUntilFinished + "ms");
            }

            @Override
            public void onFinish() {
                notifyError(SplashAdError.TIMEOUT_ERROR);
            }
        };
    }

    @Override
    @Keep
    public void destroy() {
        super.destroy();
        // Cancelling both timers before clearing the listeners keeps a late tick or finish from
        // reaching a closed screen.
        countDownTimer.cancel();
        if (totalTimer != null) {
            totalTimer.cancel();
        }
        countDownListener = null;
        adListener = null;
    }

    @Keep
    public void load() {

        // The timeout starts before the request, so it covers the whole load. The load and error
        // callbacks below cancel it.
        if (totalTimer != null) {
            totalTimer.start();
        }
        unregisterView();

        setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                MLog.i(TAG, "onAdLoaded");
                // reportLoaded runs only when a splash listener is attached.
                if (adListener != null) {
                    adListener.onAdLoaded();
                    AdHolder.reportLoaded(SplashAdRenderer.this);
                }

                if (totalTimer != null) {
                    totalTimer.cancel();
                }
            }

            @Override
            public void onAdError(NativeAdError error) {
                MLog.i(TAG, "onAdError: " + error.getErrorMessage());

                if (adListener != null) {
                    adListener.onAdError(new SplashAdError(error.getErrorCode(), error.getErrorMessage()));
                }

                if (totalTimer != null) {
                    totalTimer.cancel();
                }
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                if (adListener != null) {
                    adListener.onLoggingImpression();
                }
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                // A click ends the splash immediately. onFinish() runs on this thread, so the host
                // closes and onAdFinish follows right after onAdClicked.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        });

        loadAd();
    }

    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == countDownTimer) {
                return;
            }

            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    };

    /**
     * 展示广告
     * @param parentView
     * @param countDownListener
     */
    @Keep
    public void show(final ViewGroup parentView, CountDownListener countDownListener) {
        // Neither an unloaded ad nor an expired one triggers an error callback. show() simply
        // returns and leaves the parent untouched.
        if (!isAdLoaded()) {
            MLog.d(TAG, "--- Ad not load !");
            return;
        }
        try {
            unregisterView();

            if (hasExpired()) {
                MLog.d(TAG, "---- AD has expired ! ");
                return;
            }

            // Stored before any view work, so a later count-down end can reach the host even if a
            // view step fails.
            this.countDownListener = countDownListener;

            final ViewGroup rootView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.columbus_splash_layout, null, false);

            contentLayout = rootView.findViewById(R.id.ll_content);
            mediaView = rootView.findViewById(R.id.iv_video_img);
            iconView = rootView.findViewById(R.id.iv_app_icon);
            titleView = rootView.findViewById(R.id.tv_app_title);
            descView = rootView.findViewById(R.id.tv_app_desc);
            ctaLayout = rootView.findViewById(R.id.ll_cta);

            installButton = rootView.findViewById(R.id.btn_install_end);
            skipView = rootView.findViewById(R.id.skip);
            ImageView arrowView = rootView.findViewById(R.id.iv_arrow);

            // For right-to-left layouts the arrow is flipped and given a 5 dp right margin instead
            // of its default.
            if (AndroidUtils.isRTL(context)) {
                arrowView.setRotation(180);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                layoutParams.setMargins(0, 0, AndroidUtils.dp2px(context, 5), 0);
                arrowView.setLayoutParams(layoutParams);
            }

            titleView.setText(getAdTitle());
            descView.setText(getAdBody());
            installButton.setText(getAdCallToAction());

            ctaLayout.setTag(101);
            installButton.setTag(101);

            mediaView.setNativeAd(this);
            // 模糊
            new BitmapLoader<Bitmap>(new BitmapLoader.Source<Bitmap>() {
                @Override
                public Bitmap load() {
                    return ViewCapture.capture(ctaLayout, Bitmap.Config.RGB_565);
                }
            }).into(new BitmapLoader.Callback<Bitmap>() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    Bitmap bt = BlurUtils.blur(context, bitmap, 25, 0.05f);
                    if (bt != null) {
                        contentLayout.setBackground(new BitmapDrawable(context.getResources(), bt));
                        generatePalette(bt);
                    }
                }

                @Override
                public void onFailed() {
                    // A failure here reports VIEW_ERROR but does not stop the icon job, so the
                    // splash can still be attached.
                    notifyError(SplashAdError.VIEW_ERROR);
                }
            }).execute();

            // 调整icon大小
            new BitmapLoader<Bitmap>(new BitmapLoader.Source<Bitmap>() {
                @Override
                public Bitmap load() {
                    // Second job: captures the install button and passes 60 dp, 60 dp, 10 dp and 0
                    // to roundCorners to make the icon bitmap.
                    Bitmap cta2Bitmap = ViewCapture.capture(installButton, Bitmap.Config.RGB_565);
                    return BlurUtils.roundCorners(cta2Bitmap, AndroidUtils.dp2px(context, 60),
                            AndroidUtils.dp2px(context, 60),
                            AndroidUtils.dp2px(context, 10), 0);
                }
            }).into(new BitmapLoader.Callback<Bitmap>() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    MLog.d(TAG, "onViewLoaded");
                    if (bitmap != null && !bitmap.isRecycled()) {
                        iconView.setImageBitmap(bitmap);
                    }

                    // These six views are passed to registerViewForInteraction, and a click on any
                    // of them reaches onAdClicked above.
                    ArrayList<View> clickViews = new ArrayList<>();
                    clickViews.add(mediaView);
                    clickViews.add(iconView);
                    clickViews.add(installButton);
                    clickViews.add(ctaLayout);
                    clickViews.add(descView);
                    clickViews.add(titleView);
                    registerViewForInteraction(rootView, clickViews);

                    createSloganView(context, rootView);

                    // The parent is cleared first, so it holds only this splash layout.
                    parentView.removeAllViews();
                    parentView.addView(rootView);

                    // The count-down starts only on this success path, after the layout is
                    // attached, so the full 5000 ms runs while the ad is visible. On failure only
                    // VIEW_ERROR is sent.
                    countDownTimer.start();
                }

                @Override
                public void onFailed() {
                    MLog.d(TAG, "onViewError");
                    notifyError(SplashAdError.VIEW_ERROR);
                }
            }).execute();
        } catch (Exception e) {
            // Any exception during view setup, including a missing view, is reported as
            // VIEW_ERROR.
            notifyError(SplashAdError.VIEW_ERROR);
        }
    }

    /**
     * Called from the count-down's onFinish, which runs when the time is up, on skip and on ad
     * click.
     */
    public interface CountDownListener {
        void onCountDownTimerFinish();
    }
}
