/*
 * Describes a rating-star view to accessibility services. The star index held in the delegate
 * picks one of five star-count descriptions, and the node is reported as a plain View with its
 * actions removed.
 */
package app.ratecard;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Sets a content description chosen by {@code action} and clears the node's actions.
 */
public final class AccessibilityDescriptionDelegate extends View.AccessibilityDelegate {
    /**
     * Star index from 0 to 4, mapped to rate_star_1 through rate_star_5; any other value leaves
     * the description as super set it.
     */
    public final int action;


    public AccessibilityDescriptionDelegate(int lambdaAction) {
        super();
        this.action = lambdaAction;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        MethodRecorder.i(10925);
        super.onInitializeAccessibilityNodeInfo(host, info);
        Context context = host.getContext();
        // Reporting the generic View class keeps services from announcing a more specific widget
        // type.
        info.setClassName("android.view.View");
        switch (action) {
            case 0 ->
                    info.setContentDescription(context.getString(R.string.rate_star_1));
            case 1 ->
                    info.setContentDescription(context.getString(R.string.rate_star_2));
            case 2 ->
                    info.setContentDescription(context.getString(R.string.rate_star_3));
            case 3 ->
                    info.setContentDescription(context.getString(R.string.rate_star_4));
            case 4 ->
                    info.setContentDescription(context.getString(R.string.rate_star_5));
        }

        // Cleared after super has filled the list, so none of the actions super added are offered
        // for this node.
        info.getActionList().clear();
        MethodRecorder.o(10925);
    }
}
