/*
 * Consumer that, for each non-null AdRequestBean.AdRequestItem it receives, reports an "ad" node
 * for the item's id to the StartupTracer at the fixed position, with the milliseconds since
 * startTime as both timing values. A null item is ignored, and any other object type fails the
 * cast.
 */
package app.search.request;

import app.startup.StartupTracer;

import com.mi.selletec.common.bean.AdRequestBean;

import java.util.function.Consumer;

public final class AdItemConsumer implements Consumer {
    public final StartupTracer reporter;
    public final long startTime;
    public final int position;

    public AdItemConsumer(long j, StartupTracer tracer, int position) {
        this.startTime = j;
        this.reporter = tracer;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        AdRequestBean.AdRequestItem adRequestItem = (AdRequestBean.AdRequestItem) obj;
        if (adRequestItem != null) {
            long currentTimeMillis = System.currentTimeMillis() - this.startTime;
            this.reporter.reportNode(this.position, adRequestItem.id, "ad", "", currentTimeMillis, currentTimeMillis);
        }
    }
}
