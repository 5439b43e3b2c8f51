package miui.branch.searchBar;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Input connection of the search bar's ExtendedEditText: a delete is first offered to
 * deleteKeyListener, and true from it swallows the delete.
 */
public final class DeleteKeyInputConnection extends InputConnectionWrapper {

    public ExtendedEditText.OnDeleteKeyListener deleteKeyListener;

    public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        ExtendedEditText.OnDeleteKeyListener listener = deleteKeyListener;
        if (listener != null && listener.onDeleteKey()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
