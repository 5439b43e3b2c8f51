/*
 * A click listener used by two kinds of view, chosen by mode. Mode 0 handles a tab in
 * CustomerTabLayout; any other mode handles a camera mode entry in CameraModeAdapter. The target
 * is cast to the type that matches the mode, so a mismatched target throws ClassCastException. In
 * both cases position is the index of the clicked item.
 */
package app.callbacks2;

import android.view.View;

import kotlin.jvm.functions.Function1;

import com.mi.ai.search.R;
import com.mi.ai.search.business.imageSearch.CameraModeAdapter;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.views.CustomerTabLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class TabClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int position;

    public TabClickListener(Object target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int i = this.position;
        Object obj = this.target;
        switch (mode) {
            case 0:
                {
                    int defaultTab = CustomerTabLayout.defaultIndex;
                    // Each MethodRecorder.i has a matching o with the same number, nested as 5403
                    // around 5398 around 5399; keep them paired if steps are added or removed.
                    MethodRecorder.i(5403);
                    CustomerTabLayout layout = (CustomerTabLayout) obj;
                    MethodRecorder.i(5398);
                    Function1 onTabSelected = layout.getClickCallback();
                    // The tab callback is optional; tracking still runs when it is null.
                    if (onTabSelected != null) {
                        onTabSelected.invoke(i);
                    }
                    MethodRecorder.i(5399);
                    // Index 0 maps to "recommend" and 1 to "classfication" (spelled as it is
                    // reported); any other index reports an empty string.
                    String tabName = i != 0 ? i != 1 ? "" : "classfication" : "recommend";
                    MethodRecorder.o(5399);
                    TrackReporter.trackEventPair("tab", tabName);
                    MethodRecorder.o(5398);
                    MethodRecorder.o(5403);
                    return;
                }
            default:
                {
                    CameraModeAdapter adapter = (CameraModeAdapter) obj;
                    Integer boxed = i;
                    // The adapter's selection callback runs before the announcement and the
                    // rebind.
                    adapter.onModeSelected.invoke(boxed);
                    // Talkback description of the selected camera mode
                    int descriptionRes = i == 0 ? R.string.talkback_action_slider_camera_indicator_object
                            : R.string.talkback_action_slider_camera_indicator_text;
                    // Index 0 announces the object indicator string, and every other index
                    // announces the text one.
                    v.announceForAccessibility(adapter.context.getString(descriptionRes));
                    // Every item is rebound, not just the clicked one.
                    adapter.notifyDataSetChanged();
                    return;
                }
        }
    }
}
