/*
 * Click handler that asks the input adapter's presenter to remove one attached file. Both branches
 * of the switch call removeFile with the same file, so every mode value behaves the same way.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.FileInfo;

public final class FileActionClickListener implements View.OnClickListener {
    public final int mode;
    public final FileInfo info;
    /**
     * The listener is read at click time, so a presenter set or cleared after construction is
     * used.
     */
    public final AlteFenInputAdapter owner;

    public FileActionClickListener(AlteFenInputAdapter alteFenInputAdapter, FileInfo fileInfo, int i) {
        this.mode = i;
        this.owner = alteFenInputAdapter;
        this.info = fileInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AnswersPresenter answersPresenter = this.owner.listener;
                // With a null listener the click does nothing.
                if (answersPresenter != null) {
                    answersPresenter.removeFile(this.info);
                    break;
                }
                break;
            default:
                AnswersPresenter answersPresenter2 = this.owner.listener;
                if (answersPresenter2 != null) {
                    answersPresenter2.removeFile(this.info);
                    break;
                }
                break;
        }
    }
}
