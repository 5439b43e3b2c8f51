/*
 * Runs one of two controller jobs chosen by type. Type 0 starts the widget host listening once,
 * under the controller's lock. Any other type checks whether the stored recommend timestamp is
 * more than a week from now and, if so, logs the recommend status through AppHelper.
 */
package widget;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.helper.AppHelper;
import app.widget.RecorderUtils;
import app.util4.Logger2;

public final class WidgetControllerTask implements Runnable {
    public final int type;
    public final WidgetController controller;

    public WidgetControllerTask(WidgetController widgetController, int type) {
        this.type = type;
        this.controller = widgetController;
    }

    @Override
    public final void run() {
        int type = this.type;
        WidgetController widgetController = this.controller;
        switch (type) {
            case 0:
                // Locking the controller makes the check and the set of initialized one step, so
                // two tasks cannot both see false and start listening twice.
                synchronized (widgetController) {
                    MethodRecorder.i(17178);
                    Logger2.info("Widget-Controller", "tryStartAppWidgetListening " + widgetController.initialized);
                    if (!widgetController.initialized) {
                        try {
                            widgetController.widgetHelper.startListening();
                            // Set only after startListening returns. An exception leaves it false,
                            // so a later type-0 run tries again.
                            widgetController.initialized = true;
                        } catch (Exception e) {
                            Logger2.errorWithThrowable("Widget-Controller", "tryStartAppWidgetListening", e);
                        }
                    }
                    MethodRecorder.o(17178);
                }
                return;
            default:
                widgetController.getClass();
                MethodRecorder.i(17223);
                long recommendTime = WidgetController.getRecommendTime();
                boolean needRecommend = true;
                // A zero or negative timestamp means no recommendation, without any time
                // comparison.
                if (recommendTime <= 0) {
                    Logger2.debug("Widget-Controller", "needRecommendData 0 return false ");
                    MethodRecorder.o(17223);
                    needRecommend = false;
                } else {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Widget-Controller", "needRecommendData currentTimeMillis =  " + System.currentTimeMillis());
                        Logger2.debug("Widget-Controller", "needRecommendData getRecommendTimeStamp =  " + WidgetController.getRecommendTime());
                        Logger2.debug("Widget-Controller", "needRecommendData PULL_INTERVAL =  604800000");
                        // Debug-only logging repeats the same week comparison used below.
                        RecorderUtils.logBuilder(new StringBuilder("needRecommendData =  "), "Widget-Controller", Math.abs(System.currentTimeMillis() - WidgetController.getRecommendTime()) > 604800000);
                    }
                    // Recommend data is pulled again after one week
                    if (Math.abs(System.currentTimeMillis() - WidgetController.getRecommendTime()) <= 604800000) {
                        needRecommend = false;
                    }
                    MethodRecorder.o(17223);
                }
                // The result is used only to decide whether logRecommendStatus is called.
                if (needRecommend) {
                    AppHelper.getSharedHelper().getClass();
                    AppHelper.logRecommendStatus();
                    return;
                }
                return;
        }
    }
}
