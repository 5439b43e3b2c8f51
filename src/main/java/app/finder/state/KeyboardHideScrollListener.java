/*
 * Registers itself on the given RecyclerView at construction. It tracks whether the search field's
 * keyboard is already hidden, so it asks the input manager at most once per scroll session.
 */
package app.finder.state;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.drawer.FinderActivity;

/**
 * Hides the soft keyboard once the list starts scrolling.
 */
public final class KeyboardHideScrollListener extends RecyclerView.OnScrollListener {
    public final InputMethodManager inputMethodManager;
    public final EditText searchEditText;
    public int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
    public boolean keyboardHidden = false;

    public KeyboardHideScrollListener(FinderActivity activity, RecyclerView recyclerView) {
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText = activity.appsSearchContainer.getEditText();
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts on a change into dragging or settling. keyboardHidden stops a follow-on change,
        // such as drag to settle, from asking again. The flag takes hideSoftInputFromWindow's
        // result, which is true only if a keyboard was actually hidden.
        if (lastScrollState != newState && newState != RecyclerView.SCROLL_STATE_IDLE) {
            if (!keyboardHidden) {
                // With no search field there is nothing to hide; returning here also leaves
                // lastScrollState unchanged.
                if (searchEditText == null) {
                    return;
                }
                keyboardHidden = inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Back at idle, the flag is reset from isActive(), so if the input method is still
            // active the next scroll tries to hide again.
            keyboardHidden = !inputMethodManager.isActive();
        }

        lastScrollState = newState;
    }
}
