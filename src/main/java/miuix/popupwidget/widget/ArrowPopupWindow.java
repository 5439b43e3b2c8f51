/*
 * Turns a PopupWindow into an arrow-pointing popup. The window's own content is an ArrowPopupView
 * stretched to MATCH_PARENT, and the caller's view is placed inside it, so content, size and
 * touch-interceptor calls are forwarded to that inner view rather than the window. The constructor
 * builds the frame, gives both shadow backgrounds outlines and elevation, then calls the
 * initContent hook. Showing always goes through showAnchored, which opens the window at the
 * top-start corner and leaves placement relative to the anchor to the ArrowPopupView.
 * playDismissAnimation stores its animation on that view so a later call can cancel it.
 */
package miuix.popupwidget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.transition.MultiPreDrawListener;

import miuix.popupwidget.R;
import miuix.popupwidget.internal.widget.ArrowPopupOutlineProvider;
import miuix.popupwidget.internal.widget.ArrowPopupView;

public class ArrowPopupWindow extends PopupWindow {
    /**
     * Always true; handed to the view on every show.
     */
    public final boolean autoDismiss;
    public final Context context;
    /**
     * Cap in pixels that adjustContentHeight applies only when the content is a ListView.
     */
    public final int maxHeight;
    public final ArrowPopupView popupView;

    public ArrowPopupWindow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ArrowPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);

        this.context = context;
        this.autoDismiss = true;
        this.maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.miuix_appcompat_arrow_popup_window_list_max_height);

        LayoutInflater inflater = LayoutInflater.from(context);
        ArrowPopupView arrowPopupView = (ArrowPopupView) inflater.inflate(R.layout.miuix_appcompat_arrow_popup_view, null, false);
        this.popupView = arrowPopupView;
        // These are super calls because this class overrides setContentView, setWidth, setHeight
        // and setTouchInterceptor to act on the inner content; unqualified calls here would target
        // the still-empty inner content instead of the window.
        super.setContentView(arrowPopupView);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        arrowPopupView.setArrowPopupWindow(this);
        super.setTouchInterceptor(arrowPopupView);
        // Both shadow views get their own outline and the popup's elevation
        View contentBackground = arrowPopupView.contentBackground;
        contentBackground.setOutlineProvider(new ArrowPopupOutlineProvider(arrowPopupView, 0));
        contentBackground.setElevation(arrowPopupView.shadowElevation);
        View arrowBackground = arrowPopupView.arrowBackground;
        arrowBackground.setOutlineProvider(new ArrowPopupOutlineProvider(arrowPopupView, 1));
        arrowBackground.setElevation(arrowPopupView.shadowElevation);
        // initContent runs inside this constructor, so an override can rely only on fields already
        // assigned above: context, autoDismiss, maxHeight and popupView.
        initContent();
        update();
        arrowPopupView.setLayoutRtlMode(2);
    }

    /**
     * A pixel height loses the frame padding and, when the title is non-empty, the title height.
     * A ListView is capped at maxHeight.
     * Does nothing without a content view.
     */
    public final void adjustContentHeight(int height) {
        // Only positive pixel heights are reduced, so MATCH_PARENT or WRAP_CONTENT pass through
        // untouched; for example, 800 with paddings of 16 and 24 and a 60-pixel title gives 800 -
        // 40 - 60 = 700.
        if (height > 0) {
            height -= popupView.getContentFrameWrapperBottomPadding() +
                    popupView.getContentFrameWrapperTopPadding();
            if (!TextUtils.isEmpty(popupView.titleText.getText())) {
                height -= popupView.getTitleHeight();
            }
        }
        View contentView = popupView.getContentView();
        // Negative layout constants are never larger than maxHeight, so only real pixel heights
        // are capped; with a maxHeight of 600, the 700 above becomes 600.
        if ((contentView instanceof ListView) && height > maxHeight) {
            height = maxHeight;
        }
        if (contentView != null) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = height;
            contentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty hook for subclasses to build their content; it is called once from the constructor,
     * before update().
     */
    public void initContent() {
    }

    public void showAnchored(View anchor, int xOffset, int yOffset) {
        // The anchor and offsets reach the view before showing, so its first layout can place the
        // popup next to the anchor; the window itself always opens at 0,0 with top-start gravity.
        popupView.setAnchor(anchor);
        popupView.setOffset(xOffset, yOffset);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
        popupView.setAutoDismiss(autoDismiss);
        popupView.invalidate();
        popupView.getViewTreeObserver().addOnPreDrawListener(new MultiPreDrawListener(popupView, 1));
    }

    @Override
    public final void showAsDropDown(View anchor, int xOffset, int yOffset) {
        showAnchored(anchor, xOffset, yOffset);
    }

    @Override
    public final void showAsDropDown(View anchor, int xOffset, int yOffset, int gravity) {
        showAnchored(anchor, xOffset, yOffset);
    }

    public final void playDismissAnimation() {
        // Any dismiss animation still running is cancelled first, so two calls never animate the
        // view at the same time.
        Animation running = popupView.dismissAnimation;
        if (running != null) {
            running.cancel();
        }
        // The set shares one interpolator, so the accelerate curve set below drives both the scale
        // and the fade.
        popupView.dismissAnimation = new AnimationSet(true);
        float[] pivot = new float[2];
        popupView.getAnimationPivot(pivot);
        // Shrinks the view to 60 percent around a pivot, given in absolute view pixels by the
        // arrow view.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
                Animation.ABSOLUTE, pivot[0], Animation.ABSOLUTE, pivot[1]);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        scaleAnimation.setDuration(150L);
        alphaAnimation.setDuration(150L);
        popupView.dismissAnimation.addAnimation(scaleAnimation);
        // Without fadeOnDismiss the popup only shrinks and stays opaque.
        if (popupView.fadeOnDismiss) {
            popupView.dismissAnimation.addAnimation(alphaAnimation);
        }
        popupView.dismissAnimation.setAnimationListener(popupView.dismissAnimationListener);
        popupView.dismissAnimation.setInterpolator(new AccelerateInterpolator(2.0f));
        popupView.startAnimation(popupView.dismissAnimation);
    }

    @Override
    public final View getContentView() {
        return popupView.getContentView();
    }

    @Override
    public final int getHeight() {
        View contentView = popupView.getContentView();
        if (contentView != null) {
            return contentView.getHeight();
        }
        return 0;
    }

    @Override
    public final int getWidth() {
        View contentView = popupView.getContentView();
        if (contentView != null) {
            return contentView.getWidth();
        }
        return 0;
    }

    @Override
    public final void setContentView(View contentView) {
        popupView.setContentView(contentView);
    }

    @Override
    public final void setHeight(int height) {
        adjustContentHeight(height);
    }

    @Override
    public final void setTouchInterceptor(View.OnTouchListener listener) {
        popupView.setTouchInterceptor(listener);
    }

    @Override
    public final void setWidth(int width) {
        View contentView = popupView.getContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = width;
            contentView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void update(int x, int y, int width, int height, boolean force) {
        super.update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, force);
        adjustContentHeight(height);
    }
}
