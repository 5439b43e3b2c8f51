/*
 * An EditText that reports back-key releases before the input method handles them and refuses
 * drag-and-drop. It also wraps each input connection it creates, so a delete-key listener can be
 * attached. The listener is kept both on the view and on the latest connection, so it takes effect
 * whether it is set before or after a connection exists.
 */
package miui.branch.searchBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ExtendedEditText extends EditText {

    public OnBackKeyListener backKeyListener;
    public OnDeleteKeyListener deleteKeyListener;
    public DeleteKeyInputConnection inputConnection;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces the stored wrapper with a fresh one. Copying the listener here covers the
     * case where it was set before any connection existed.
     */
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection original = super.onCreateInputConnection(outAttrs);
        inputConnection = new DeleteKeyInputConnection(original, true);
        if (deleteKeyListener != null) {
            inputConnection.deleteKeyListener = deleteKeyListener;
        }
        return inputConnection;
    }

    /**
     * Returning false declines every drag event, so nothing can be dropped into the field.
     */
    @Override
    public final boolean onDragEvent(DragEvent event) {
        return false;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key is intercepted. The listener runs, then false lets
        // normal back handling continue. The key-down event and all other keys go straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    /**
     * The connection already handed out is updated too, because onCreateInputConnection copies the
     * listener only when it builds a connection.
     */
    public void setOnDeleteKeyListener(OnDeleteKeyListener listener) {
        this.deleteKeyListener = listener;
        if (inputConnection != null) {
            inputConnection.deleteKeyListener = listener;
        }
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }

    public interface OnDeleteKeyListener {
        boolean onDeleteKey();
    }
}
