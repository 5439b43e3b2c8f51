/*
 * Decides which child of the content panel expands into free space. With a list and a custom view,
 * a non-expandable list wraps while the custom view's parent expands; an expandable list is
 * expanded while the custom view wraps. Otherwise the list, or the custom panel alone, is the
 * expand view. Panels are rebalanced unless skipAdjustPanels is set. When densityScale differs
 * from 1, paddings, margins, text sizes and the icon are rescaled.
 */
package miuix.appcompat.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.o0;

import java.util.WeakHashMap;

import miuix.appcompat.R;
import miuix.appcompat.internal.widget.NestedScrollViewExpander;
import app.widget.util.WidgetHelper;

class AlertController$6 implements Runnable {
    final AlertController this$0;
    /**
     * Scale factor captured when the runnable is created; exactly 1.0 skips the whole rescale
     * block.
     */
    final float val$densityScale;

    public AlertController$6(AlertController alerController, float densityScale) {
        this.this$0 = alerController;
        this.val$densityScale = densityScale;
    }

    @Override
    public void run() {
        ViewGroup contentPanel = (ViewGroup) this.this$0.dialogPanel.findViewById(R.id.contentPanel);
        ViewGroup buttonPanel = (ViewGroup) this.this$0.dialogPanel.findViewById(R.id.buttonPanel);
        // Every branch casts contentPanel to NestedScrollViewExpander, so the content panel must
        // be one whenever it is found.
        if (contentPanel != null) {
            FrameLayout customPanel = (FrameLayout) contentPanel.findViewById(android.R.id.custom);
            // A custom view counts only when the android.R.id.custom frame exists and has at least
            // one child.
            boolean hasCustomView = customPanel != null && customPanel.getChildCount() > 0;
            ListView listView = this.this$0.listView;
            if (listView != null) {
                if (hasCustomView) {
                    if (!this.this$0.isListViewExpandable()) {
                        // the list wraps its content and the custom view takes the remaining space
                        ViewGroup.LayoutParams listParams = this.this$0.listView.getLayoutParams();
                        listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        this.this$0.listView.setLayoutParams(listParams);
                        LinearLayout.LayoutParams customParams = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                        // Height 0 with weight 1 gives the custom panel whatever height its
                        // LinearLayout parent has left after the wrapped list.
                        customParams.height = 0;
                        customParams.weight = 1.0f;
                        customPanel.setLayoutParams(customParams);
                        View customParent = (View) customPanel.getParent();
                        ((NestedScrollViewExpander) contentPanel).setExpandView(customParent);
                        contentPanel.requestLayout();
                    } else {
                        this.this$0.expandListView();
                        LinearLayout.LayoutParams customParams = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                        // The custom panel reverts to wrap-content with no weight, leaving the
                        // space to the expanded list, and no view is marked to expand.
                        customParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        customParams.weight = 0.0f;
                        customPanel.setLayoutParams(customParams);
                        ((NestedScrollViewExpander) contentPanel).setExpandView(null);
                        contentPanel.requestLayout();
                    }
                } else {
                    ((NestedScrollViewExpander) contentPanel).setExpandView(listView);
                }
            } else {
                if (hasCustomView) {
                    View customView = customPanel.getChildAt(0);
                    o0.l(customView, true);
                }
                ((NestedScrollViewExpander) contentPanel).setExpandView(hasCustomView ? customPanel : null);
            }
            if (buttonPanel != null && !this.this$0.skipAdjustPanels) {
                AlertController.adjustPanels(this.this$0, buttonPanel, contentPanel);
            }
        }
        // Text views are reset to their stored sizes in sp (unit 2 is COMPLEX_UNIT_SP), while
        // paddings and margins are multiplied by densityScale.
        if (this.val$densityScale != 1.0f) {
            if (this.this$0.dialogPanel != null) {
                WidgetHelper.scalePadding(this.val$densityScale, this.this$0.dialogPanel);
            }
            if (this.this$0.titleView != null) {
                this.this$0.titleView.setTextSize(2, this.this$0.titleTextSize);
            }
            if (this.this$0.messageView != null) {
                this.this$0.messageView.setTextSize(2, this.this$0.messageTextSize);
            }
            if (this.this$0.subTitleView != null) {
                this.this$0.subTitleView.setTextSize(2, this.this$0.subTextSize);
                WidgetHelper.scalePadding(this.val$densityScale, this.this$0.subTitleView);
            }
            // The extra text keeps the unit it reports and is resized only when its container also
            // exists.
            if (this.this$0.extraContainer != null && this.this$0.extraTextView != null) {
                this.this$0.extraTextView.setTextSize(this.this$0.extraTextView.getTextSizeUnit(), (float) this.this$0.extraTextSize);
            }
            // These views are looked up from the window rather than the dialog panel, and each is
            // skipped when absent.
            View buttonPanelView = this.this$0.window.findViewById(R.id.buttonPanel);
            if (buttonPanelView != null) {
                WidgetHelper.scaleMargins(this.val$densityScale, buttonPanelView);
            }
            ViewGroup topPanel = (ViewGroup) this.this$0.window.findViewById(R.id.topPanel);
            if (topPanel != null) {
                WidgetHelper.scalePadding(this.val$densityScale, topPanel);
            }
            View contentView = this.this$0.window.findViewById(R.id.contentView);
            if (contentView != null) {
                WidgetHelper.scaleMargins(this.val$densityScale, contentView);
            }
            CheckBox checkBox = (CheckBox) this.this$0.window.findViewById(android.R.id.checkbox);
            if (checkBox != null) {
                WidgetHelper.scaleMargins(this.val$densityScale, checkBox);
            }
            ImageView imageView = (ImageView) this.this$0.window.findViewById(android.R.id.icon);
            if (imageView != null) {
                ViewGroup.LayoutParams iconParams = imageView.getLayoutParams();
                boolean resized;
                // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and
                // stay unchanged. For example, a 48 px width at scale 1.25 becomes 60 px.
                int width = iconParams.width;
                if (width > 0) {
                    iconParams.width = (int) (((float) width) * this.val$densityScale);
                    resized = true;
                } else {
                    resized = false;
                }
                int height = iconParams.height;
                if (height > 0) {
                    iconParams.height = (int) (((float) height) * this.val$densityScale);
                    resized = true;
                }
                // Layout params are reassigned only when at least one dimension was scaled.
                if (resized) {
                    imageView.setLayoutParams(iconParams);
                }
                WidgetHelper.scaleMargins(this.val$densityScale, imageView);
            }
        }
    }
}
