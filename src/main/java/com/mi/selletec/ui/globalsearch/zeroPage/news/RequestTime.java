/*
 * Holds a request's start time and content-return time as longs, with value equality and hashing
 * over both fields.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import app.ads.Strings;

public final class RequestTime {

    public long startTime;

    public long contentReturnTime;

    public RequestTime(long j) {
        this.startTime = j;
        // Starts at 0, so a fresh instance equals any other with the same start until either
        // return time is assigned.
        this.contentReturnTime = 0L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestTime)) {
            return false;
        }
        RequestTime requestTime = (RequestTime) obj;
        if (this.startTime != requestTime.startTime) {
            return false;
        }
        return this.contentReturnTime == requestTime.contentReturnTime;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with a multiplier of 31. For example, start 1 and return 2 give
        // 31*1+2 = 33.
        return Long.hashCode(this.contentReturnTime) + (Long.hashCode(this.startTime) * 31);
    }

    @Override
    public final String toString() {
        return Strings.appendLongAndBuild(Strings.newBuilderLong(this.startTime, "RequestTime(startTime=", ", contentReturnTime="), this.contentReturnTime, ")");
    }
}
