/*
 * Observes two integer LiveData streams and drives the answers container's layout from them. Mode
 * 0 reacts to the page state, switching the back icon and the visibility of the home view, title
 * menu, result view and loading background, and it also saves the history list's scroll position
 * or resets the result scroller. The other mode shows or hides the interested-suggestion list and
 * its refresh layout, and sends ai_input_suggestion events when state 4 arrives with no
 * suggestions loaded.
 */
package com.mi.ai.search.business.answers;

import android.util.ArrayMap;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.R;

import app.history.AnswersHistoryView;
import app.identity.AiConfig;
import app.registry.ConfigProvider;
import sentry.SentryConfigState;
import app.tracking2.AiSearchTracker;
import app.altefen.util.AlteFenUtils;

import java.util.List;

public final class WidgetController implements Observer {
    public final int mode;
    public final AlteFenContainer container;
    /**
     * Read for the suggestion list and the isPendingStop flag; this class never changes the view
     * model.
     */
    public final AlteFenViewModel viewModel;

    public WidgetController(AlteFenContainer alteFenContainer, AlteFenViewModel alteFenViewModel, int i) {
        this.mode = i;
        this.container = alteFenContainer;
        this.viewModel = alteFenViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int initialValue;
        LinearLayoutManager layoutManager;
        AlteFenViewModel alteFenViewModel = this.viewModel;
        AlteFenContainer container = this.container;
        int i = this.mode;
        // Cast before the switch and unboxed in both branches, so a null value throws
        // NullPointerException.
        Integer num = (Integer) obj;
        switch (i) {
            case 0:
                initialValue = AlteFenContainer.noFlags;
                container.getClass();
                // Every state is logged, even ones no branch handles; states other than 1 to 4
                // only log.
                AlteFenUtils.logDebug("AlteFenContainer", "pageState:" + num);
                if (num.intValue() != 1) {
                    if (num.intValue() == 2) {
                        container.backButton.setImageResource(R.drawable.lib_ai_search_answers_back_arrow);
                        container.homeView.setVisibility(View.GONE);
                        container.titleMenuButton.setVisibility(View.VISIBLE);
                        container.loadingBackground.setVisibility(View.GONE);
                    } else if (num.intValue() == 3) {
                        // State 3 writes the current time into SentryConfigState.durationMillis
                        // before changing any view.
                        SentryConfigState.durationMillis = System.currentTimeMillis();
                        container.backButton.setImageResource(R.drawable.lib_ai_search_answers_back_arrow);
                        AlteFenUtils.sendBinderMessage(container.getContext(), container.getWindowToken());
                        container.homeView.setVisibility(View.GONE);
                        container.titleMenuButton.setVisibility(View.GONE);
                        AnswersHistoryView answersHistoryView = container.dialogManager;
                        if (answersHistoryView != null) {
                            RecyclerView recyclerView = answersHistoryView.recyclerView;
                            RecyclerView.LayoutManager layoutManager2 = recyclerView != null ? recyclerView.getLayoutManager() : null;
                            // Only a LinearLayoutManager gives the first visible position, so any
                            // other manager, or a missing list, skips the save.
                            if (layoutManager2 instanceof LinearLayoutManager) {
                                layoutManager = (LinearLayoutManager) layoutManager2;
                            } else {
                                layoutManager = null;
                            }
                            if (layoutManager != null) {
                                // Example: first visible item 5 with its top at -40 px stores
                                // pendingPosition 5 and pendingOffset -40; if that view is not
                                // found the offset is 0.
                                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                answersHistoryView.pendingPosition = findFirstVisibleItemPosition;
                                View findViewByPosition = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
                                answersHistoryView.pendingOffset = findViewByPosition != null ? findViewByPosition.getTop() : 0;
                            }
                        }
                    } else if (num.intValue() == 4) {
                        container.homeView.setVisibility(View.GONE);
                        AnswersResultScroller resultController = container.controller;
                        View hiddenResultView = resultController.resultView;
                        if (hiddenResultView != null) {
                            hiddenResultView.setVisibility(View.GONE);
                        }
                        // Clears the scroller's pending target and scrolling flag along with
                        // hiding the result view; state 1 below does the same reset.
                        resultController.pendingPosition = null;
                        resultController.isScrolling = false;
                        container.loadingBackground.setVisibility(View.GONE);
                        AlteFenUtils.sendBinderMessage(container.getContext(), container.getWindowToken());
                        AnswersHistoryView answersHistoryView2 = container.dialogManager;
                        if (answersHistoryView2 != null) {
                            // Copies the flag's value at this moment; later changes to
                            // isPendingStop do not reach the history view.
                            answersHistoryView2.pendingFlag = alteFenViewModel.isPendingStop;
                            return;
                        }
                        return;
                    }
                    return;
                }
                // State 1 uses the lib_ai_search_answers_back icon, while states 2 and 3 use the
                // back-arrow drawable, and it shows both home and the title menu.
                container.backButton.setImageResource(R.drawable.lib_ai_search_answers_back);
                container.titleMenuButton.setVisibility(View.VISIBLE);
                container.homeView.setVisibility(View.VISIBLE);
                AnswersResultScroller controller = container.controller;
                View resultView = controller.resultView;
                if (resultView != null) {
                    resultView.setVisibility(View.GONE);
                }
                controller.pendingPosition = null;
                controller.isScrolling = false;
                container.loadingBackground.setVisibility(View.GONE);
                return;
            default:
                initialValue = AlteFenContainer.noFlags;
                container.getClass();
                // Visibility depends on the suggestion list's current value, read here, not on a
                // change to that list.
                List list = (List) alteFenViewModel.suggestionListLiveData.getValue();
                // With no suggestions, states 1, 2, 3 and 5 hide both views, 4 shows both, 6 shows
                // the list and shows the refresh layout only when the data holder has items, and
                // other states change nothing.
                if (list == null || list.isEmpty()) {
                    if (num.intValue() == 1) {
                        container.interestedRecycler.setVisibility(View.GONE);
                        container.refreshLayout.setVisibility(View.GONE);
                        return;
                    } else if (num.intValue() == 4) {
                        container.interestedRecycler.setVisibility(View.VISIBLE);
                        container.refreshLayout.setVisibility(View.VISIBLE);
                        // Sends two events with action 1, type 1 then type 2, each carrying
                        // gemini_config only when container.config is non-null.
                        ArrayMap hashMap = new ArrayMap();
                        hashMap.put("type", "1");
                        hashMap.put("action", "1");
                        ConfigProvider config = container.config;
                        if (config != null) {
                            // Casting to AiConfig throws if the provider is of another class.
                            hashMap.put("gemini_config", String.valueOf(((AiConfig) config).getConfig().geminiConfig));
                        }
                        AiSearchTracker.trackEvent("ai_input_suggestion", hashMap);
                        ArrayMap hashMap2 = new ArrayMap();
                        hashMap2.put("type", "2");
                        hashMap2.put("action", "1");
                        ConfigProvider config2 = container.config;
                        if (config2 != null) {
                            hashMap2.put("gemini_config", String.valueOf(((AiConfig) config2).getConfig().geminiConfig));
                        }
                        AiSearchTracker.trackEvent("ai_input_suggestion", hashMap2);
                        return;
                    } else if (num.intValue() == 2) {
                        container.interestedRecycler.setVisibility(View.GONE);
                        container.refreshLayout.setVisibility(View.GONE);
                        return;
                    } else if (num.intValue() == 3) {
                        container.interestedRecycler.setVisibility(View.GONE);
                        container.refreshLayout.setVisibility(View.GONE);
                        return;
                    } else if (num.intValue() == 5) {
                        container.interestedRecycler.setVisibility(View.GONE);
                        container.refreshLayout.setVisibility(View.GONE);
                        return;
                    } else if (num.intValue() == 6) {
                        container.interestedRecycler.setVisibility(View.VISIBLE);
                        // With an empty holder the refresh layout keeps whatever visibility it
                        // had.
                        if (container.dataHolder.getData().size() > 0) {
                            container.refreshLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                // With suggestions present, the list is first made visible for every state (0 is
                // View.VISIBLE). State 5 then hides it again along with the refresh layout, state
                // 6 shows both, and other states leave the refresh layout as it was.
                if (container.interestedRecycler.getVisibility() != 0) {
                    container.interestedRecycler.setVisibility(View.VISIBLE);
                }
                if (num.intValue() == 5) {
                    container.interestedRecycler.setVisibility(View.GONE);
                    container.refreshLayout.setVisibility(View.GONE);
                    return;
                } else if (num.intValue() == 6) {
                    container.interestedRecycler.setVisibility(View.VISIBLE);
                    container.refreshLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
        }
    }
}
