/*
 * Runs one of two view updates on a RagSourcesViewHolder, chosen by type. Type 0 checks the
 * laid-out content text and shows the expand arrow only when the text exceeds three lines. Any
 * other type fades the item in and widens it from its current width to the full width. The
 * resulting animator set is stored on the holder.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import app.common.DisplayUtils;

public final class TextLayoutRunnable implements Runnable {
    public final int type;

    public final RagSourcesViewHolder holder;

    public TextLayoutRunnable(RagSourcesViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        RagSourcesViewHolder holder = this.holder;
        int maxLine = 3;
        switch (type) {
            case 0:
                    {
                        Layout layout = holder.contentText.getLayout();
                        // getLayout returns null before the text has been laid out, and in that
                        // case the arrow's visibility is left unchanged.
                        if (layout != null) {
                            ImageView arrowView = holder.arrowView;
                            // the expand arrow is only shown when the text needs more than maxLine lines
                            int visibility = layout.getLineCount() <= maxLine ? View.GONE : View.VISIBLE;
                            arrowView.setVisibility(visibility);
                        }
                        return;
                    }
            default:
                    {
                        float currentWidth = holder.currentWidth;
                        // Full width is the screen width minus 12dp on each side. For example,
                        // 1080px at 3px per dp gives 1080 - 72 = 1008.
                        float totalWidth =  (float)(DisplayUtils.displayMetrics.widthPixels - DisplayUtils.dpToPx(12.0F) * 2);
                        // The width animation starts from this fraction. On that screen, a holder
                        // currently 504px wide starts at 0.5.
                        float widthRatio = currentWidth / totalWidth;
                        holder.itemView.setAlpha((float)0);
    
                        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                        alphaAnimator.setDuration(300L);
                        alphaAnimator.addUpdateListener(new ExpandAnimatorUpdateListener(holder, 1));
    
                        ValueAnimator widthAnimator = ValueAnimator.ofFloat(widthRatio, 1f);
                        // playTogether starts both animators at once, so this delay makes the
                        // width grow only after the 300ms fade ends, for 600ms in total.
                        widthAnimator.setStartDelay(300L);
                        widthAnimator.setDuration(300L);
                        WidthAnimatorUpdateListener updateListener = new WidthAnimatorUpdateListener(holder, totalWidth);
                        widthAnimator.addUpdateListener(updateListener);
    
    
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(alphaAnimator, widthAnimator);
                        set.start();
                        holder.animatorSet = set;
                        return;
                    }
        }
    }
}
