/*
 * Adapts NativeAppSearcher.addAppEntity into a Consumer of package names for a ZeroQueryDataTask.
 * Each accepted name is looked up in appsByPackage and passed on to the task's searcher, together
 * with the shared matched and extras lists and a fixed index.
 */
package app.finder;

import android.util.ArrayMap;

import app.search.impl.BaseMatchItem;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class AppMatchConsumer implements Consumer {
    public final ArrayMap appsByPackage;
    public final int index;
    public final ArrayList matched;
    public final ZeroQueryDataTask task;
    public final ArrayList extras;

    public AppMatchConsumer(ZeroQueryDataTask zeroQueryDataTask, ArrayMap arrayMap, ArrayList arrayList, int i, ArrayList arrayList2) {
        this.task = zeroQueryDataTask;
        this.appsByPackage = arrayMap;
        this.matched = arrayList;
        this.index = i;
        this.extras = arrayList2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        String str = (String) obj;
        // A name with no entry in the map passes a null item on.
        NativeAppSearcher.addAppEntity(this.task.searcher, (BaseMatchItem) this.appsByPackage.get(str), this.matched, str, this.index, this.extras);
    }
}
