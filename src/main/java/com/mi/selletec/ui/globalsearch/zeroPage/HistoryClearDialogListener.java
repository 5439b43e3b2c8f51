/*
 * Handles the buttons of the adapter's clear-history dialog, with which fixed at construction: 0
 * only dismisses, and any other value confirms.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.content.DialogInterface;

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil;

public final class HistoryClearDialogListener implements DialogInterface.OnClickListener {
    public final SearchZeroPageListAdapter owner;
    public final int which;

    public HistoryClearDialogListener(SearchZeroPageListAdapter searchZeroPageListAdapter, int i) {
        this.which = i;
        this.owner = searchZeroPageListAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch(which) {
            default: {
                dialogInterface.dismiss();
                SearchZeroPageListAdapter searchZeroPageListAdapter = this.owner;
                // On confirm, the adapter's listener is told before the stored history is cleared.
                // In both branches the adapter's dialog reference is dropped, so it no longer
                // holds the dismissed dialog.
                SearchZeroPageListAdapter.HistoryClearListener historyClearListener = searchZeroPageListAdapter.historyClearListener;
                if (historyClearListener != null) {
                    historyClearListener.onHistoryClear();
                }
                HistoryUtil.clearHistory();
                searchZeroPageListAdapter.popupDialog = null;
                return;
            }
            case 0: {
                dialogInterface.dismiss();
                this.owner.popupDialog = null;
            }
        }
    }

}
