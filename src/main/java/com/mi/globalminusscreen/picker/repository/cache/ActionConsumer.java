/*
 * A single Consumer type that does one of six jobs, chosen at construction by kind. target and
 * extra carry whatever inputs and result holders that kind needs, and each call to accept supplies
 * one element. Kinds 0, 2, 3 and 4 copy or build values into a map or list the caller supplied.
 * Kind 1 starts a MAML download. Any other kind stores a resource path on a widget info and then
 * posts a task. The instance keeps nothing beyond its three final fields, so all results land in
 * the objects the caller passed in.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.operation.MamlPreloadListener;
import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import app.finder.NativeAppSearcher;
import app.finder.ZeroQueryDataTask;
import app.evrovan.DispatchTask;
import app.search.impl.WidgetMatchItem;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class ActionConsumer implements Consumer {
    /**
     * Selects the branch in accept. Any value above 4 reaches the default branch.
     */
    public final int kind;

    /**
     * target and extra are untyped and each branch casts them back, so a kind paired with the
     * wrong argument types fails with ClassCastException inside accept.
     */
    public final Object target;

    public final Object extra;

    public ActionConsumer(int type, Object target, Object extra) {
        this.kind = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                JSONObject json = (JSONObject) target;
                HashMap<String, HomeTrackInfo> map = (HashMap<String, HomeTrackInfo>) extra;
                // The consumed element is a JSON key. Its string value is parsed into a
                // HomeTrackInfo and stored under that same key.
                String key = (String) obj;
                try {
                    String optString = json.optString(key, "");
                    // Missing or empty values are skipped, so the map only gains keys that have
                    // content. A parse failure is swallowed and that key stays absent.
                    if (!TextUtils.isEmpty(optString)) {
                        map.put(key, (HomeTrackInfo) GsonUtil.jsonToBean(HomeTrackInfo.class, optString));
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
            case 1: {
                PreloadMamlInfo info = (PreloadMamlInfo) obj;
                OperationManager manager = (OperationManager) target;
                String productId = info.getProductId();
                String title = info.getTitle();
                String mamlType = info.getMamlType();
                String downloadUrl = info.getDownloadUrl();
                int mlVersion = info.getMlVersion();
                ArrayList list = (ArrayList) extra;
                // The listener is given the manager, this info and the shared list, so the
                // download outcome for each item can be reported back to them.
                mamldownload.MaMlDownloader.startDownloadById(productId, title, mamlType, downloadUrl, -1L,
                        mlVersion, new MamlPreloadListener(manager, info, list), "home_layout", "");
                return;
            }
            case 2: {
                FunctionLaunch info = (FunctionLaunch) obj;
                ((ArrayList) target).add(info);
                String packageName = info.getPackageName();
                ((ArrayList) extra).add(packageName);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("ShortCutsItem", "rawData > functionLaunch = " + info);
                    return;
                }
                return;
            }
            case 3: {
                String id = (String) obj;
                List list = (List) ((ArrayMap) target).get(id);
                // An id with no entry, or with an empty list, adds nothing.
                if (list != null && !list.isEmpty()) {
                    ((ArrayList) extra).addAll(list);
                    return;
                }
                return;
            }
            case 4: {
                WidgetMatchItem item = (WidgetMatchItem) obj;
                ZeroQueryDataTask task = (ZeroQueryDataTask) target;
                ArrayList entities = (ArrayList) extra;
                // Caps the result at four entries. With three already present, one more can be
                // added; after that, every later item is ignored.
                if (entities.size() < 4) {
                    NativeAppSearcher appSearcher = task.searcher;
                    // Items that filterIssueShortcut rejects against the current entities are
                    // skipped and do not count toward the cap.
                    if (!NativeAppSearcher.filterIssueShortcut(entities, item)) {
                        String key = item.key;
                        String title = appSearcher.shortcutLabel(item);
                        ComponentName componentName = item.source.component;
                        boolean compact = item.compact;
                        int priority = item.priority;
                        String groupId = item.groupId;
                        String widgetId = item.widgetId;
                        entities.add(new ShortcutEntity(-1, key, title, groupId, 2, 0, widgetId, compact, priority, componentName));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                String path = (String) obj;
                ((PickerStreamTemplate.MaMlWidgetInfo) target).resourcePath = path;
                TaskExecutor.post((DispatchTask) extra);
                return;
            }
        }
    }
}
