/*
 * One TextWatcher whose behaviour per callback is set by mode, with holder cast to a different
 * type in each mode. Mode 0 enables a dialog's positive button after any edit. Mode 1 filters
 * FirebaseConfigListFragment's configItems by the typed text and pushes the result to its adapter.
 * Mode 2 updates a ClearableEditText, held through a WeakReference, when the text goes from empty
 * to non-empty or back. Mode 3 clears an EditText's error and removes j once. Modes above 3
 * forward each text change to an ActionBarView search listener.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference
import miuix.androidbasewidget.widget.ClearableEditText
import miuix.androidbasewidget.widget.EditText
import miuix.appcompat.app.m_2
import miuix.appcompat.internal.app.widget.ActionBarView

class MultiTextWatcher(
    var holder: Any?,
    val mode: Int,
) : TextWatcher {

    /**
     * Uses mode 2 with no holder; since holder is a var, it must be set before the first
     * afterTextChanged.
     */
    constructor() : this(null, 2)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(5449)
                MethodRecorder.o(5449)
            }

            1 -> {
                MethodRecorder.i(5418)
                MethodRecorder.o(5418)
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(5450)
                MethodRecorder.o(5450)
            }

            1 -> {
                MethodRecorder.i(5419)
                MethodRecorder.o(5419)
            }

            2, 3 -> {
            }

            else -> {
                (holder as ActionBarView).run {
                    // Q is assigned only when s differs from O, while m0_3 is notified on every
                    // change (and skipped if null).
                    if (!s.equals(O)) {
                        Q = s
                    }
                    m0_3?.onSearchTextChanged(s)
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {
        when (mode) {
            0 -> {
                MethodRecorder.i(5451)
                (holder as m_2).i(DialogInterface.BUTTON_POSITIVE).isEnabled = true
                MethodRecorder.o(5451)
            }

            1 -> {
                MethodRecorder.i(5420)
                var filteredList = ArrayList<Pair<String, String>>()
                val r = editable
                val fragment = holder as FirebaseConfigListFragment
                // Empty text restores the full list. Otherwise the match is case-sensitive: typing
                // "key" keeps ("a_key", "v") and drops ("A_KEY", "v").
                if (r.isEmpty()) {
                    filteredList = fragment.configItems as ArrayList<Pair<String, String>>
                } else {
                    fragment.configItems
                        ?.forEach {
                            // Keeps items whose first element contains the text. A
                            // null configItems yields an empty list.
                            if (it.first.contains(r, false)) {
                                filteredList.add(it)
                            }
                        }
                }
                // The filtered list is passed even when empty, so the adapter clears.
                fragment.adapter?.setNewData(filteredList as List<Any?>)
                MethodRecorder.o(5420)
            }

            2 -> {
                ((holder as WeakReference<ClearableEditText>)
                    .get())?.run {
                    val hasText = (editable.length > 0)
                    // Flips p only at the moment the text goes empty or non-empty. The drawable
                    // state is refreshed once per change of state, not on every keystroke.
                    if (p != hasText) {
                        p = !p
                        refreshDrawableState()
                        r?.invalidateRoot()
                    }
                }
            }

            3 -> {
                (holder as EditText).run {
                    setMiuiStyleError(null)
                    // Clearing k before removing j means the removal happens only once, however
                    // many edits follow.
                    if (k) {
                        k = false
                        removeTextChangedListener(j)
                    }
                }
            }

        }
    }

    private fun noopChangeFourth(start: Int, before: Int, count: Int, s: CharSequence) {

    }

    private fun noopChangeThird(start: Int, before: Int, count: Int, s: CharSequence) {

    }

    private fun noopChangeSecond(start: Int, before: Int, count: Int, s: CharSequence) {

    }

    private fun noopChangeFirst(start: Int, before: Int, count: Int, s: CharSequence) {

    }

    private fun noopAfterEdit(editable: Editable) {

    }

    private fun noopBeforeEdit(start: Int, before: Int, count: Int, s: CharSequence) {

    }
}
