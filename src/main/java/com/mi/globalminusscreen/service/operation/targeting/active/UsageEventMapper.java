/*
 * Casts each ValueMapper input to UsageEvents.Event, passes it to the d method of the
 * getCountsOfOpenApp deferred-list class and returns that result.
 */
package com.mi.globalminusscreen.service.operation.targeting.active;

import android.app.usage.UsageEvents;

import functional.ValueMapper;

public final class UsageEventMapper implements ValueMapper {
    public UsageEventMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ActiveTargetingHelper$getCountsOfOpenApp$2$deferredList$1$1.d((UsageEvents.Event) obj);
    }
}
