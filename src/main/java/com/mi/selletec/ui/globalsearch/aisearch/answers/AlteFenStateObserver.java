/*
 * Switches the suggestion area of an AlteFenContainer between loading, list and error layouts as
 * integer load states arrive from the view model. The state only matters while the view model's
 * suggestion list is empty. Once suggestions exist, any new state just hides the loading view and
 * makes sure the list is shown. Showing the list for state 4 also tracks two ai_input_suggestion
 * events.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import finder.config.SearchConfig;
import app.util.AppUtils;
import com.mi.selletec.ui.R;

import java.util.List;

// 状态监听
public final class AlteFenStateObserver implements Observer {
    public final AlteFenContainer container;
    public final AlteFenViewModel viewModel;

    public AlteFenStateObserver(AlteFenContainer container, AlteFenViewModel viewModel) {
        this.container = container;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value is unboxed only in the empty-list branch, so a null state throws there but is
        // ignored while suggestions exist.
        Integer num = (Integer) obj;
        int i = AlteFenContainer.DEFAULT_VALUE;
        container.getClass();
        // The current suggestion list is read from the view model on every state change rather
        // than passed in with the state.
        List list = (List) viewModel.suggestionsLiveData.d();
        if (list == null || list.isEmpty()) {
            int intValue = num.intValue();
            // Visibility values follow View constants: 0 is VISIBLE and 8 is GONE. State 1 shows
            // only the animated loading view. State 4 shows the list and the refresh layout.
            // States 2 and 3 show the error layout. Any other value changes nothing.
            if (intValue == 1) {
                container.loadingView.setVisibility(0);
                container.loadingView.playAnimation();
                container.interestedRecycler.setVisibility(8);
                container.errorLayout.setVisibility(8);
                container.refreshLayout.setVisibility(8);
            } else if (intValue == 4) {
                container.loadingView.setVisibility(8);
                container.interestedRecycler.setVisibility(0);
                container.errorLayout.setVisibility(8);
                container.refreshLayout.setVisibility(0);

                // 埋点数据
                ArrayMap<Object, Object> params = new ArrayMap<>();
                // Two ai_input_suggestion events are sent, one with type "1" and one with type
                // "2". Both carry action "1" and the current AI search channel.
                params.put("type", "1");
                params.put("action", "1");
                params.put("ai_source", SearchConfig.getAiSearchChannel());
                AppUtils.trackEventWithParams("ai_input_suggestion", params);
                ArrayMap<Object, Object> params2 = new ArrayMap<>();
                params2.put("type", "2");
                params2.put("action", "1");
                params2.put("ai_source", SearchConfig.getAiSearchChannel());
                AppUtils.trackEventWithParams("ai_input_suggestion", params2);
            } else if (intValue == 2) {
                // States 2 and 3 share the same layout switch and differ only in the drawable and
                // the message: 2 shows the network-error text and 3 shows the load-error text.
                container.loadingView.setVisibility(8);
                container.interestedRecycler.setVisibility(8);
                container.refreshLayout.setVisibility(8);
                container.errorLayout.setVisibility(0);
                container.errorMessage.setText(R.string.ai_answers_home_page_interest_questions_network_error);
                container.errorIcon.setImageResource(R.drawable.selletec_ui_ai_search_error_no_network);
            } else if (intValue == 3) {
                container.loadingView.setVisibility(8);
                container.interestedRecycler.setVisibility(8);
                container.refreshLayout.setVisibility(8);
                container.errorLayout.setVisibility(0);
                container.errorIcon.setImageResource(R.drawable.selletec_ui_ai_search_error_load_fail);
                container.errorMessage.setText(R.string.ai_answers_home_page_interest_questions_load_error);
            }
        } else {
            // With suggestions present, the error and refresh layouts keep whatever visibility the
            // last empty-list state gave them.
            container.loadingView.setVisibility(8);
            // Visibility is only changed when the list is not already VISIBLE, so repeated states
            // do not set it again.
            if (container.interestedRecycler.getVisibility() != 0) {
                container.interestedRecycler.setVisibility(0);
            }
        }
    }
}
