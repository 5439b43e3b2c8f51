package com.mi.selletec.ui.globalsearch.zeroPage.history;

import app.ui.click.BaseAdapterDelegate;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.camera2.internal.a0_2;
import androidx.camera.core.impl.f_2;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.view.h_2;

import cleanview.BaseViewModel;

import com.mi.selletec.settings.HistoryHandler;
import com.mi.selletec.settings.HistoryInserter;
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import insets.ApplyInsetsRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.BaseMenuPresenter;

import miuix.appcompat.app.h0_2;

/**
 * Three untyped slots whose meaning depends on the constructor used. Each method casts them to the
 * types its matching constructor stored, so calling a method on an instance built another way
 * throws ClassCastException.
 */
public final class HistoryDao_Impl implements FutureCallback {
    public final Object data;
    public final Object extra;
    public final Object helper;

    public HistoryDao_Impl(Object data, Object helper, Object extra) {
        this.data = data;
        this.helper = helper;
        this.extra = extra;
    }

    public HistoryDao_Impl(List list) {
        this.extra = list;
        this.data = new ArrayList(list.size());
        this.helper = new ArrayList(list.size());
        // data and helper are filled in step with the list, so index i refers to the same entry in
        // all three lists.
        for (int i = 0; i < list.size(); i++) {
            ((ArrayList) this.data).add(new BaseMenuPresenter((List) ((ApplyInsetsRunnable) list.get(i)).b.h));
            ((ArrayList) this.helper).add(((ApplyInsetsRunnable) list.get(i)).c.b());
        }
    }

    public HistoryDao_Impl(Boolean flag, Double value) {
        // extraFlag defaults to false, so extra is always false here.
        this(flag, value, Boolean.FALSE);
    }

    public HistoryDao_Impl(Boolean flag, Double value, Boolean extraFlag) {
        this.data = flag;
        this.helper = value;
        // extra is true only when both flags are true; a null flag throws on unboxing.
        this.extra = Boolean.valueOf(flag.booleanValue() && extraFlag.booleanValue());
    }

    /**
     * HistoryTask casts helper to HistoryInserter and extra to HistoryHandler.
     */
    public HistoryDao_Impl(HistoryDataBase_Impl database) {
        this.data = database;
        this.helper = new HistoryInserter(2);
        this.extra = new HistoryHandler(1);
    }

    public HistoryDao_Impl(a0_2 cameraImpl, h_2 owner, ArrayList arrayList) {
        this.extra = owner;
        this.data = arrayList;
        this.helper = cameraImpl;
    }

    public void showResult(Object obj) {
        // A null or non-Boolean result throws before the recorder call.
        boolean success = ((Boolean) obj).booleanValue();
        MethodRecorder.i(1834);
        // This path expects data to be the fragment, helper a Context and extra an h0_2.
        Context applicationContext = ((Context) this.helper).getApplicationContext();
        if (success) {
            FirebaseConfigListFragment firebaseConfigListFragment = (FirebaseConfigListFragment) this.data;
            firebaseConfigListFragment.getClass();
            // Reload configs, push them to the adapter if one exists, and clear the search text.
            firebaseConfigListFragment.configList = FirebaseConfigListFragment.loadConfigList();
            BaseAdapterDelegate baseAdapterDelegate = firebaseConfigListFragment.adapter;
            if (baseAdapterDelegate != null) {
                baseAdapterDelegate.setNewData(firebaseConfigListFragment.configList);
            }
            TextView view = firebaseConfigListFragment.searchInput;
            if (view != null) {
                view.setText("");
            }
            int ignored = BaseViewModel.a;
            Toast.makeText(applicationContext, "Success", 0).show();
        } else {
            int ignored = BaseViewModel.a;
            Toast.makeText(applicationContext, "Fail", 0).show();
        }
        ((h0_2) this.extra).dismiss();
        MethodRecorder.o(1834);
    }

    @Override
    public void onFailure(Throwable throwable) {
        ((h_2) this.extra).e = null;
        ArrayList arrayList = (ArrayList) this.data;
        // Each collected item goes to helper's d once, then the list is emptied so a later failure
        // does not pass them again.
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((a0_2) this.helper).d((f_2) it.next());
            }
            arrayList.clear();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        ((h_2) this.extra).e = null;
    }
}
