/*
 * Handles clicks on three search container buttons, with the mode fixed at construction. Mode 0 is
 * debounced. While the zero page is visible it opens the popup menu next to the clicked view.
 * Otherwise it clears the query, hides the directed type view and any visible branch result page,
 * reports the cleared query and shows the keyboard. Mode 1 hands the click to the AI button
 * handler, and any other mode opens image search.
 */
package app.finder.globalsearch;

import android.view.View;

import app.search.config.AppLaunchTracer;
import app.core.CommonUtils;
import app.util.AppUtils;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.SearchContainerView;
import miui.branch.searchBar.DirectedSearchTypeView;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchMenuPopupWindow;

import finder.config.SearchConfig;

public final class SearchContainerClickListener
implements View.OnClickListener {
    /**
     * Mode 0, mode 1, or any other value for the image search branch.
     */
    public final int mode;
    public final SearchContainerView container;

    @Override
    public final void onClick(View clickedView) {
        SearchContainerView container = this.container;
        switch (mode) {
            case 0: {
                // When isDebounced reports true, the whole mode 0 click is dropped.
                if (!CommonUtils.isDebounced()) {
                    // Visibility 0 is View.VISIBLE, so the menu path is taken only while the zero
                    // page is shown.
                    if (container.zeroPage.getVisibility() == 0) {
                        SearchMenuPopupWindow task = container.zeroPageController;
                        // The popup is created once and reused by later clicks.
                        if (task == null) {
                            container.zeroPageController = new SearchMenuPopupWindow(container.getContext());
                        }
                        // A popup that is already showing is not shown again, but the click is
                        // still reported below.
                        if (!container.zeroPageController.isShowing()) {
                            int[] arr = new int[2];
                            clickedView.getLocationInWindow(arr);
                            // The x offset passed to showAtLocation is half the clicked view's
                            // width.
                            int n = clickedView.getWidth() / 2;
                            // 8388611 is Gravity.START and 8388613 Gravity.END; layout direction 1
                            // is RTL, so RTL keeps START and LTR switches to END.
                            int n2 = 8388611;
                            if (container.getLayoutDirection() != 1) {
                                n2 = 8388613;
                            }
                            int n3 = container.getResources().getDimensionPixelSize(R.dimen.home_menu_elevation);
                            task = container.zeroPageController;
                            // Location "2" anchors the menu to the bottom edge, otherwise to the top
                            boolean bottomLocation = "2".equals(SearchConfig.getSearchboxLocationValue());
                            // 80 is Gravity.BOTTOM and 48 is Gravity.TOP, combined with the
                            // horizontal gravity chosen above.
                            n2 = bottomLocation ? n2 | 80 : n2 | 48;
                            int n4 = 0;
                            if (bottomLocation) {
                                // From the bottom, y is the root height minus the view's top plus
                                // 10dp, e.g. root 2000, top 1800, 10dp as 30px gives 230.
                                n4 = clickedView.getRootView().getHeight();
                                int n5 = container.getResources().getDimensionPixelSize(R.dimen.dp10);
                                n3 = n4 - arr[1] + n5;
                            } else {
                                // From the top, y is the view's bottom edge minus the menu
                                // elevation, e.g. top 100, height 48, elevation 8 gives 140.
                                n3 = arr[1] + clickedView.getHeight() - n3;
                            }
                            task.showAtLocation(clickedView, n2, n, n3);
                        }
                        SearchContainerView.reportSearchBoxClick(3, "1");
                    } else {
                        // A visible directed branch result page is hidden and the normal result
                        // cards are rebound before the query is cleared.
                        View view = container.directedBranchSearchResultPage;
                        if (view != null && view.getVisibility() == 0) {
                            container.directedBranchSearchResultPage.setVisibility(View.GONE);
                            container.searchResultPage.rebindCards();
                        }
                        // The text is read before setText("") so the reported query is the one
                        // being cleared.
                        String query = container.searchBar.getInput().getText().toString();
                        container.searchBarController.setSuggestionType(-1);
                        DirectedSearchTypeView directedSearchTypeView = container.searchBar.directedType;
                        if (directedSearchTypeView != null) {
                            directedSearchTypeView.setVisibility(View.GONE);
                        }
                        container.searchBar.getInput().setText("");
                        int n6 = AppLaunchTracer.INIT_MARKER;
                        AppUtils.reportValidSearchQuery(query);
                        SearchContainerView.reportSearchBoxClick(4, "2");
                        // The keyboard is shown last, once the input is empty and the directed
                        // type view is hidden.
                        container.searchBarController.showKeyboard();
                    }
                }
                return;
            }
            case 1:
                container.onAiButtonClick(clickedView);
                return;
            default:
                // Image search path: the red dot is hidden and the clicked flag is saved to
                // preferences before the page opens.
                container.searchBar.getImageSearchRedDot().setVisibility(View.GONE);
                SearchConfig.getPrefs().putBoolean("image_search_function_clicked", true);
                SearchContainerView.reportSearchBoxClick(2, "1");
                container.openImageSearch();
        }
    }

    public SearchContainerClickListener(SearchContainerView searchContainerView, int mode) {
        this.mode = mode;
        this.container = searchContainerView;
    }
}
