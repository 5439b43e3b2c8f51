/*
 * A remote-views factory for the cricket widget that keeps all of its parent's construction and
 * behaviour except two overrides: a fixed log tag, and a more button that is always reported as
 * off.
 */
package app.cricket.widget;

import android.content.Intent;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ScrollFeedFactory extends CricketRemoteViewsFactory {
    @Override
    public final String getLogTag() {
        MethodRecorder.i(4336);
        MethodRecorder.o(4336);
        return "Cricket-Factory-Scroll2";
    }

    @Override
    public final boolean isMoreButtonEnabled() {
        MethodRecorder.i(4337);
        MethodRecorder.o(4337);
        return false;
    }

    public ScrollFeedFactory(PAApplication application, Intent intent, int appWidgetId) {
        super(application, intent, appWidgetId);
    }
}
