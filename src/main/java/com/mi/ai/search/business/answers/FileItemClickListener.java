/*
 * Forwards a click on a file item to the adapter's listener as onFileSelected with the bound
 * FileInfo. Both action types take the same path.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.FileInfo;

public final class FileItemClickListener implements View.OnClickListener {
    public final int actionType;
    public final AiAnswerInputAdapter adapter;
    public final FileInfo file;

    public FileItemClickListener(AiAnswerInputAdapter adapter, FileInfo file, int i) {
        this.actionType = i;
        this.adapter = adapter;
        this.file = file;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // The listener is read at click time, so one set after the item was bound is still
                // used. A null listener makes the click a no-op.
                AiAnswerInputFileAdapterOnItemClickListener aiAnswerInputFileAdapter$OnItemClickListener = this.adapter.listener;
                if (aiAnswerInputFileAdapter$OnItemClickListener != null) {
                    aiAnswerInputFileAdapter$OnItemClickListener.onFileSelected(this.file);
                    return;
                }
                return;
            default:
                AiAnswerInputFileAdapterOnItemClickListener aiAnswerInputFileAdapter$OnItemClickListener2 = this.adapter.listener;
                if (aiAnswerInputFileAdapter$OnItemClickListener2 != null) {
                    aiAnswerInputFileAdapter$OnItemClickListener2.onFileSelected(this.file);
                    return;
                }
                return;
        }
    }
}
