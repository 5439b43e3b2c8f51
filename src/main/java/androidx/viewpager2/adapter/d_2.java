/*
 * Coordinates fragment lifecycles for the pager d. Method b compares the current item's id with e,
 * the id it last made primary. When they differ, or when force is true, it commits one transaction
 * that sets the maximum lifecycle and menu visibility for each added fragment in the adapter's
 * map. The static method a returns the ViewPager2 that must be a RecyclerView's direct parent.
 */
package androidx.viewpager2.adapter;

import android.view.ViewParent;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.Strings;
import app.icon2.AdEventAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d_2 {
    public final e_2 f;
    public LifecycleEventObserver c;
    public MultiAdapterDataObserver b_4;
    public MultiPageChangeCallback a;
    public ViewPager2 d;
    public long e;

    public d_2(e_2 adapter) {
        this.f = adapter;
        // -1 marks that no fragment has been made primary yet.
        this.e = -1L;
    }

    public static ViewPager2 a(RecyclerView rv) {
        ViewParent parent = rv.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        // Any other parent, including null, throws.
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }

    // Resumes the fragment of the current page and caps every other added fragment at STARTED.
    public final void b(boolean force) {
        e_2 adapter = this.f;
        FragmentManager fragmentManager = adapter.h;
        // Each early return leaves e unchanged, so a later call retries the same item.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        if (this.d.getScrollState() != 0) {
            return;
        }
        if (adapter.i.size() == 0 || adapter.getItemCount() == 0) {
            return;
        }
        int currentItem = this.d.getCurrentItem();
        if (currentItem >= adapter.getItemCount()) {
            return;
        }
        long itemId = adapter.getItemId(currentItem);
        // Unless force is set, reselecting the id already held in e skips the transaction.
        if (itemId == this.e && !force) {
            return;
        }
        LongSparseArray fragments = adapter.i;
        Fragment fragment = (Fragment) fragments.get(itemId);
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // e is updated before the transaction is built, so it names the primary even if the
        // transaction turns out to be empty.
        this.e = itemId;
        fragmentManager.getClass();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment primaryFragment = null;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < fragments.size(); i++) {
            long key = fragments.keyAt(i);
            Fragment candidate = (Fragment) fragments.valueAt(i);
            if (candidate.isAdded()) {
                if (key != this.e) {
                    transaction.setMaxLifecycle(candidate, Lifecycle.State.STARTED);
                    AdEventAdapter adEventAdapter = adapter.m;
                    adEventAdapter.getClass();
                    ArrayList callbackResults = new ArrayList();
                    Iterator it = ((CopyOnWriteArrayList) adEventAdapter.listeners).iterator();
                    if (it.hasNext()) {
                        throw Strings.newClassCastException(it);
                    }
                    arrayList.add(callbackResults);
                } else {
                    primaryFragment = candidate;
                }
                // This runs for each added fragment, so only the primary keeps its menu visible.
                candidate.setMenuVisibility(key == this.e);
            }
        }
        if (primaryFragment != null) {
            transaction.setMaxLifecycle(primaryFragment, Lifecycle.State.RESUMED);
            AdEventAdapter adEventAdapter2 = adapter.m;
            adEventAdapter2.getClass();
            ArrayList primaryResults = new ArrayList();
            Iterator it2 = ((CopyOnWriteArrayList) adEventAdapter2.listeners).iterator();
            if (it2.hasNext()) {
                throw Strings.newClassCastException(it2);
            }
            arrayList.add(primaryResults);
        }
        // Events are dispatched only when the transaction had work to do and has been committed
        // synchronously.
        if (!transaction.isEmpty()) {
            transaction.commitNow();
            // One event list is gathered per added fragment in map order, with the primary's list
            // added last, and reversing puts the primary's first: with keys 10, 20 and 30 and
            // current id 20, the dispatch order is 20, 30, 10.
            Collections.reverse(arrayList);
            for (List events : (ArrayList<List>) arrayList) {
                adapter.m.getClass();
                AdEventAdapter.dispatchPostEvents(events);
            }
        }
    }
}
