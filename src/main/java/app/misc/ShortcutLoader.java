/*
 * A search step that turns the widget matches for one package into ShortcutEntity objects and
 * passes the list to a MultiListener. For each match, a display name is built from the match title
 * and the text that c_2.n returns for the package. The match's component, group id, widget id,
 * compact flag and priority are copied across. The callback receives null when there is no results
 * holder or its list is empty. Otherwise it receives a list, which may be empty.
 */
package app.misc;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.camera.camera2.internal.MultiListener;

import app.bridge.MultiTypeHolder;
import app.ads.Strings;
import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;
import app.search.impl.WidgetMatchItem;

import com.mi.selletec.common.bean.ShortcutEntity;

import java.util.ArrayList;
import java.util.Objects;

public final class ShortcutLoader extends SearchTask {
    public final MultiListener callback3;
    public final String packageName;
    public final Context context;

    public ShortcutLoader(MultiListener callback, String pkg, Context context2) {
        this.callback3 = callback;
        this.packageName = pkg;
        this.context = context2;
    }

    @Override // app.finder.SearchTask
    public final void execute(SelleTecState state, AppInfoCache appCache, MultiTypeHolder results) {
        MultiListener callback = this.callback3;
        if (results != null) {
            // The target is cast to a list of WidgetMatchItem, so any other element type fails in
            // the loop.
            ArrayList target = (ArrayList) results.target;
            if (!target.isEmpty()) {
                ArrayList dockIcons = new ArrayList<>();
                for (WidgetMatchItem match : (ArrayList<WidgetMatchItem>) target) {
                    if (Objects.equals(match.key, packageName)) {
                        String appPackage = match.key;
                        String loadLabel = androidx.camera.core.c_2.n(context, appPackage).toString();
                        boolean empty = TextUtils.isEmpty(loadLabel);
                        String title = match.title;
                        // When both are present they are joined, so title "Clock" and label
                        // "Widgets" give "Clock: Widgets".
                        if (!empty && !TextUtils.isEmpty(title)) {
                            title = Strings.concat(title, ": ", loadLabel);
                        }
                        // the app label alone is used only when no title is available
                        String m = loadLabel;
                        // The label is kept only when it is non-empty and the title is empty.
                        // Otherwise the title, possibly joined, is used, and a null title becomes
                        // an empty string below.
                        if (TextUtils.isEmpty(loadLabel) || !TextUtils.isEmpty(title)) {
                            m = title;
                        }
                        if (m == null) {
                            m = "";
                        }
                        ComponentName component = match.source.component;
                        boolean compact = match.compact;
                        int priority = match.priority;
                        String categoryName = match.groupId;
                        String actionData = match.widgetId;
                        // Each entry gets the same fixed -1, 2 and 0 arguments. Only the values
                        // copied above change from match to match.
                        dockIcons.add(new ShortcutEntity(-1, appPackage, m, categoryName, 2, 0, actionData, compact, priority, component));
                    }
                }
                callback.a(dockIcons);
                return;
            }
        }
        callback.a(null);
    }
}
