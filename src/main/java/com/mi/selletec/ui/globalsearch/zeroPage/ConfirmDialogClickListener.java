/*
 * Handles a confirmation dialog button for the zero page. Type 0 dismisses the dialog, notifies
 * the adapter's historyClearListener if one is set, then clears stored history through
 * HistoryUtil. Any other type only dismisses. The button index passed to onClick is not read, so
 * the same action runs for whichever button this listener is attached to.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.content.DialogInterface;

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SearchZeroPageListAdapter adapter;

    public ConfirmDialogClickListener(SearchZeroPageListAdapter adapter, int i) {
        this.type = i;
        this.adapter = adapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        SearchZeroPageListAdapter searchZeroPageListAdapter = this.adapter;
        switch (type) {
            case 0:
                dialogInterface.dismiss();
                SearchZeroPageListAdapter.HistoryClearListener historyClearListener = searchZeroPageListAdapter.historyClearListener;
                if (historyClearListener != null) {
                    historyClearListener.onHistoryClear();
                }
                HistoryUtil.clearHistory();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

}
