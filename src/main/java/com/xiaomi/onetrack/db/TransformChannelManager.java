/*
 * Moves stored events between the OT store (EventManager) and the PS store (PubSubEventManager)
 * when a feature switch changes. Each move is posted to DbExecutor as a PS-to-OT or OT-to-PS task.
 * The manager is a lazily created singleton. prepareData is the hook the OT-to-PS task calls to
 * fill each record's project data before writing it to the PS store.
 */
package com.xiaomi.onetrack.db;

import android.text.TextUtils;

import com.xiaomi.onetrack.project.ProjectBean;
import com.xiaomi.onetrack.project.PubSubConfigManager;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.TransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class TransformChannelManager {
    private static final String TAG = "TransformChannelManager";
    private static volatile TransformChannelManager instance;

    public static void prepareData(TransformChannelManager transformChannelManager, TransformBatch transformBatch) {
        transformChannelManager.prepareChannelData(transformBatch);
    }

    public static TransformChannelManager getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * Acts only when the requested state z differs from the switch's current value for str.
     * Enabling moves PS records into OT, and disabling moves OT records into PS. An equal state
     * posts nothing.
     */
    public void updateChannelState(String str, boolean z) {
        if (z != FeatureSwitch.isEnabled(str)) {
            if (z) {
                transformPsToOt();
            } else {
                transformOtToPs();
            }
        }
    }

    // Fills project id, token and time for records whose app has a project; other records are dropped
    // and their ids are kept out of the deletion list.
    private void prepareChannelData(TransformBatch transformBatch) {
        Iterator<TransformRecord> it = transformBatch.records.iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            TransformRecord next = it.next();
            String appId = next.getAppId();
            ProjectBean projectByAppId = PubSubConfigManager.getInstance().getProjectByAppId(appId);
            if (projectByAppId == null || TextUtils.isEmpty(projectByAppId.projectId)) {
                arrayList.add(Long.valueOf(next.getId()));
                it.remove();
            } else {
                // Monitor events get a fixed project id and a token derived from the event name,
                // instead of the app's project id and app token.
                if ("onetrack_monitor".equals(next.getEventName())) {
                    next.setProjectId("miui-analytics");
                    next.setToken(TransformUtils.getEventToken(next.getEventName()));
                } else {
                    next.setProjectId(projectByAppId.projectId);
                    next.setToken(TransformUtils.getAppToken(appId));
                }
                next.setTime(TransformUtils.getTimestamp());
            }
        }
        // For example, with ids 1, 2 and 3 and no project for record 2, the batch keeps records 1
        // and 3 and ids [1, 3]. The delete after a successful copy then leaves record 2 in the
        // source store.
        transformBatch.ids.removeAll(arrayList);
    }

    private TransformChannelManager() {
    }

    public static void ensureInstance() {
        if (instance == null) {
            synchronized (TransformChannelManager.class) {
                if (instance == null) {
                    instance = new TransformChannelManager();
                }
            }
        }
    }

    public void transformPsToOt() {
        DbExecutor.post(new TransformPsToOtTask(this));
    }

    public void transformOtToPs() {
        DbExecutor.post(new TransformOtToPsTask(this));
    }
}
