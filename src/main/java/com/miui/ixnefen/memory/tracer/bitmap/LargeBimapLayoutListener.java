/*
 * Checks the bitmaps in one activity's views after a layout pass and reports those that are too
 * large. On the first global layout it walks every descendant of the decor view and tests each
 * background drawable and each ImageView drawable twice. The first test is against the view's own
 * size (issue type 1, measured in percent over). The second is against fixed width and height
 * limits (issue type 2). The findings go to the OverSizeBitmapTracer as one list, and the listener
 * then unregisters itself. The decor view is held weakly, so the listener does not keep a
 * destroyed activity's views alive.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.ads.Strings;
import app.ads.Strings;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

class LargeBimapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final String activityName;
    public final WeakReference<View> decorViewRef;
    public final int overSizeRatio;
    public final int widthLimit;
    public final int heightLimit;
    public final OverSizeBitmapTracer reporter;

    public LargeBimapLayoutListener(String activityName, View decorView, int overSizeRatio, int widthLimit, int heightLimit, OverSizeBitmapTracer reporter) {
        this.activityName = activityName;
        this.decorViewRef = new WeakReference<>(decorView);
        this.overSizeRatio = overSizeRatio;
        this.widthLimit = widthLimit;
        this.heightLimit = heightLimit;
        this.reporter = reporter;
    }

    /**
     * Returns null unless the drawable is a BitmapDrawable that breaks the rule for issueType.
     * overSizePer is the pixel excess in percent: a 200 x 200 bitmap in a 100 x 100 view gives
     * 40000 / 10000 - 1 = 3.0, which is 300. Callers pass only positive sizes, so viewNum is never
     * zero.
     */
    public final OverSizeBitmapInfo checkBitmap(Drawable bitmapDrawable, long viewWidth, long viewHeight, int viewId, int issueType, int viewType, String path) {
        if (bitmapDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
            long bitmapWidth = bitmap.getWidth();
            long bitmapHeight = bitmap.getHeight();
            long bitmapNum = bitmapWidth * bitmapHeight;
            long viewNum = viewWidth * viewHeight;
            double overSize = ((bitmapNum * 1.0d) / viewNum) - 1.0d;
            double overSizePer = overSize * 100.0d;
            // Type 1 is off when the ratio setting is 0 or less, and otherwise needs at least that
            // percent; with a ratio of 50, the 300 above passes.
            if (issueType == 1 && (this.overSizeRatio <= 0 || overSizePer < this.overSizeRatio)) {
                return null;
            }
            // bytes per pixel of the bitmap's config
            int bytesPerPixel = 2;
            // Type 2 needs the bitmap area to exceed the limit area; a type 1 check that reaches
            // this point always goes on.
            if (issueType != 2 || !(overSizePer <= 0.0d)) {
                long overSizeNum = bitmapNum - viewNum;
                // A null config is sized as ARGB_8888; RGB_565 and ARGB_4444 keep the 2 bytes set
                // above, and every other config counts 4.
                switch (bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig()) {
                    case ALPHA_8:
                        bytesPerPixel = 1;
                        break;
                    case RGB_565:
                    case ARGB_4444:
                        break;
                    case RGBA_F16:
                        bytesPerPixel = 8;
                        break;
                    default:
                        bytesPerPixel = 4;
                        break;
                }
                // Extra bytes, reported in whole KB: 30000 extra ARGB_8888 pixels make 120000
                // bytes, and 120000 / 1024 = 117.
                long byteOverSize = overSizeNum * bytesPerPixel;
                // BigDecimal.longValue truncates the percent toward zero, so 300.7 becomes 300.
                return new OverSizeBitmapInfo(viewWidth + " x " + viewHeight, bitmapWidth + " x " + bitmapHeight, viewId, issueType, byteOverSize / 1024L, viewType, path, new BigDecimal(overSizePer).longValue());
            }
            return null;
        }
        return null;
    }

    /**
     * Depth-first walk that appends findings to outList. path is the parent path plus this view's
     * class name and child index. Children receive the path plus a newline, so each line of a
     * finding's path is one level, for example FrameLayout[0] followed by ImageView[2].
     */
    public final void collectOversizeBitmaps(View v, String parentPath, int index, ArrayList<OverSizeBitmapInfo> outList) {
        // A nested view of the decor view class is skipped together with its subtree.
        if (v == null || v.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            return;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        // Views with zero width or height are skipped together with all their children.
        if (w > 0 && h > 0) {
            String path = Strings.newBuilderFrom(parentPath).append(v.getClass().getName()).append("[").append(index).append("]").toString();
            Drawable backgroundDrawable = v.getBackground();
            // Background drawables are view type 1 and image drawables are view type 2.
            OverSizeBitmapInfo bitmapInfo = checkBitmap(backgroundDrawable, w, h, v.getId(), 1, 1, path);
            if (bitmapInfo != null) {
                outList.add(bitmapInfo);
            }
            int heightLimit = this.heightLimit;
            int widthLimit = this.widthLimit;
            // The limit checks run only when both limits are positive.
            if (widthLimit > 0 && heightLimit > 0) {
                OverSizeBitmapInfo bitmapInfo2 = checkBitmap(backgroundDrawable, widthLimit, heightLimit, v.getId(), 2, 1, path);
                if (bitmapInfo2 != null) {
                    outList.add(bitmapInfo2);
                }
            }
            if (v instanceof ImageView) {
                Drawable imageDrawable = ((ImageView) v).getDrawable();
                OverSizeBitmapInfo bitmapInfo3 = checkBitmap(imageDrawable, w, h, v.getId(), 1, 2, path);
                if (bitmapInfo3 != null) {
                    outList.add(bitmapInfo3);
                }
                if (widthLimit > 0 && heightLimit > 0) {
                    OverSizeBitmapInfo bitmapInfo4 = checkBitmap(imageDrawable, widthLimit, heightLimit, v.getId(), 2, 2, path);
                    if (bitmapInfo4 != null) {
                        outList.add(bitmapInfo4);
                    }
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                    collectOversizeBitmaps(group.getChildAt(childIndex), Strings.concat(path, "\n"), childIndex, outList);
                }
            }
        }
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The weak reference returns null once the decor view has been collected, and then nothing
        // is checked.
        final View decorView = this.decorViewRef.get();
        if (this.reporter != null && decorView != null) {
            try {
                final ArrayList<OverSizeBitmapInfo> list = new ArrayList<>();
                if (decorView instanceof ViewGroup) {
                    ViewGroup decorGroup = (ViewGroup) decorView;
                    for (int childIndex = 0; childIndex < decorGroup.getChildCount(); childIndex++) {
                        // The walk starts at the decor view's children with an empty path, so the
                        // decor view itself is never checked.
                        collectOversizeBitmaps(decorGroup.getChildAt(childIndex), "", childIndex, list);
                    }
                }
                if (list.size() > 0) {
                    this.reporter.reportBitmaps(this.activityName, list);
                }
            } catch (Throwable e) {
                // A failure during the walk is only logged, and the removal below still happens.
                Log.w("LargeBimapLayoutListener", "dumpOverSizeBitmap error: " + e.getLocalizedMessage());
            }
            // only the first layout pass is inspected
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
