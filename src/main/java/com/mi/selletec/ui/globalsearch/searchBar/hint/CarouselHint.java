/*
 * Shows a search-bar hint line that hides while the watched input has text, and swaps hint text
 * and icon with a slide-out, slide-in animation. As a TextWatcher, afterTextChanged toggles the
 * hint's visibility and records the result in hintShowing. When hintOutAnim ends, onAnimationEnd
 * takes the next hint from pendingHint and pendingIcon and applies them through updateHint. It
 * then plays hintInAnim only if the hint is still showing. An icon is drawn as a square at the
 * text's measured height, so updateHint defers it when the text has not been measured yet.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

import app.util4.Logger2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dispatch.TaskRunner;

import com.mi.selletec.ui.R;

public class CarouselHint extends FrameLayout implements TextWatcher, Animation.AnimationListener {
    public final TextView hintText;

    public final TranslateAnimation hintOutAnim;
    public final TranslateAnimation hintInAnim;

    /**
     * Hint and icon applied when hintOutAnim ends, then reset to null, so a null pendingHint at
     * that moment clears the hint text.
     */
    public CharSequence pendingHint;
    public Bitmap pendingIcon;
    /**
     * Follows whether the input is empty and starts true because an untouched input shows the
     * hint; setHintVisible does not update it.
     */
    public boolean hintShowing = true;

    public CarouselHint(@NonNull Context context) {
        this(context, null);
    }

    public CarouselHint(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselHint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        System.currentTimeMillis();
        // Inflated without a parent, so the layout root's own params are dropped and the
        // MATCH_PARENT params below are supplied instead.
        View view = LayoutInflater.from(context).inflate(R.layout.selletec_ui_layout_search_bar_hint_carousel, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, lp);

        hintText = (TextView) findViewById(R.id.tv_search_bar_hint_carousel);

        // Moves the hint up by half its own height, e.g. a 40px tall text ends 20px higher.
        hintOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.5f);
        hintOutAnim.setDuration(400);
        hintOutAnim.setInterpolator(new AccelerateInterpolator());
        // Only the out animation reports to this view, so onAnimationEnd runs once per hint swap
        // and not after the in animation.
        hintOutAnim.setAnimationListener(this);

        // Starts 60% of its height below its place and decelerates into it, so the new hint rises
        // in from below.
        hintInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.6f,
                Animation.RELATIVE_TO_SELF, 0);
        hintInAnim.setDuration(400);
        hintInAnim.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // isEmpty is true for null or zero length; clearing any running slide first keeps an
        // animation from playing over the new visibility.
        if (TextUtils.isEmpty(s)) {
            hintText.clearAnimation();
            hintText.setVisibility(VISIBLE);
            hintShowing = true;
        } else {
            hintText.clearAnimation();
            hintText.setVisibility(GONE);
            hintShowing = false;
        }
    }

    public TextView getInputHintText() {
        return hintText;
    }

    /**
     * Changes visibility only; hintShowing still follows the input text, so onAnimationEnd may
     * still start hintInAnim.
     */
    public void setHintVisible(boolean visible) {
        hintText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sizes the icon as a square equal to the text's measured height and places it to the right of
     * the text, with padding from query_text_margin_icon between them, e.g. a 48px tall text gets
     * a 48x48 icon. With a zero height the icon would get empty bounds, which is why updateHint
     * checks the height first.
     */
    private void setDrawableDirectly(Bitmap hintIcon) {
        Resources resources = getContext().getResources();
        int offset = resources.getDimensionPixelSize(R.dimen.query_text_margin_icon);
        hintText.setCompoundDrawablePadding(offset);

        Drawable drawable = new BitmapDrawable(getResources(), hintIcon);
        int sz = hintText.getMeasuredHeight();
        drawable.setBounds(0, 0, sz, sz);
        hintText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Static entry point to the private setDrawableDirectly for callers outside this class.
     */
    public static void setHintDrawable(CarouselHint carouselHint, Bitmap bitmap) {
        carouselHint.setDrawableDirectly(bitmap);
    }

    /**
     * Cancels any running slide, replaces or removes the right-hand icon, then sets the hint text;
     * a null icon also zeroes the drawable padding.
     */
    public final void updateHint(CharSequence hint, @Nullable Bitmap hintIcon) {
        hintText.clearAnimation();
        if (hintIcon == null) {
            hintText.setCompoundDrawablePadding(0);
            hintText.setCompoundDrawables(null, null, null, null);
        } else {
            // The icon is sized to the text height, so wait for layout if it is not measured yet
            if (hintText.getMeasuredHeight() <= 0) {
                // Posting defers the icon to a later turn of this view's message queue instead of
                // sizing it to a zero height now.
                post(new TaskRunner(11, this, hintIcon));
            } else {
                setDrawableDirectly(hintIcon);
            }
        }
        hintText.setHint(hint);

        Logger2.d("CarouselHint", "setHint hint = " + hint);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Swaps the content while the old hint is out of place, then slides the new one in only if
        // the input is still empty.
        updateHint(pendingHint, pendingIcon);
        if (hintShowing) {
            Logger2.i("CarouselHint", "updateHint onAnimationEnd mHintInAnim");
            hintText.startAnimation(hintInAnim);
        }
        // Resetting keeps a later swap from reapplying this hint if no new one has been set.
        pendingHint = null;
        pendingIcon = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
