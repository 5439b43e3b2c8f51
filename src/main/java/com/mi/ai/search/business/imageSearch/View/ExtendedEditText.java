/*
 * EditText that refuses drag-and-drop and hands the back key and soft-keyboard deletions to
 * listeners. Each new input connection is wrapped in a DeleteKeyInputConnection. The delete
 * listener is kept on the view and copied to the current connection both when it is set and when a
 * connection is created, so setting it before or after the keyboard attaches has the same effect.
 * Back-key handling runs before the input method sees the key.
 */
package com.mi.ai.search.business.imageSearch.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {
    /**
     * Newest connection created; null until the system first asks for one.
     */
    public DeleteKeyInputConnection inputConnection;

    public OnDeleteKeyListener deleteKeyListener;

    public OnBackKeyListener backKeyListener;

    @Override
    public final boolean onDragEvent(final DragEvent event) {
        // Returning false refuses every drag event, so nothing can be dropped into the field.
        return false;
    }

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release of the back key is taken over, and the press still goes to the
            // superclass. With no listener this returns false, so the back press is not consumed.
            return backKeyListener != null ? backKeyListener.onBackKey() : false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public void setOnDeleteKeyListener(OnDeleteKeyListener deleteKeyListener) {
        this.deleteKeyListener = deleteKeyListener;
        if (inputConnection != null) {
            inputConnection.deleteListener = deleteKeyListener;
        }
    }

    public void setOnBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Replaces inputConnection each time, so only the newest connection receives later
        // listener changes.
        inputConnection = new DeleteKeyInputConnection(
                super.onCreateInputConnection(outAttrs), true);
        if (deleteKeyListener != null) {
            inputConnection.deleteListener = deleteKeyListener;
        }
        return inputConnection;
    }

    public interface OnDeleteKeyListener {
        boolean onDeleteKey();
    }

    public interface OnBackKeyListener {
        boolean onBackKey();
    }
}
