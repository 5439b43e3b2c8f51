/*
 * Wraps one of five range-based DAO calls as a Function1, holding the two long arguments until
 * invoke supplies the remaining argument.
 */
package com.mi.globalminusscreen.database.dao.screentime;

import kotlin.jvm.functions.Function1;

public final class UsageQueryDispatcher implements Function1 {
    public final int queryId;
    public final long first;
    public final long second;

    public UsageQueryDispatcher(long first, long second, int queryId) {
        this.queryId = queryId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 and 1 run app usage deletes, and 2 and 3 run the unlock range query and count. Any
        // other id, including 4 and negatives, runs the unlock range delete. first and second are
        // always passed in that order.
        switch (this.queryId) {
            case 0:
                return AppUsageDao_Impl.runDeleteAppUsageInPeriod(this.first, this.second, (j2.a_2) obj);
            case 1:
                return AppUsageDao_Impl.runDeleteAppUsageNotIn(this.first, this.second, (j2.a_2) obj);
            case 2:
                return UnlockDao_Impl.runQueryUnlockInRange(this.first, this.second, (j2.a_2) obj);
            case 3:
                return UnlockDao_Impl.runCountUnlockInRange(this.first, this.second, (j2.a_2) obj);
            default:
                return UnlockDao_Impl.runDeleteUnlockInRange(this.first, this.second, (j2.a_2) obj);
        }
    }
}
