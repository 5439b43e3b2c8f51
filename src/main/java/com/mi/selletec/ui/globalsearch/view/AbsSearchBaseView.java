/*
 * Abstract RelativeLayout that a global search screen extends, so that its parts can be reached
 * through one type. Those parts are the search bar and its controller, the zero page, the result
 * page and the directed branch result page. Each accessor is left to subclasses to supply. Both
 * constructors only forward their arguments to RelativeLayout.
 */
package com.mi.selletec.ui.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage;

import app.finder.globalsearch.SearchBarController;

public abstract class AbsSearchBaseView extends RelativeLayout {
    public abstract DirectedBranchSearchResultPage getDirectedBranchSearchResultPage();

    public abstract SearchBar getSearchBar();

    public abstract SearchBarController getSearchBarController();

    public abstract SearchResultPage getSearchResultView();

    public abstract SearchZeroPage getZeroPageView();

    public AbsSearchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsSearchBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
