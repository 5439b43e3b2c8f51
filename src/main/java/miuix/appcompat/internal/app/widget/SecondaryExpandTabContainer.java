/*
 * Wraps one SecondaryTabExpandContainerView in a spring-back layout so a row of tabs scrolls
 * horizontally with elastic overscroll. The constructor builds the inner view, sizes it to its tab
 * height and makes it the spring-back target; each layout pass then turns spring-back on or off.
 * Tab, badge and blur settings are passed unchanged to the inner view.
 */
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import miuix.springback.view.SpringBackLayout;

public class SecondaryExpandTabContainer extends SpringBackLayout implements ParentBlurTarget {
    public final SecondaryTabExpandContainerView containerView;

    public SecondaryExpandTabContainer(Context context) {
        super(context);
        // horizontal scrolling
        setScrollOrientation(1);
        containerView = new SecondaryTabExpandContainerView(context);

        addView(containerView);
        // The content height is set once here, from the inner view's own tab height.
        containerView.setContentHeight(containerView.getTabContainerHeight());

        // The inner view is the scrolling target whose overscroll the spring-back effect follows.
        setTarget(containerView);
    }

    @Override
    public final ViewGroup getContentContainer() {
        // The wrapper itself is returned, not the inner tab view.
        return this;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Widths are read after super.onLayout so they reflect this pass: a 500px tab strip in a
        // 360px container enables spring-back, while an empty container with no child disables it.
        super.onLayout(changed, left, top, right, bottom);
        SecondaryTabExpandContainerView view = containerView;
        View childAt = view.getChildAt(0);
        // spring back only when the tabs are wider than the container
        setSpringBackEnable(childAt != null && childAt.getWidth() > view.getWidth());
    }

    public void setTabSelected(int position) {
        containerView.setTabSelected(position);
    }

    public void setTabIconWithPosition(int position, int pos, Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedNormalDrawable, Drawable selectedPressedDrawable) {
        containerView.setTabIconWithPosition(position, pos, normalDrawable, pressedDrawable, selectedNormalDrawable, selectedPressedDrawable);
    }

    public void setTextAppearance(int position, int resId) {
        containerView.setTextAppearance(position, resId);
    }

    public void setTextAppearance(int position, int resId, int dotPosition) {
        containerView.setTextAppearance(position, resId, dotPosition);
    }

    public void setBadgeVisibility(int position, boolean b) {
        containerView.setBadgeVisibility(position, b);
    }

    @Override
    public void setParentBlurEnabled(boolean enable) {
        containerView.setParentBlurEnabled(enable);
    }

    public void setTabBadgeDisappearOnClick(int position, boolean enable) {
        containerView.setTabBadgeDisappearOnClick(position, enable);
    }
}
