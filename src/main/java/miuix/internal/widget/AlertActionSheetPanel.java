/*
 * Vertical panel for an alert action sheet that limits its own height. The constructor caches
 * dimension resources and the screen size, and it sets a cap of 70% of screen height.
 * onConfigurationChanged refreshes both. onMeasure first picks a height bound, either the freeform
 * available height or the 70% cap. It then measures the first two children, a content group and a
 * separate item. If they do not fit together with the margin above the separate item, it forces
 * the content to the remaining height.
 */
package miuix.internal.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import es.AdFormatConfig;
import es.AppWidgetDelegate;

import miuix.appcompat.R;
import miuix.core.util.h_2;
import miuix.core.util.j_2;
import miuix.core.util.u_2;

public class AlertActionSheetPanel extends LinearLayout {
    public final Context context;
    public final int dialogWidthMargin;
    public final int freeformBottomHeightPhone;
    public final int freeformBottomHeightTablet;
    /**
     * Derived from screenSize.y and recomputed on every configuration change, so it follows
     * rotation.
     */
    public int maxSheetHeight;
    /**
     * Filled by j_2.g in the constructor and by j_2.f on configuration change. Its y feeds
     * maxSheetHeight, and comparing y with x decides portrait in onMeasure.
     */
    public final Point screenSize;
    public final int separateItemMarginTop;

    public AlertActionSheetPanel(Context context) {
        this(context, null, 0);
    }

    public AlertActionSheetPanel(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlertActionSheetPanel(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.screenSize = new Point();
        this.context = context;
        this.separateItemMarginTop = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_separate_item_margin_top);
        j_2.g((WindowManager) context.getSystemService("window"), this.screenSize);
        this.freeformBottomHeightPhone = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_phone_t);
        this.freeformBottomHeightTablet = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_tablet_t);
        this.dialogWidthMargin = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_margin);
        // The sheet may take at most 70% of the screen height
        this.maxSheetHeight = (int) (this.screenSize.y * 0.7f);
    }

    /**
     * Subtracts the top and bottom system bar insets from h_2.f(context).y. For example, with zero
     * insets, a phone freeform height of 100 and a margin of 20, a y of 2000 gives 2000 - 240 =
     * 1760.
     */
    private int getAvailableMaxHeightInFreeForm() {
        WindowInsets rootWindowInsets = getRootWindowInsets();
        int topInset = 0;
        int bottomInset = 0;
        if (rootWindowInsets != null) {
            Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars());
            topInset = insets.top;
            bottomInset = insets.bottom;
        }
        // Each side is checked on its own. A missing or zero inset is replaced by the tablet or
        // phone freeform height plus dialogWidthMargin.
        if (topInset == 0) {
            topInset = (AdFormatConfig.isTablet ? this.freeformBottomHeightTablet : this.freeformBottomHeightPhone) + this.dialogWidthMargin;
        }
        if (bottomInset == 0) {
            bottomInset = (AdFormatConfig.isTablet ? this.freeformBottomHeightTablet : this.freeformBottomHeightPhone) + this.dialogWidthMargin;
        }
        return h_2.f(this.context).y - (topInset + bottomInset);
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        j_2.f(this.context, this.screenSize);
        this.maxSheetHeight = (int) (this.screenSize.y * 0.7f);
    }

    @Override // android.widget.LinearLayout, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isFoldedSmallScreen;
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (AdFormatConfig.isFoldable && AppWidgetDelegate.isFoldedSmallScreen(this.context)) {
            isFoldedSmallScreen = true;
        } else {
            isFoldedSmallScreen = false;
        }
        Point point = this.screenSize;
        boolean isPortrait = point.y > point.x;
        // Tall means u_2.o of the screen height is at least 500. This lets a landscape screen
        // still receive the cap.
        boolean isTallScreen = u_2.o(point.y, this.context) >= 500;
        // The freeform branch wins outright. Otherwise the 70% cap applies only when the screen is
        // not a folded small screen, is portrait or tall, and the parent offers more than the cap.
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST.
        if (h_2.g(this.context)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getAvailableMaxHeightInFreeForm(), Integer.MIN_VALUE);
        } else if (!isFoldedSmallScreen && (isPortrait || isTallScreen) && size > this.maxSheetHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxSheetHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read from the possibly rewritten spec, so this is the bound chosen above rather than the
        // parent's raw size.
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup contentGroup = null;
        ViewGroup separateGroup;
        // Child 0 is the content and child 1 the separate item. With fewer than two children,
        // neither is measured and super's result stands.
        if (getChildCount() >= 2) {
            contentGroup = (ViewGroup) getChildAt(0);
            separateGroup = (ViewGroup) getChildAt(1);
        } else {
            separateGroup = null;
        }
        int totalHeight = this.separateItemMarginTop;
        int separateHeight = 0;
        if (separateGroup != null) {
            measureChild(separateGroup, widthMeasureSpec, heightMeasureSpec);
            int measuredHeight = separateGroup.getMeasuredHeight();
            totalHeight += measuredHeight;
            separateHeight = measuredHeight;
        }
        int contentHeight = 0;
        if (contentGroup != null) {
            measureChild(contentGroup, widthMeasureSpec, heightMeasureSpec);
            contentHeight = contentGroup.getMeasuredHeight();
        }
        // Shrink the content so that content, separate item and margin fit into the available height
        if (contentHeight + separateHeight + this.separateItemMarginTop > availableHeight && contentGroup != null) {
            contentGroup.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((availableHeight - separateHeight) - this.separateItemMarginTop, 1073741824));
            setMeasuredDimension(getMeasuredWidth(), totalHeight + contentGroup.getMeasuredHeight());
        }
    }
}
