/*
 * Shows a native ad's media inside a RelativeLayout and reports how loading went. setNativeAd is
 * the entry point: a video ad gets this view handed to it, and an image ad starts the image path.
 * On that path, showLoading puts an animated placeholder on screen. downloadImage then fetches the
 * bitmap on a background executor, from the local cache or from the network. It builds a blurred
 * background and an ImageView, wraps RTA ads in a sized frame, and hands the result to showView.
 * Every change to the view tree is posted to the UI handler, while nativeAd, bitmapLoadListener
 * and loadStartTime are read from the worker threads too.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdImageCache;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.AdEventCode;
import com.zeus.gmc.sdk.mobileads.columbus.internal.image.LoadedImage;
import com.zeus.gmc.sdk.mobileads.columbus.internal.listener.BitmapLoadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.NativeImageLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.BitmapBlurrer;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

public class MediaView extends RelativeLayout {

    private static final String LOG_TAG = "Columbus-MediaView";

    private NativeAd nativeAd;

    private ImageView imageView;

    private int defaultImageResId;

    private int errorImageResId;

    private BitmapDrawable bitmapDrawable;

    /**
     * Wall-clock time in milliseconds when the loading placeholder was requested. trackError uses
     * it to compute load_time, and it is reset to 0 once that report is sent.
     */
    private long loadStartTime;

    /**
     * Called from the download worker thread, not the UI thread, with the blurred copy of the
     * loaded image. It can be null when blurring produced nothing.
     */
    private BitmapLoadListener bitmapLoadListener;

    public MediaView(@NonNull Context context) {
        this(context, null);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @RequiresApi
    public MediaView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public void setDefaultImageResId(int resId) {
        this.defaultImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    /**
     * Must be set before setNativeAd, because the download task reads this field when the image
     * arrives.
     */
    public void setBitmapLoadListener(BitmapLoadListener listener) {
        this.bitmapLoadListener = listener;
    }

    /**
     * Replaces whatever is showing, whether the placeholder or an image, with a static error
     * graphic. It is posted to the UI handler because it is called from the download worker.
     */
    private void showErrorView() {
        GlobalHolder.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                View loadingView = LayoutInflater.from(getMediaContext()).inflate(R.layout.columbus_image_loading_layout, null);
                ImageView imageView = loadingView.findViewById(R.id.columbus_iv_loading);
                // Picks the error drawable and a flat background colour to match the current dark
                // or light mode.
                if (AndroidUtils.isDark(getMediaContext())) {
                    imageView.setImageResource(R.drawable.columbus_loading_err_2);
                    loadingView.setBackgroundColor(0xff242424);
                } else {
                    imageView.setImageResource(R.drawable.columbus_loading_err);
                    loadingView.setBackgroundColor(0xffe8ecef);
                }
                loadingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                removeAllViews();
                addView(loadingView);
            }
        });
    }

    /**
     * The timestamp is taken on the calling thread before posting, so the load time also covers
     * the wait in the UI queue.
     */
    private void showLoading() {
        loadStartTime = System.currentTimeMillis();
        GlobalHolder.getUIHandler().post(new LoggingRunnable(LOG_TAG, "showLoadingImage") {
            @Override
            public void execute() {
                View rootView = LayoutInflater.from(getMediaContext()).inflate(R.layout.columbus_image_loading_layout, null);
                ImageView imageView = rootView.findViewById(R.id.columbus_iv_loading);
                ValueAnimator objectAnimator;
                if (AndroidUtils.isDark(getMediaContext())) {
                    imageView.setImageResource(R.drawable.columbus_image_loading_2);
                    // The placeholder's background pulses between two shades. The ArgbEvaluator
                    // set below makes the animation blend the integer values as colours instead of
                    // as plain numbers.
                    objectAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", 0xff242424, 0xff141415);
                } else {
                    imageView.setImageResource(R.drawable.columbus_image_loading);
                    objectAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", 0xffe8ecef, 0xfff5f7f8);
                }
                rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                objectAnimator.setDuration(500);
                objectAnimator.setEvaluator(new ArgbEvaluator());
                // The animation runs forever, alternating direction every 500 ms, until the view
                // is detached.
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                objectAnimator.start();
                removeAllViews();
                addView(rootView);
                // Stops the endless animator when this view leaves the window, then unregisters
                // itself. Without this the animator would keep running after the view is gone. A
                // new listener is added on each showLoading call.
                addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        objectAnimator.cancel();
                        objectAnimator.removeAllUpdateListeners();
                        removeOnAttachStateChangeListener(this);
                    }
                });
            }
        });
    }

    /**
     * Runs on TaskExecutor.executor so decoding and blurring stay off the UI thread. Every outcome
     * ends in either showErrorView or showView, and each one is reported through trackError.
     */
    private void downloadImage() {
        TaskExecutor.executor.execute(new LoggingRunnable(LOG_TAG, "download image") {
            @Override
            public void execute() throws Exception {
                try {
                    String imageUrl = nativeAd.getAdCoverImageUrl();
                    String cachePath = nativeAd.getImagePath();

                    // The view's tag decides which asset is shown: the icon URL and icon cache
                    // path for the ad icon, or the cover image otherwise.
                    if (MediaView.this.getTag() == NativeAd.NativeComponentTag.AD_ICON) {
                        imageUrl = nativeAd.getAdIconUrl();
                        cachePath = nativeAd.getIconPath();
                    }

                    // resource type: 2 for the ad icon, 1 for the main image
                    LoadedImage loadedImage = loadImage(imageUrl, cachePath, MediaView.this.getTag() == NativeAd.NativeComponentTag.AD_ICON ? 2 : 1);
                    // A missing result or a missing bitmap both count as a failed download,
                    // reported with error code 1.
                    if (loadedImage == null || loadedImage.getBitmap() == null) {
                        trackError("native image download failed", 1);
                        showErrorView();
                    } else {
                        // The blurred copy is used only as a backdrop and for the listener. The
                        // sharp original bitmap is still what the ImageView displays.
                        Bitmap bitmap = BitmapBlurrer.blur(getMediaContext(), loadedImage.getBitmap(), 15, 0.125F);
                        if (bitmapLoadListener != null) {
                            bitmapLoadListener.onBitmapLoaded(bitmap);
                        }
                        BitmapDrawable background = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
                        View imageView = createImageView(loadedImage, background);

                        // RTA ads are placed in a container that sizes the image to its aspect
                        // ratio and gives it a framed background.
                        if (nativeAd.isRtaTypeAd()) {
                            imageView = wrapRtaView(imageView, background, loadedImage.getBitmap());
                        }

                        showView(imageView);
                    }
                } catch (Exception e) {
                    MLog.e(LOG_TAG, "download native image exception: ", e);
                    showErrorView();
                    trackError(e.getMessage(), 1);
                }
            }
        });
    }

    private void prepareVideoAd() {
    }

    /**
     * A null ad throws right away. On a lite device a video ad is stored but nothing is shown.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            throw new NullPointerException("ad is null");
        }
        this.nativeAd = nativeAd;
        if (nativeAd.isVideoAd()) {
            if (SdkConfig.isLite()) {
                MLog.e(LOG_TAG, "lite device should not load video");
                return;
            }
            prepareVideoAd();
            this.nativeAd.showVideoAd(this);
        } else {
            // The placeholder is posted to the UI handler before the download task is even
            // submitted. Because the result also goes through that handler, the loaded image or
            // error view is queued after the placeholder and replaces it.
            showLoading();
            downloadImage();
        }
    }

    /**
     * Builds a full-size ImageView that fits the image inside its bounds. The blurred drawable
     * fills any letterbox space, except for RTA ads, whose container draws that backdrop instead.
     */
    private View createImageView(LoadedImage loadedImage, BitmapDrawable drawable) {
        Bitmap bitmap = loadedImage.getBitmap();
        ImageView imageView = new ImageView(getMediaContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);
        if (drawable != null && !nativeAd.isRtaTypeAd()) {
            imageView.setBackground(drawable);
        }
        // A recycled bitmap is skipped rather than set, so the view may be left without an image.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
        // For an animated image, the static first frame is replaced by the AnimatedImageDrawable,
        // which is started here so it plays as soon as it is attached.
        if (loadedImage.isAnimated()) {
            Drawable animatedDrawable = loadedImage.getDrawable();
            if (animatedDrawable instanceof AnimatedImageDrawable) {
                imageView.setImageDrawable(animatedDrawable);
                ((AnimatedImageDrawable) animatedDrawable).start();
            }
        }
        return imageView;
    }

    /**
     * Returns null for a null view, which makes showView fall back to the error graphic.
     */
    private View wrapRtaView(View view, BitmapDrawable drawable, Bitmap loadImageSuccessBitmap) {
        if (view == null) {
            return null;
        }
        RelativeLayout rtaLayoutContainer = new RelativeLayout(getMediaContext());
        rtaLayoutContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (drawable != null) {
            rtaLayoutContainer.setBackground(drawable);
        }
        // The final size of the image view can only be computed once the container has been
        // measured, so it is worked out in a global-layout callback.
        rtaLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // If the container is hidden or not yet measured, the callback returns before
                    // removing itself, so it runs again on the next layout pass.
                    if (!rtaLayoutContainer.isShown() || rtaLayoutContainer.getMeasuredWidth() <= 0) {
                        return;
                    }
                    float imageWidth = loadImageSuccessBitmap.getWidth();
                    float imageHeight = loadImageSuccessBitmap.getHeight();
                    float containerWidth = rtaLayoutContainer.getMeasuredWidth();
                    float containerHeight = rtaLayoutContainer.getMeasuredHeight();
                    float widthRatio = imageWidth / containerWidth;
                    float heightRatio = imageHeight / containerHeight;
                    // Each ratio compares an image side with the matching container side. The
                    // image fits along whichever side has the larger ratio. For example, a
                    // 1000x500 image in a 500x500 container gives ratios 2 and 1. The view then
                    // stays full width, and its height becomes 500/2 plus twice the padding, that
                    // is 250 + 2·padding. Vertical padding is applied only if that height is still
                    // below 500. When the two ratios are equal, neither branch runs and the view
                    // keeps full size.
                    if (widthRatio > 0 && heightRatio > 0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(13);
                        int padding = getResources().getDimensionPixelSize(R.dimen.columbus_rta_bound);
                        if (widthRatio > heightRatio) {
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = (int) (imageHeight / widthRatio) + (padding * 2);
                            if (layoutParams.height < containerHeight) {
                                view.setPadding(0, padding, 0, padding);
                            }
                        }
                        if (heightRatio > widthRatio) {
                            layoutParams.width = (int) (imageWidth / heightRatio) + (padding * 2);
                            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                            if (layoutParams.width < containerWidth) {
                                view.setPadding(padding, 0, padding, 0);
                            }
                        }
                        view.setBackground(getResources().getDrawable(R.drawable.columbus_rta_bg, null));
                        view.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    MLog.e(LOG_TAG, "ViewTreeObserver error : ", e);
                }
                // Removing the listener after one successful pass, or after an exception, keeps
                // later layout passes from resizing the view again.
                rtaLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        rtaLayoutContainer.addView(view);
        return rtaLayoutContainer;
    }

    /**
     * Swaps in the finished view on the UI thread and reports success with error code 0 and no
     * message. A null view is treated as a display failure.
     */
    private void showView(View view) {
        GlobalHolder.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    removeAllViews();
                    addView(view);
                    trackError(null, 0);
                } else {
                    showErrorView();
                    trackError("native image show failed", 1);
                }
            }
        });
    }

    /**
     * MSA ads read from AdImageCache by URL and resource type. Other ads decode the file at
     * cachePath when one is given. If either lookup gives nothing, the image is loaded from the
     * URL with the ad id, so it may return null.
     */
    private LoadedImage loadImage(String imageUrl, String cachePath, int resourceType) {
        LoadedImage loadedImage = null;
        if (nativeAd.isMSAAd()) {
            loadedImage = AdImageCache.getImage(imageUrl, resourceType);
        } else {
            if (!TextUtils.isEmpty(cachePath)) {
                loadedImage = NativeImageLoader.load(getMediaContext(), cachePath, Bitmap.Config.RGB_565);
            }
        }

        if (loadedImage == null) {
            loadedImage = NativeImageLoader.load(getMediaContext(), imageUrl, nativeAd.getID(), Bitmap.Config.RGB_565, resourceType);
        }
        return loadedImage;
    }

    /**
     * The start time and the icon/cover choice are captured on the calling thread before the
     * report is built on the executor. The report uses the error event, the ad id, the asset URL,
     * the elapsed time, and the given message and code.
     */
    private void trackError(final String errorInfo, final int errorCode) {
        final long startTime = loadStartTime;
        final boolean isIcon = getTag() == NativeAd.NativeComponentTag.AD_ICON;
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (nativeAd == null) {
                    return;
                }
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.adEvent = new AdEventCode(14).build();
                analyticsInfo.adid = nativeAd.getID();
                analyticsInfo.url = isIcon ? nativeAd.getAdIconUrl() : nativeAd.getAdCoverImageUrl();
                analyticsInfo.load_time = System.currentTimeMillis() - startTime;
                analyticsInfo.error_info = errorInfo;
                analyticsInfo.error_code = errorCode;
                analyticsInfo.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                TrackUtils.trackAction(getMediaContext(), analyticsInfo);
                // loadStartTime is cleared only if no newer load has replaced it since this report
                // was queued, so a later load's timer stays intact.
                if (loadStartTime == startTime) {
                    loadStartTime = 0;
                }
            }
        });
    }

    private void reset() {
        imageView = null;
        bitmapDrawable = null;
        nativeAd = null;
    }

    /**
     * Falls back to the application context when the view has no context, so the inflating,
     * blurring and tracking calls above never receive null from here.
     */
    private Context getMediaContext() {
        Context ctx = getContext();
        return ctx == null ? GlobalHolder.getApplicationContext() : ctx;
    }
}
