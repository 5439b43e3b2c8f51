/*
 * Handles the two action buttons under an answer card. Kind 0 copies the question and answer to
 * the clipboard and shows a toast, and every other kind launches a web search for the question.
 * Both paths then report the click to the owning AlteFenAdapter with an action code, 4 for copy
 * and 8 for search, plus data from extractMixOutData on the bean.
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

import kotlin.ResultKt;
import com.mi.ai.search.business.answers.view.AnswerToast;

public final class AnswerActionClickListener implements View.OnClickListener {
    public final int kind;
    public final AlteFenAdapter owner;
    public final AlteFenBean bean;


    public AnswerActionClickListener(AlteFenAdapter owner, AlteFenBean bean, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.bean = bean;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // Copy question and answer to the clipboard
                AlteFenAdapter adapter = owner;
                Context context = adapter.context;
                AlteFenBean bean1 = bean;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
                // If the clipboard service is unavailable, nothing is copied and no toast appears,
                // but the click is still reported below.
                if (clipboard != null) {
                    // Question and answer are separated by three line breaks. When the result
                    // holder is missing, nothing is appended after them.
                    String plainText = new StringBuilder()
                            .append(bean1.getQuestion())
                            .append("\n\n\n")
                            .append(java.util.Objects.toString(bean1.getResult() != null && bean1.getResult().d() != null ? ((AlteFenResult) bean1.getResult().d()).getResult() : null, ""))
                            .toString();
                    // For example, question "Q" with answer "A" produces "Q", three newlines, then
                    // "A". The clip label is always the fixed text "label".
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", plainText));
                    AnswerToast.makeText(adapter.context, R.string.search_card_ai_copy_tips, 0).show();
                }
                adapter.reportAnswerClick(4, AlteFenAdapter.extractMixOutData(bean1));
                return;
            }
            default: {
                // Search the question on the web
                AlteFenAdapter adapter = owner;
                Context context = adapter.context;
                AlteFenBean bean1 = bean;
                String question = bean1.getQuestion();
                // Any throwable from building or starting the intent is caught and passed to
                // ResultKt.createFailure, for example when no app handles the web-search action.
                // Because the exception stops here, the click is still reported below.
                try {
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    // The question text travels in the "query" extra of the web-search intent.
                    intent.putExtra("query", question);
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                adapter.reportAnswerClick(8, AlteFenAdapter.extractMixOutData(bean1));
                return;
            }
        }
    }
}
