/*
 * Serves a fixed list of fragments and their titles to a pager. Both public fields must be set
 * before the pager queries the adapter, and titles needs an entry for every fragment index.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class NewsPagerAdapter extends FragmentPagerAdapter {
    public ArrayList fragments;
    public String[] titles;

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    // POSITION_NONE: pages are always recreated on data change.
    @Override
    public final int getItemPosition(Object obj) {
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return this.titles[i];
    }

    public NewsPagerAdapter(FragmentManager manager, int i) {
        super(manager, i);
    }
}
