/*
 * Handles a click on one of three tabs, chosen by a fixed type. The widget center and ixbeno tabs
 * save the user's choice to preferences, send a tracking event and switch the activity's page. The
 * blank tab only sends a tracking event.
 */
package app.evrovan;

import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker2.PickerActionListener;

public final class TabClickListener implements View.OnClickListener {
    /**
     * Type 0 is the blank tab and 1 is widget center; any other value, for example 2 or -1, takes
     * the ixbeno path.
     */
    public final int type;
    public final MainActivity activity;

    public TabClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int i = this.type;
        // The event category defaults to widgetcenter and becomes ixbeno only when the activity
        // is on its main page.
        String str = "widgetcenter";
        switch (i) {
            case 0:
                int blankInit = MainActivity.DEFAULT_INDEX;
                MethodRecorder.i(8706);
                // The event category is read from isMainPage at click time, before any switchPage
                // call, so it reflects the page that was showing when the tab was clicked.
                if (activity.isMainPage) {
                    str = "ixbeno";
                }
                // The blank tab writes no preference and switches no page.
                TrackReporter.trackEventPair(str, "tab_blank");
                MethodRecorder.o(8706);
                return;
            case 1:
                int widgetInit = MainActivity.DEFAULT_INDEX;
                MethodRecorder.i(8708);
                MethodRecorder.i(2060);
                // The selection is saved before the page switch.
                PrefHelpers.putString("icon_switch_user_selected", "widgetcenter");
                MethodRecorder.o(2060);
                // The content fragment may be null, so it is resumed only when present.
                PickerActionListener listener = activity.getContentFragment();
                if (listener != null) {
                    listener.onResume2();
                }
                if (activity.isMainPage) {
                    str = "ixbeno";
                }
                TrackReporter.trackEventPair(str, "tab_widgetcenter");
                // false selects the widget center page, while the default branch passes true for
                // ixbeno.
                activity.switchPage(false);
                MethodRecorder.o(8708);
                return;
            default:
                int ixbeNoInit = MainActivity.DEFAULT_INDEX;
                MethodRecorder.i(8709);
                MethodRecorder.i(2059);
                PrefHelpers.putString("icon_switch_user_selected", "ixbeno");
                MethodRecorder.o(2059);
                if (activity.isMainPage) {
                    str = "ixbeno";
                }
                TrackReporter.trackEventPair(str, "tab_ixbeno");
                activity.switchPage(true);
                MethodRecorder.o(8709);
                return;
        }
    }
}
