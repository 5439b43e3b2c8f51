/*
 * Function1 that loads one page of chart items: invoke takes the page number and delegates to the
 * repository's chart type with the stored context, query and filter. Type 0 and every other value
 * run the same load; they differ only in the id given to the surrounding MethodRecorder enter and
 * exit calls.
 */
package app.list;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import app.query.Query;
import chart.ChartData;
import football.data.ChartItem;

import java.util.ArrayList;

public final class PageLoader implements Function1 {

    public final int type;

    public final ChartItem repository;

    public final Context context;

    public final Query query;

    public final ChartData filter;

    public PageLoader(
        ChartItem repository,
        Context context,
        Query query,
        ChartData filter,
        int type) {
        this.type = type;
        this.repository = repository;
        this.context = context;
        this.query = query;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer; anything else throws on the cast or on
        // unboxing.
        int page = (Integer) obj;
        switch (type) {
            case 0:
                com.miui.ixnefen.block.core.MethodRecorder.i(2382);
                // MethodRecorder.o is not reached if loadPage throws, since the calls are not
                // wrapped in a finally.
                ArrayList items = repository.getChartType().loadPage(context, query, filter, page);
                com.miui.ixnefen.block.core.MethodRecorder.o(2382);
                return items;
            default:
                com.miui.ixnefen.block.core.MethodRecorder.i(2352);
                ArrayList items2 = repository.getChartType().loadPage(context, query, filter, page);
                com.miui.ixnefen.block.core.MethodRecorder.o(2352);
                return items2;
        }
    }
}
