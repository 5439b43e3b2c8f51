/*
 * Watches the apps search input. On each text change it places the search and clear icons and
 * shows or hides the activity's close button. After each change it stores the text. Empty text
 * cancels the search with interruption and, for a WeakSearchListener owner, may reset the branch
 * search. Other text cancels the search without interruption and starts a new one. Focus changes
 * are forwarded to the owner when it also listens for search state. All fields must be set before
 * events arrive.
 */
package app.finder.search;

import app.util4.Logger2;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mi.selletec.ui.drawer.FinderActivity;
import com.mi.selletec.ui.control.callback.OnSearchStateListener;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;

import java.lang.ref.Reference;

public final class SearchTextWatcher
implements TextWatcher,
        View.OnFocusChangeListener {
    public SearchCallback owner;
    public FinderActivity activity;
    public AppsSearchContainerLayout searchLayout;
    public SearchExecutor searchTask;
    /**
     * Swaps which side of the input each icon is drawn on.
     */
    public boolean rtl;
    public Drawable searchIcon;
    public Drawable clearIcon;
    public String query;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unfocused input counts as empty even with text. Example: LTR, focused, "ab" draws the
        // search icon at the start and the clear icon at the end; RTL, empty draws only the search
        // icon at the end.
        boolean isEmpty = !searchLayout.isFocused() || TextUtils.isEmpty(s);
        // The search icon is always shown; the clear icon only while typing
        searchLayout.setCompoundDrawablesWithIntrinsicBounds(
                isEmpty
                  ? (rtl ? null : searchIcon)
                  : (rtl ? clearIcon : searchIcon),
                (Drawable)null,
                isEmpty
                  ? (rtl ? searchIcon : null)
                  : (rtl ? searchIcon : clearIcon),
                (Drawable)null
        );
        FinderActivity controlarea = this.activity;
        boolean bl = false;
        // bl is true only when focused with text; "^ true" negates isEmpty.
        if (this.searchLayout.isFocused() && TextUtils.isEmpty(s) ^ true) {
            bl = true;
        }
        // The close button is hidden while the user is typing and visible otherwise.
        controlarea.closeButton.setVisibility(bl ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        SearchCallback searchCallback = this.owner;
        // Forwarded only when the owner also implements OnSearchStateListener; otherwise the
        // change is ignored.
        if (searchCallback != null && searchCallback instanceof OnSearchStateListener) {
            ((OnSearchStateListener)searchCallback).onFocusChange(v, hasFocus);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String string2;
        this.query = string2 = editable.toString();
        if (string2.isEmpty()) {
            // A cleared input cancels with mayInterruptIfRunning true; typed text cancels with
            // false before the next search starts.
            this.searchTask.cancel(true);
            // Input cleared: let the branch search restore its results when enabled
            SearchCallback callback = this.owner;
            if (callback instanceof WeakSearchListener) {
                Reference layoutRef = ((WeakSearchListener)callback).layoutRef;
                // Each weak reference is checked before use, since the layout or the bound
                // controller may already be gone.
                if (layoutRef != null && layoutRef.get() != null) {
                    AppsSearchContainerLayout layout = (AppsSearchContainerLayout)layoutRef.get();
                    if (layout != null) {
                        Reference controllerRef = layout.searchBinder.ref;
                        if (controllerRef != null && controllerRef.get() != null) {
                            // searchActive decides whether the reset runs; otherwise it is only
                            // logged.
                            boolean enableBranch = layout.searchActive;
                            Logger2.d("BranchSearchAlgorithm", "handleEditTextClearUp: enableBranch = " + enableBranch);
                            if (enableBranch) {
                                layout.resetSearch(true);
                            }
                        }
                    }
                }
            }
        } else {
            this.searchTask.cancel(false);
            // The stored query is searched with owner as the callback.
            this.searchTask.search(this.query, this.owner);
        }
    }
}
