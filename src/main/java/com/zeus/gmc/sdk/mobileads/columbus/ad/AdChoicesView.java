/*
 * An ImageView that shows an ad-choice icon downloaded from a URL and, when tapped, opens the
 * ad-choice click URL with an ACTION_VIEW intent. The NativeAd constructor or startAdChoice
 * records the context and click URL, then setImageURL queues an ImageLoader on the shared
 * TaskExecutor. The loader downloads and decodes the bitmap on that worker, then posts back to the
 * view so the bitmap is set and the view made visible on the UI thread. The loader holds the view
 * only through a WeakReference, so a pending download does not keep a discarded view alive.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdChoice;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdChoicesView extends ImageView implements View.OnClickListener {
    /**
     * Used to launch the click intent; only the NativeAd constructor and startAdChoice assign it.
     */
    private Context mContext;
    private String mAdChoiceClickUrl;
    private static final String TAG = "AdChoicesView";
    private static final int SIZE_IN_DP = 14;
    private static final int TIME_OUT = 10000;

    public AdChoicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);

        mContext = context;
        mAdChoiceClickUrl = nativeAd.getAdChoiceClickUrl();
        // The icon is a fixed square. For example, 14 dp at density 2.0 gives 28 px on each side.
        int size = dp2px(context, SIZE_IN_DP);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
        setImageURL(nativeAd.getAdChoiceImageUrl());
    }

    public void startAdChoice(Context context, AdChoice adChoice) {
        mContext = context;
        // The view stays hidden until a download succeeds. With a null adChoice it stays hidden
        // and no image is requested.
        this.setVisibility(View.GONE);
        if (adChoice != null) {
            mAdChoiceClickUrl = adChoice.getClickUrl();
            this.setOnClickListener(this);
            setImageURL(adChoice.getImageUrl());
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 14 * 2.75 = 38.5, plus 0.5 gives 39.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure while parsing the URL or starting the activity is caught and logged,
            // never thrown to the caller.
            Uri uri = Uri.parse(mAdChoiceClickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the activity start from a context that is not an Activity, such as an
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            MLog.e(TAG, "adchoice jump exception：" + e.getMessage());
        }
    }

    /**
     * 加载adChoice图片
     *
     * @param imageUrl 图片URL
     */
    public void setImageURL(String imageUrl) {
        if (imageUrl == null) {
            // With a null URL nothing is queued, so the view keeps its current image and
            // visibility.
            return;
        }
        TaskExecutor.executor.execute(new ImageLoader(this, imageUrl));
    }

    public static class ImageLoader implements Runnable {
        WeakReference<AdChoicesView> viewRef;
        String imageUrl;

        public ImageLoader(AdChoicesView adChoicesView, String url) {
            this.viewRef = new WeakReference<>(adChoicesView);
            this.imageUrl = url;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(imageUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // The connect time and each read are bounded, at 10000 ms.
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                // Only an exact 200 response is decoded. Any other code is logged and leaves the
                // view unchanged.
                if (conn.getResponseCode() == 200) {
                    // 根据响应获取输入流
                    inputStream = conn.getInputStream();
                    // 直接把这个输入流进行解码，就得到了bitmap对象
                    Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                    // If the view has already been collected, the decoded bitmap is dropped and
                    // nothing is posted.
                    if (viewRef.get() != null) {
                        // post runs the update on the view's UI thread, since views must not be
                        // changed from this worker thread.
                        viewRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                                if (decoded != null && !decoded.isRecycled()) {
                                    viewRef.get().setImageBitmap(decoded);
                                    //展示
                                    viewRef.get().setVisibility(View.VISIBLE);
                                    MLog.i(TAG, "set success");
                                }
                            }
                        });
                    }
                } else {
                    MLog.e(TAG, "response code not 200");
                }
            } catch (IOException e) {
                MLog.e(TAG, "load adchoices error", e);
            } finally {
                // Runs on success and failure alike, so the stream and connection are released
                // whichever path was taken.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "inputStream.close() exception", e);
                }
            }
        }
    }
}
