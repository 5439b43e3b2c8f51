/*
 * Handles taps on the action buttons of one answer entry, with the behaviour chosen by the int
 * type fixed at construction. It can ask the entry's question again through the view model, copy
 * the question and the answer to the clipboard, or pass the question to KeyboardUtils. Every case
 * except the default then reports the click through the AnswerListController, each with its own
 * code, along with the entry's mix-out data.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.utils.KeyboardUtils;

import analytics.TimingEvent;
import toast.AppToast;

public final class AlteFenActionClickListener implements View.OnClickListener {
    public final AnswerListController holder;
    public final AlteFenBean bean;
    public final int type;

    public AlteFenActionClickListener(AnswerListController holder, AlteFenBean bean, int type) {
        this.type = type;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        // Type 1 and any unlisted value both re-ask the question with the same arguments. Only
        // type 1 also restarts the timing fields and sends a report.
        switch (type) {
            // related的点击事件
            default:
                AlteFenViewModel.askQuestion(holder.viewModel, bean.getQuestion(), 1, true,
                        24);
                break;
            case 1:
                AlteFenViewModel.askQuestion(holder.viewModel, bean.getQuestion(), 1, true,
                        24);
                // 时间更新，埋点
                TimingEvent.startTime = 0;
                // The three TimingEvent fields are cleared before the new start is set, so no end
                // time or reported flag from an earlier answer carries over.
                TimingEvent.reported = false;
                TimingEvent.endTime = 0;
                // One currentTimeMillis reading is stored on the bean and then copied into
                // TimingEvent.startTime, so both hold exactly the same start value.
                bean.setStartReadTime(System.currentTimeMillis());
                TimingEvent.startTime = bean.getStartReadTime();
                // Copy is reported with code 4, re-ask with code 5 and the keyboard action with
                // code 8.
                holder.reportAnswerClick(5, AnswerListController.extractMixOutData(bean));
                break;
            case 2:
                ClipboardManager clipboard = (ClipboardManager) holder.context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip text is the question, then three line breaks, then the answer text
                    // taken from the bean's result.
                    ClipData clip = ClipData.newPlainText(
                            "label",
                            bean.getQuestion() + "\n\n\n" + (
                                    bean.getResult() != null && bean.getResult().d() != null
                                            ?
                                            ((AlteFenResult) bean.getResult().d()).getResult() : null));
                    clipboard.setPrimaryClip(clip);
                    AppToast.makeText(holder.context, R.string.search_card_ai_copy_tips,
                            Toast.LENGTH_SHORT).show();
                }
                // This report is sent whether or not the clipboard service was available.
                holder.reportAnswerClick(4, AnswerListController.extractMixOutData(bean));
                break;
            case 3:
                KeyboardUtils.handleText(holder.context, bean.getQuestion());
                holder.reportAnswerClick(8, AnswerListController.extractMixOutData(bean));
                break;
        }
    }
}
