package androidx.work.impl.model;

import api.tracking.ApiRequestCounter;

import com.mi.selletec.common.bean.FinderContainer;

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

    /** True while no result type has come back yet, so there is nothing to merge. */
    public final boolean p() {
        return a == null && b == null && c == null;
    }
}
