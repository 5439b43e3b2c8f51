/*
 * Concrete cold-launch helper whose type selects its log name and decides whether entering also
 * starts a drag and clears the first-launch preference.
 */
package app.dispatch5;

import com.mi.globalminusscreen.homepage.cell.view.CellHost;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;

import app.layout.DefaultWidgetHelper;
import app.util4.Logger2;
import widget.WidgetController;

public final class ColdLaunchHelper extends ColdLaunchBaseHelper {

    public final int type;

    public ColdLaunchHelper(WidgetController widgetController, int type) {
        super(widgetController);

        this.type = type;
    }
    @Override
    public final String getName() {
        // Type 0 maps to the AI helper name; every other value, including 1, maps to the widget
        // helper name.
        switch (type){
            case 0:
                MethodRecorder.i(17494);
                MethodRecorder.o(17494);
                return "ColdLaunchAIHelper";

            default:
                MethodRecorder.i(17473);
                MethodRecorder.o(17473);
                return "Widget-ColdLaunchHelper";
        }

    }

    @Override
    public void onEnter(CellHost cellHost) {
        // Only type 1 adds steps around the shared onEnter; type 0 and every other value run only
        // the base behavior.
        switch (type){
            case 1:
                MethodRecorder.i(17474);
                Logger2.debug("Widget-ColdLaunchHelper", "onEnter");
                cellHost.onStartDrag();
                super.onEnter(cellHost);
                HashMap map = DefaultWidgetHelper.filterClassMap;
                MethodRecorder.i(17852);
                // Runs after the drag start and the base onEnter, so the first-launch preference
                // is cleared only once those steps have completed without throwing.
                com.bumptech.glide.PrefHelpers.putBoolean("app_is_first_launch", false);
                MethodRecorder.o(17852);
                MethodRecorder.o(17474);
                break;
            default:
                super.onEnter(cellHost);
                break;
        }

    }
}
