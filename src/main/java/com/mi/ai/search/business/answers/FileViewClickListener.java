/*
 * Click handler for an attached file's preview. It hands the stored image view and file info to
 * the adapter's presenter to open the file, then logs an ai_answer_file_view event. Both branches
 * of the switch do the same thing, so every mode value takes this path.
 */
package com.mi.ai.search.business.answers;

import android.view.View;
import android.widget.ImageView;

import com.mi.ai.search.business.answers.bean.FileInfo;

import java.util.HashMap;
import java.util.Map;

import app.tracking2.AiSearchTracker;

public final class FileViewClickListener implements View.OnClickListener {
    public final int mode;
    public final FileInfo info;
    public final AlteFenInputAdapter owner;
    /**
     * Passed to onFileItemClick instead of the view that onClick receives.
     */
    public final ImageView view;

    public FileViewClickListener(AlteFenInputAdapter alteFenInputAdapter, ImageView imageView, FileInfo fileInfo, int i) {
        this.mode = i;
        this.owner = alteFenInputAdapter;
        this.view = imageView;
        this.info = fileInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AnswersPresenter answersPresenter = this.owner.listener;
                // The listener is read at click time; when it is null the file is not opened, but
                // the event below is still tracked.
                if (answersPresenter != null) {
                    answersPresenter.onFileItemClick(this.view, this.info);
                }
                // An empty map is sent, so the event carries no properties.
                Map<String, Object> map = new HashMap<>();
                AiSearchTracker.trackEvent("ai_answer_file_view", map);
                break;
            default:
                AnswersPresenter answersPresenter2 = this.owner.listener;
                if (answersPresenter2 != null) {
                    answersPresenter2.onFileItemClick(this.view, this.info);
                }
                Map<String, Object> map2 = new HashMap<>();
                AiSearchTracker.trackEvent("ai_answer_file_view", map2);
                break;
        }
    }
}
