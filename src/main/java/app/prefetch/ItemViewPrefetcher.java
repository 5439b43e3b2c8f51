/*
 * Keeps a queue of pre-inflated, pre-bound item views for a RecyclerView, filled either
 * synchronously or through an async inflater. Subclasses supply the layout id and bind each view.
 * prefetch picks the path: the sync path keeps inflating on the calling thread until maxCount
 * views are queued. The async path starts only when the queue holds minCount or fewer, and each
 * finished inflation queues its view and asks for the next.
 */
package app.prefetch;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utils.AsyncLayoutInflaterEnhanced;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedList;

import app.util4.Logger2;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;

public abstract class ItemViewPrefetcher implements AsyncLayoutInflaterEnhanced.OnInflateFinishedListener {

    public final LinkedList prefetchedViews;

    public final int minCount;

    public final Application application;

    public final int maxCount;

    public final LayoutInflater layoutInflater;

    public final RecyclerView recyclerView;

    public AsyncLayoutInflaterEnhanced inflater;

    public ItemViewPrefetcher(Application application, RecyclerView recyclerView, int maxCount) {
        this.application = application;
        this.recyclerView = recyclerView;
        this.maxCount = maxCount;
        prefetchedViews = new LinkedList();
        // Half of maxCount, truncated: maxCount 5 gives minCount 2, and maxCount 1 gives 0.
        minCount = (int) (maxCount * 0.5f);
        layoutInflater = LayoutInflater.from(application);
    }

    public abstract void bindView(View view, boolean sync);

    public abstract int getPrefetchCount();

    public abstract int getLayoutResId();

    public final void prefetch(boolean sync) {
        if (canPrefetch(sync)) {
            if (sync) {
                prefetchSync();
            } else {
                int count = prefetchedViews == null ? 0 : prefetchedViews.size();
                // Async refills stop one past minCount: with maxCount 5 and an empty queue, each
                // finished inflation re-checks canPrefetch and the queue grows to 3, then stops.
                if (count < maxCount) {
                    int layoutId = getLayoutResId();
                    if (layoutId != -1) {
                        if (inflater == null) {
                            inflater = new AsyncLayoutInflaterEnhanced(application);
                        }
                        try {
                            inflater.inflate(layoutId, recyclerView, this);
                        } catch (Exception e) {
                            Logger2.warnWithThrowable("ItemElreTiaTool", "startPrefetch when async inflate", e);
                        }
                    }
                }
            }
        }
    }

    public final void prefetchSync() {
        int count = prefetchedViews == null ? 0 : prefetchedViews.size();
        if (count >= maxCount) {
            return;
        }
        int layoutId = getLayoutResId();
        if (layoutId != -1) {
            try {
                // Inflated against the RecyclerView for its layout params but not attached to it.
                View view = layoutInflater.inflate(layoutId, recyclerView, false);
                bindView(view, true);
                prefetchedViews.offer(view);
                // Recursion adds one view per call until the queue holds maxCount; an exception is
                // logged and ends the chain with the views queued so far.
                prefetch(true);
            } catch (Exception e) {
                Logger2.warnWithThrowable("ItemElreTiaTool", "startPrefetch when async inflate", e);
            }
        }
    }

    public boolean canPrefetch(boolean sync) {
        int count = (prefetchedViews == null ? 0 : prefetchedViews.size());
        // With maxCount 0 the sync test is false, and the async path passes here but stops at the
        // count < maxCount check in prefetch.
        return sync ? count < maxCount : count <= minCount;
    }

    public static void applyTouchStyle(View... views) {
        if (views.length == 0) return;
        for (View view : views) {
            if (view != null) {
                MethodRecorder.i(15958);
                ITouchStyle press = Folme.useAt(view).touch();
                MethodRecorder.o(15958);
                // The touch style is stored on the view under touch_style_tag so it can be read
                // back from the view later.
                view.setTag(R.id.touch_style_tag, press);
            }
        }
    }

    @Override
    public final void onInflateFinished(View view, int resid, ViewGroup parent) {
        // The false flag tells bindView this view came from the async path; prefetch(false) then
        // continues the chain.
        bindView(view, false);
        prefetchedViews.offer(view);
        prefetch(false);
    }
}
