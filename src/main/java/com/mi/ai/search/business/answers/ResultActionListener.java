/*
 * Handles two action buttons on an answer. Type 0 copies the question and any answer text to the
 * clipboard, shows a toast and reports click 4. Any other type starts a web search for the
 * question in a new task and reports click 8. Both paths report to AnswersAdapter even when the
 * action could not run, such as when the clipboard service is missing or the launch fails.
 */
package com.mi.ai.search.business.answers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.view.AnswerToast;

public final class ResultActionListener implements View.OnClickListener {
    public final int actionType;
    public final AnswersAdapter presenter;
    public final AlteFenBean answer;

    public ResultActionListener(AnswersAdapter answersPresenter, AlteFenBean answerBean, int i) {
        this.actionType = i;
        this.presenter = answersPresenter;
        this.answer = answerBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                AnswersAdapter answersPresenter = this.presenter;
                // getSystemService can return null; then copying and the toast are skipped, but
                // the click is still reported.
                ClipboardManager clipboardManager = (ClipboardManager) answersPresenter.context.getSystemService("clipboard");
                AlteFenBean answerBean = this.answer;
                if (clipboardManager != null) {
                    androidx.lifecycle.LiveData resultLiveData = answerBean.getResult();
                    AlteFenResult answersResult;
                    String resultText;
                    // With no result yet, resultText stays null and only the question is copied.
                    if (resultLiveData != null && (answersResult = (AlteFenResult) resultLiveData.getValue()) != null) {
                        resultText = answersResult.getResult();
                    } else {
                        resultText = null;
                    }
                    // Three line breaks separate question and answer. For example, question Q with
                    // answer A copies Q, three newlines, then A; with no answer the copy is Q
                    // followed by the three newlines.
                    ClipData newPlainText = ClipData.newPlainText("label", answerBean.getQuestion() + "\n\n\n" + (resultText != null ? resultText : ""));
                    clipboardManager.setPrimaryClip(newPlainText);
                    AnswerToast.makeText(answersPresenter.context, R.string.search_card_ai_copy_tips, 0).show();
                }
                answersPresenter.reportAnswerClick(4, AnswersAdapter.extractMixOutData(answerBean));
                return;
            default:
                AnswersAdapter answersPresenter2 = this.presenter;
                Context context = answersPresenter2.context;
                AlteFenBean answerBean2 = this.answer;
                String question = answerBean2.getQuestion();
                try {
                    // Sends the question as the query extra of a WEB_SEARCH intent.
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                    // activity.
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    intent.putExtra("query", question);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable th) {
                    // A failed web search launch is ignored
                }
                answersPresenter2.reportAnswerClick(8, AnswersAdapter.extractMixOutData(answerBean2));
                return;
        }
    }
}
