package androidx.work.impl.model;

import android.os.PersistableBundle;

import api.tracking.ApiRequestCounter;

import com.mi.selletec.common.bean.FinderContainer;

import java.util.HashMap;

/**
 * One finder search request: the results of each result type (a for type 1, b for 2, c for 3)
 * as they come back, and d, the request's ApiRequestCounter (named by the query, so an empty
 * query is a simple, one-source request). e is the latest tertiary (auto-suggest) container,
 * shared by the suggestion rows.
 */
public final class i {
    public static FinderContainer e;

    public Object a;
    public Object b;
    public Object c;
    public final Object d;

    public i(String query) {
        this.d = new ApiRequestCounter(query);
    }

    /**
     * The push notification display's form (PushUtils, app.helper.TaskRunnable kind 2). Push
     * delivers nothing on this host and no display keys or layouts stand in the tree, so w shows
     * nothing.
     */
    public i(Object notificationService) {
        this.d = null;
    }

    public final void w(PersistableBundle bundle, HashMap images) {
    }

    /** True while no result type has come back yet, so there is nothing to merge. */
    public final boolean p() {
        return a == null && b == null && c == null;
    }
}
