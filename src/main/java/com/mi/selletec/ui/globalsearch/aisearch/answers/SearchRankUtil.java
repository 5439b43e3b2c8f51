/*
 * Click listener for an answer item, where type selects the action on the captured bean. Types 0
 * and 1, and any unlisted type, re-ask the bean's question through the view model. Type 2 copies
 * the question and answer to the clipboard, and type 3 starts a text search for the question.
 * Types 1, 2 and 3 also report a tracking action built from the bean, with codes 5, 4 and 8.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;

import toast.ToastHelper;
import readtrack.AppLogger;

public final class SearchRankUtil implements View.OnClickListener {
    public final int type;
    public final AlteFenItemHolder holder;
    public final AlteFenBean bean;

    public SearchRankUtil(AlteFenItemHolder holder, AlteFenBean alteFenBean, int i) {
        this.type = i;
        this.holder = holder;
        this.bean = alteFenBean;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        AlteFenItemHolder holder = this.holder;
        AlteFenBean bean = this.bean;
        switch (i) {
            case 0:
                // The same ask call with arguments 1, true and 24 is used in cases 0, 1 and the
                // default; only case 1 adds the read-time reset and tracking.
                AlteFenViewModel.ask(holder.viewModel, bean.getQuestion(), 1, true, 24);
                return;
            case 1:
                AlteFenViewModel.ask(holder.viewModel, bean.getQuestion(), 1, true, 24);
                // The shared reading counters are cleared before a new read starts, so time from
                // an earlier answer is not carried into this one; afterwards the bean's start time
                // and the logger's start time are equal.
                AppLogger.readStartTime = 0L;
                AppLogger.readReported = false;
                AppLogger.readDuration = 0L;
                bean.setStartReadTime(System.currentTimeMillis());
                AppLogger.readStartTime = bean.getStartReadTime();
                holder.trackAction(5, AlteFenItemHolder.buildTrackParams(bean));
                return;
            case 2:
                // Without a clipboard service nothing is copied and no toast is shown, but the
                // copy action is still tracked below.
                ClipboardManager clipboardManager = (ClipboardManager) holder.context.getSystemService("clipboard");
                if (clipboardManager != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(bean.getQuestion());
                    // The copied text is the question, three newlines, then the answer, or nothing
                    // when the result LiveData, its value or the answer is null: "Q" and "A" give
                    // "Q\n\n\nA".
                    builder.append("\n\n\n");
                    androidx.lifecycle.MutableLiveData<AlteFenResult> result = bean.getResult();
                    AlteFenResult alteFenResult = result != null ? result.getValue() : null;
                    Object answer = alteFenResult != null ? alteFenResult.getResult() : null;
                    builder.append(answer != null ? answer : "");
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("label", builder.toString()));
                    ToastHelper.makeText(holder.context, R.string.search_card_ai_copy_tips, 0).show();
                }
                holder.trackAction(4, AlteFenItemHolder.buildTrackParams(bean));
                return;
            case 3:
                SearchUtils.searchText(holder.context, bean.getQuestion());
                holder.trackAction(8, AlteFenItemHolder.buildTrackParams(bean));
                return;
            default:
                AlteFenViewModel.ask(holder.viewModel, bean.getQuestion(), 1, true, 24);
                return;
        }
    }
}
