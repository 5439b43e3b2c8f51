/*
 * Sends one stack widget tracking event chosen by action; StackWidgetDelegate queues it on
 * TaskExecutor. Action 0 reports a stack click with the stack info, the last item's implUniqueCode
 * and the widget position. Action 1 reports a stack transform with the stack info alone. Action 2
 * and every other value report a stack delete through AbstractTrackingDecoder. Click and transform
 * reports are dropped with only a debug log while PrivacyConsent.needsPrivacyFlow() returns true.
 */
package app.widget.stack;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.tracking.util.AbstractTrackingDecoder;
import app.util3.AppUtils;
import app.util4.Logger2;
import app.widget.RecorderUtils;
import app.widget.card.WidgetCard;

public final class StackTrackRunnable implements Runnable {

    /**
     * Event selector read once in run; the delegate passes 2 on stack removal and 3 when a stack
     * shrinks to one card, and both land on the delete report.
     */
    public final int action;
    public final StackHostView host;

    public StackTrackRunnable(StackHostView host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                int stackCurrentWidgetId = StackHostView.EMPTY_FLAG;
                WidgetCard widgetCard = host.getCurrentCardView();
                if (widgetCard != null) {
                    ItemInfo woodItemInfo = widgetCard.getItemInfo();
                    if (woodItemInfo instanceof MaMlItemInfo) {
                        String implUniqueCode = woodItemInfo.implUniqueCode;
                    } else {
                        app.utils.CommonUtils.getItemDisplayName(woodItemInfo);
                    }
                }
                Bundle bundle = RecorderUtils.newRecordedBundle(17394);
                StackItemInfo stackItemInfo = host.stackItemInfo;
                AbstractTrackingDecoder.putStackInfo(bundle, stackItemInfo);
                // The last entry in the stack's item list supplies stack_widget_id; a null or
                // empty list, or an empty code, leaves the key out of the bundle.
                List<ItemInfo> itemInfos = stackItemInfo.getItemInfos();
                if (itemInfos != null && !itemInfos.isEmpty()) {
                    ItemInfo woodItemInfo = itemInfos.get(itemInfos.size() - 1);
                    String implUniqueCode = woodItemInfo.implUniqueCode;
                    if (!TextUtils.isEmpty(implUniqueCode)) {
                        bundle.putString("stack_widget_id", implUniqueCode);
                    }
                }
                AssistAiOptionsUtil.ensureInitialized();
                // The stack's widget id is turned into a string key to look up its position index.
                bundle.putInt("widget_position", TrackReporter.getWidgetIndex(String.valueOf(stackItemInfo.getWidgetId())));
                MethodRecorder.i(14141);
                // Skips the report entirely while the privacy flow still applies; the bundle built
                // above is discarded.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackStackWidgetClick return ");
                    MethodRecorder.o(14141);
                } else {
                    AppUtils.reportBundle(14141, "stack_widget_click", bundle);
                }
                MethodRecorder.o(17394);
            }
            break;
            case 1: {
                int stackCurrentWidgetId = StackHostView.EMPTY_FLAG;
                MethodRecorder.i(17395);
                Bundle bundle = new Bundle();
                // Transform events carry only the stack info, without item id or position.
                AbstractTrackingDecoder.putStackInfo(bundle, host.stackItemInfo);
                AssistAiOptionsUtil.ensureInitialized();
                int launchCount = TrackReporter.launchCount;
                MethodRecorder.i(14142);
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackStackWidgetTransform return ");
                    MethodRecorder.o(14142);
                } else {
                    AppUtils.reportBundle(14142, "stack_widget_transform", bundle);
                }
                MethodRecorder.o(17395);
            }
            break;
            case 2: {
                // Deletion casts the host's item info, so it must be a StackItemInfo or the cast
                // throws.
                AbstractTrackingDecoder.trackStackWidgetDelete((StackItemInfo) host.getItemInfo());
            }
            break;
            default: {
                AbstractTrackingDecoder.trackStackWidgetDelete((StackItemInfo) host.getItemInfo());
            }
            break;
        }
    }

}
