/*
 * A single TextWatcher whose behaviour is picked by mode, casting host to the object it updates.
 * The modes enable a dialog's positive button, filter a config list, sync a clearable field's
 * state with emptiness, clear an edit text's error, or, for any other mode, forward the text to an
 * action bar. Only onTextChanged and afterTextChanged act, and each handles different modes.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import java.lang.ref.WeakReference
import miuix.androidbasewidget.widget.ClearableEditText
import miuix.androidbasewidget.widget.EditText
import miuix.appcompat.app.AlertDialog
import miuix.appcompat.internal.app.widget.ActionBarView

class MultiModeTextWatcher : TextWatcher {
    /**
     * Mutable so that the no-argument constructor, which fixes mode 2, can have its host set
     * afterwards.
     */
    var host: Any? = null;
    private val mode: Int

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            else -> {
                val actionBar = host as ActionBarView
                if (s != actionBar.N) {
                    actionBar.P = s
                }
                actionBar.l0?.b(s)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
            }
            1 -> {
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> {
                (host as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
            }
            1 -> {
                var list = ArrayList<Pair<String, String>>()
                val fragment = host as FirebaseConfigListFragment
                // Empty text shows the fragment's full list itself; otherwise entries whose keys
                // contain s, matched case-sensitively, are copied into a new list.
                if (s.length == 0) {
                    list = fragment.configList as ArrayList<Pair<String, String>>
                } else {
                    fragment.configList?.forEach { pair ->
                        if (pair.first.contains(s, false)) {
                            list.add(pair)
                        }
                    }
                }
                fragment.adapter?.setNewData(list)
            }
            2 -> {
                val text = (host as WeakReference<ClearableEditText>).get()
                // Flips p only when it disagrees with whether the text is non-empty, so redraws
                // happen only on transitions between empty and non-empty.
                if (text != null && text.p != (s.length > 0)) {
                    text.p = !text.p
                    text.refreshDrawableState()
                    text.r?.invalidateRoot()
                }
            }
            3 -> {
                val editText = host as EditText
                editText.setMiuiStyleError(null)
                // When k is set it is cleared and j is detached, so the removal happens at most
                // once until k is set again.
                if (editText.k) {
                    editText.k = false
                    editText.removeTextChangedListener(editText.j)
                }
            }
            else -> {
            }
        }
    }

    constructor() {
        mode = 2
    }

    constructor(host: Any?, mode: Int) {
        this.mode = mode
        this.host = host
    }
}
