/*
 * A report task with two modes that share a TaskHolder. Mode 0 serializes the payload and passes
 * it to onEvent of each registered ad session whose key is allowed. Any other mode sends it to
 * onFailure, but only when JsonComparator finds it differs from the payload last stored in the
 * holder, and it stores the new payload. Both modes then let the base class start the next queued
 * task.
 */
package app.task2;

import android.text.TextUtils;

import app.visibility.AdSessionRegistry;
import app.dispatch.TaskHolder;
import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;

import omid.JsonComparator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ReportTask extends BaseReportTask {
    public final HashSet allowedKeys;
    public final long elapsedTime;
    public final int mode;
    public final JSONObject payload;

    public ReportTask(TaskHolder taskHolder, HashSet selectedSet, JSONObject originTags, long l, int i) {
        super(taskHolder);
        this.mode = i;
        // Copies selectedSet, so later changes by the caller do not alter which sessions this task
        // reaches.
        HashSet hashSet = new HashSet();
        this.allowedKeys = hashSet;
        hashSet.addAll(selectedSet);
        this.payload = originTags;
        this.elapsedTime = l;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                return this.payload.toString();
            default:
                TaskHolder taskHolder = this.holder;
                JSONObject jSONObject = (JSONObject) taskHolder.target;
                JSONObject payload = this.payload;
                // When the payload matches the stored one, null is returned and onPostResult skips
                // the dispatch. After ClearCacheTask has run, the stored target is null.
                if (JsonComparator.isSame(payload, jSONObject)) {
                    return null;
                } else {
                    // The payload is stored in the background step, so the next task compares
                    // against it.
                    taskHolder.target = payload;
                    return payload.toString();
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                onPostResult((String) obj);
                return;
            default:
                onPostResult((String) obj);
                return;
        }
    }

    @Override
    public final void onPostResult(String str) {
        switch (this.mode) {
            case 0:
                AdSessionRegistry adSessionRegistry = AdSessionRegistry.INSTANCE;
                if (adSessionRegistry != null) {
                    // Walks a read-only view of all sessions, skipping those whose key is not in
                    // allowedKeys.
                    Iterator it = Collections.unmodifiableCollection(adSessionRegistry.allSessions).iterator();
                    while (it.hasNext()) {
                        AdSessionHolder adSessionHolder = (AdSessionHolder) it.next();
                        if (this.allowedKeys.contains(adSessionHolder.key)) {
                            adSessionHolder.adSession.onEvent(str, this.elapsedTime);
                        }
                    }
                }
                // Called after the dispatch, so the chain continues even when the registry is
                // absent.
                super.onPostResult(str);
                return;
            default:
                // A null result, meaning an unchanged payload, or an empty result skips the
                // failure dispatch but still starts the next task.
                if (!TextUtils.isEmpty(str)) {
                    AdSessionRegistry adSessionRegistry2 = AdSessionRegistry.INSTANCE;
                    if (adSessionRegistry2 != null) {
                        Iterator it2 = Collections.unmodifiableCollection(adSessionRegistry2.allSessions).iterator();
                        while (it2.hasNext()) {
                            AdSessionHolder adSessionHolder2 = (AdSessionHolder) it2.next();
                            if (this.allowedKeys.contains(adSessionHolder2.key)) {
                                adSessionHolder2.adSession.onFailure(str, this.elapsedTime);
                            }
                        }
                    }
                }
                super.onPostResult(str);
                return;
        }
    }
}
