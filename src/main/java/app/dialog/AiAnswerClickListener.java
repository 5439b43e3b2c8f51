/*
 * Handles clicks in the AI answer guide dialog, with the kind given at construction choosing the
 * action. Both kinds report an ai_answer_window_click event and set
 * ai_answer_guide_dialog_need_show_5 to false. Kind 0 reports type 1 and only dismisses the
 * dialog. Any other kind reports type 2 and also clears the search bar's query text before
 * dismissing.
 */
package app.dialog;

import android.view.View;

import app.search.config.MoreEventTracer;

import finder.config.SearchConfig;

import java.util.HashMap;

public final class AiAnswerClickListener implements View.OnClickListener {
  public final int kind;

  public final UiController owner;

  public AiAnswerClickListener(UiController owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    UiController uiController = this.owner;
    // Every kind other than 0 takes the default branch.
    switch (kind) {
      case 0:
        app.tracking.TrackingEvent event = new MoreEventTracer("ai_answer_window_click");
        Integer type = 1;
        ((HashMap) event.i_2).put("type", type);
        app.tracking.TrackingEvent.w(event, 3);
        uiController.aiDorreNexDialog.dismiss();
        SearchConfig.getPrefs().putBoolean("ai_answer_guide_dialog_need_show_5", false);
        break;
      default:
        app.tracking.TrackingEvent event2 = new MoreEventTracer("ai_answer_window_click");
        Integer type2 = 2;
        ((HashMap) event2.i_2).put("type", type2);
        app.tracking.TrackingEvent.w(event2, 3);
        SearchConfig.getPrefs().putBoolean("ai_answer_guide_dialog_need_show_5", false);
        uiController.searchContainer.getSearchBarController().setQueryText("");
        uiController.aiDorreNexDialog.dismiss();
        break;
    }
  }
}
