/*
 * Queues exposure reports on the serial executor and hooks a RecyclerView so that newly attached
 * items get reported, with reportedKeys shared across lists.
 */
package app.tracking;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.HashSet;

import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ActionRunnable;
import executor.AppExecutors;
import app.finder.adapter.FinderBaseAdapter;

public final class ExposureTracer extends BaseEventTracer {
    /**
     * Keys of items already handled; ItemExposureListener checks it and adds to it.
     */
    public static final HashSet reportedKeys = new HashSet();

    public static void reportEntity(int viewType, FinderEntity finderEntity, int i) {
        // A null entity is dropped before any task is queued.
        if (finderEntity == null) {
            return;
        }

        AppExecutors.serialExecutor.execute(new ActionRunnable(viewType, i, 1, finderEntity));
    }

    public static void observeExposure(RecyclerView recyclerView, FinderBaseAdapter finderBaseAdapter) {
        recyclerView.addOnChildAttachStateChangeListener(new ItemExposureListener(recyclerView, finderBaseAdapter));
    }

    public ExposureTracer(String str) {
        super(str);
    }
}
