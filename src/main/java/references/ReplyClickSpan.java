/*
 * On click, shows the owner's answers sheet and, if its recyclerView exists, posts a TaskRunnable
 * carrying the stored position. That task runs on the view's queue after show returns. owner must
 * be set before a click.
 */
package references;

import android.text.style.ClickableSpan;
import android.view.View;

import com.mi.ai.search.business.answers.AnswersBottomSheetManager;

import app.dependency.TaskRunnable;

public final class ReplyClickSpan extends ClickableSpan {
    public int position;
    public AnswersBottomSheetManager owner;

    @Override
    public final void onClick(View view) {
        AnswersBottomSheetManager answersBottomSheetManager = this.owner;

        answersBottomSheetManager.show();
        View recyclerView = answersBottomSheetManager.recyclerView;
        if (recyclerView != null) {
            recyclerView.post(new TaskRunnable(answersBottomSheetManager, this.position, 7));
        }
    }
}
