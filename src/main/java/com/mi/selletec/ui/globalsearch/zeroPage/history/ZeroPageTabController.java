/*
 * Holds three untyped slots whose meaning depends on the constructor that filled them. The
 * database constructor stores a history database with insert and update adapters, which
 * HistoryAction uses. The size constructor stores two long arrays and a bit set. The application
 * constructor stores a SparseArray of prefetchers, an inflater and a RecyclerView. The
 * three-object constructor stores whatever the caller passes, which tab selection expects to be a
 * list adapter, a news card and an image view. Readers cast each slot to the type they expect, so
 * a controller built by another constructor throws ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;

import android.app.Application;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ui.style.RecyclerCardStyle;
import androidx.camera.core.impl.utils.CommonUtils;
import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsCardItem;
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnTabSelectListener;
import com.miui.ixnefen.block.core.MethodRecorder;
import app.prefetch.ItemViewPrefetcher;

import java.util.BitSet;

public final class ZeroPageTabController implements OnTabSelectListener {
    public final Object host;
    public final Object items;
    public Object view;

    public ZeroPageTabController(HistoryDataBase_Impl historyDataBase_Impl) {
        this.items = historyDataBase_Impl;
        this.host = new InsertStatementAdapter(2);
        this.view = new UpdateDeleteAdapter(1);
    }

    public ZeroPageTabController(int size) {
        // The two arrays and the bit set share one size, and a negative size throws when the
        // arrays are created.
        this.items = new long[size];
        this.host = new BitSet(size);
        this.view = new long[size];
    }

    public ZeroPageTabController(Application application, RecyclerView recyclerView) {
        this.items = new SparseArray<>();
        this.view = recyclerView;
        this.host = LayoutInflater.from(application);
        // Five prefetchers are registered in this order, and a later one replaces an earlier one
        // whose prefetch count is equal.
        registerItem(new RecyclerCardStyle(application, recyclerView, 4, 3));
        registerItem(new RecyclerCardStyle(application, recyclerView, 4, 1));
        registerItem(new RecyclerCardStyle(application, recyclerView, 4, 4));
        registerItem(new RecyclerCardStyle(application, recyclerView, 1, 0));
        registerItem(new RecyclerCardStyle(application, recyclerView, 2, 2));
    }

    public ZeroPageTabController(Object obj, Object obj2, Object obj3) {
        this.items = obj;
        this.host = obj2;
        this.view = obj3;
    }

    @Override // com.mi.selletec.ui.globalsearch.zeroPage.news.OnTabSelectListener
    public void onTabSelected(int position) {
        NewsCardItem newsCardItem = (NewsCardItem) this.host;
        SearchZeroPageListAdapter searchZeroPageListAdapter = (SearchZeroPageListAdapter) this.items;
        SearchZeroPageListAdapter.Companion.reportTabExposure(newsCardItem, position);
        newsCardItem.setCurSelectedPager(position);
        ((AppCompatImageView) this.view).setVisibility(View.GONE);
        CommonUtils.logInfo(searchZeroPageListAdapter.logTag, "onTabSelect: " + position);
    }

    public void registerItem(ItemViewPrefetcher itemViewPrefetcher) {
        MethodRecorder.i(14391);
        ((SparseArray) this.items).put(itemViewPrefetcher.getPrefetchCount(), itemViewPrefetcher);
        MethodRecorder.o(14391);
    }
}
