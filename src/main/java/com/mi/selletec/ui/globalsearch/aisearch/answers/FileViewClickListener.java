/*
 * Click listener on an input attachment thumbnail. It forwards the clicked image view and its file
 * info to the adapter's input panel, if one is set, and then records a file-view event tagged with
 * the current AI search channel.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;
import android.widget.ImageView;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo;

import finder.config.SearchConfig;
import app.util.AppUtils;

public final class FileViewClickListener implements View.OnClickListener {
    public final int type;

    public final InputAttachmentAdapter adapter;
    public final ImageView imageView;
    public final FileInfo file;

    public FileViewClickListener(InputAttachmentAdapter adapter, ImageView imageView, FileInfo file, int type) {
        this.type = type;
        this.adapter = adapter;
        this.imageView = imageView;
        this.file = file;
    }
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                // The listener is read at click time, so a panel attached after binding still
                // receives the click. When it is null, forwarding is skipped but the event is
                // still tracked.
                AlteFenInputPanel listener = adapter.listener;
                if (listener != null) {
                    listener.onInputFileClick(imageView, file);
                }
                AppUtils.trackEventWithParam("ai_answer_file_view", "ai_source", SearchConfig.getAiSearchChannel());
                break;
            default:
                AlteFenInputPanel listener2 = adapter.listener;
                if (listener2 != null) {
                    listener2.onInputFileClick(imageView, file);
                }
                AppUtils.trackEventWithParam("ai_answer_file_view", "ai_source", SearchConfig.getAiSearchChannel());
                break;
        }
    }
}
