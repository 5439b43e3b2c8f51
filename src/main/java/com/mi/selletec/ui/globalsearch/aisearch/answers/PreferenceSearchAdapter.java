/*
 * Observer of an Integer load state that switches the container between its loading, answer,
 * suggestion and error views. A non-empty answer list in the view model wins over the state:
 * loading is hidden, answers are shown, and the other views are left as they were. Otherwise,
 * state 1 shows loading, 4 shows answers with suggestions and logs two suggestion events, 2 shows
 * the network error and 3 shows the load error. Any other state changes nothing.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import analytics.AnalyticsHelper;

import com.mi.selletec.ui.R;

import java.util.List;

public final class PreferenceSearchAdapter implements Observer {
    public final AlteFenContainer container;
    public final AlteFenViewModel viewModel;

    public PreferenceSearchAdapter(AlteFenContainer alteFenContainer, AlteFenViewModel alteFenViewModel) {
        this.container = alteFenContainer;
        this.viewModel = alteFenViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer state = (Integer) obj;
        int adapterPosition = AlteFenContainer.defaultValue;
        AlteFenContainer container = this.container;
        List list = (List) this.viewModel.answerList.d();
        // A null or empty list falls through to the state checks, which unbox the Integer, so the
        // observed value must not be null there.
        if (list != null && !list.isEmpty()) {
            container.loadingView.setVisibility(8);
            if (container.answersView.getVisibility() != 0) {
                container.answersView.setVisibility(0);
            }
        } else if (state.intValue() == 1) {
            // Loading hides every other view, including errorView, so an earlier error screen does
            // not stay visible behind the spinner.
            container.loadingView.setVisibility(0);
            container.loadingView.f();
            container.answersView.setVisibility(8);
            container.errorView.setVisibility(8);
            container.suggestionView.setVisibility(8);
        } else if (state.intValue() == 4) {
            container.loadingView.setVisibility(8);
            container.answersView.setVisibility(0);
            container.errorView.setVisibility(8);
            container.suggestionView.setVisibility(0);
            // Two events are logged under the same name, with type "1" and type "2", both with
            // action "1", each in its own map.
            ArrayMap map = new ArrayMap<>();
            map.put("type", "1");
            map.put("action", "1");
            AnalyticsHelper.trackEvent("ai_input_suggestion", map);
            ArrayMap map1 = new ArrayMap<>();
            map1.put("type", "2");
            map1.put("action", "1");
            AnalyticsHelper.trackEvent("ai_input_suggestion", map1);
        } else if (state.intValue() == 2) {
            // States 2 and 3 share one layout and differ only in their text and image: a network
            // error for 2, a load failure for 3.
            container.loadingView.setVisibility(8);
            container.answersView.setVisibility(8);
            container.suggestionView.setVisibility(8);
            container.errorView.setVisibility(0);
            container.errorText.setText(R.string.ai_answers_home_page_interest_questions_network_error);
            container.errorImage.setImageResource(R.drawable.selletec_ui_ai_search_error_no_network);
        } else if (state.intValue() == 3) {
            container.loadingView.setVisibility(8);
            container.answersView.setVisibility(8);
            container.suggestionView.setVisibility(8);
            container.errorView.setVisibility(0);
            container.errorImage.setImageResource(R.drawable.selletec_ui_ai_search_error_load_fail);
            container.errorText.setText(R.string.ai_answers_home_page_interest_questions_load_error);
        }
    }
}
