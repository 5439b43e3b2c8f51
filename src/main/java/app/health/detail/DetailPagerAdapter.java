/*
 * Fragment pager adapter for a detail fragment's chart pages. It has defaultPosition + 1 pages,
 * and each page's chart fragment gets its distance from defaultPosition as an argument. A page
 * leaving the pager is detached by the superclass and also removed through a transaction that
 * destroyItem opens lazily and finishUpdate commits at once. Each run of destroyItem calls
 * therefore relies on a following finishUpdate to take effect.
 */
package app.health.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class DetailPagerAdapter extends FragmentPagerAdapter {
    public FragmentTransaction currentTransaction;

    public final BaseDetailFragment fragment;

    public final FragmentManager fragmentManager;

    public DetailPagerAdapter(BaseDetailFragment fragment, FragmentManager fragmentManager) {
        // Behavior value 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only
        // the visible page reaches the resumed state.
        super(fragmentManager, 1);
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Fragment getItem(int position) {
        MethodRecorder.i(11175);
        BaseDetailFragment detailFragment = this.fragment;
        // Example: defaultPosition 6 and position 4 give offset 2, and the last page gets offset
        // 0.
        int indexOffset = detailFragment.defaultPosition - position;
        // A new chart fragment is made on each call; the superclass calls getItem only when no
        // fragment for that page is attached to the manager.
        Fragment chartFragment = detailFragment.createChartFragment();
        Bundle args = new Bundle();
        args.putInt("arg_fragment_index_offset", indexOffset);
        chartFragment.setArguments(args);
        MethodRecorder.o(11175);
        return chartFragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment item = (Fragment) object;
        // The superclass detaches the page in its own transaction.
        super.destroyItem(container, position, object);

        // Additionally remove the fragment in a separate transaction
        if (this.currentTransaction == null) {
            FragmentManager manager = this.fragmentManager;
            manager.getClass();
            this.currentTransaction = manager.beginTransaction();
        }

        // The removal is only queued here and takes effect when finishUpdate commits the shared
        // transaction.
        this.currentTransaction.remove(item);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            // Commits synchronously even after state is saved, then clears the field so the next
            // destroyItem opens a fresh transaction.
            transaction.commitNowAllowingStateLoss();
            this.currentTransaction = null;
        }

    }

    @Override
    public final int getCount() {
        MethodRecorder.i(11176);
        // Pages run from 0 through defaultPosition inclusive.
        int count = this.fragment.defaultPosition + 1;
        MethodRecorder.o(11176);
        return count;
    }
}
