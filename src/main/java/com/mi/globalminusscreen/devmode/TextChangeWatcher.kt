/*
 * Reacts to text edits in a way chosen by mode, and casts target to a different type for each
 * mode. Modes 0 and 1 wrap their work in MethodRecorder.i and MethodRecorder.o calls with matching
 * ids. After a change, mode 0 enables a view on an l_2 target, mode 1 filters a fragment's config
 * list, and mode 3 updates a weakly held ClearableEditText. Mode 2 mirrors text into an
 * ActionBarView during onTextChanged, and any other mode clears an EditText error. When a callback
 * fires, target must already hold the type its mode expects, or the cast throws.
 */
package com.mi.globalminusscreen.devmode

import android.text.Editable
import android.text.TextWatcher

import com.miui.ixnefen.block.core.MethodRecorder

import java.lang.ref.WeakReference

import miuix.androidbasewidget.widget.ClearableEditText
import miuix.androidbasewidget.widget.EditText
import miuix.appcompat.app.l_2
import miuix.appcompat.internal.app.widget.ActionBarView

class TextChangeWatcher(
    var target: Any?,
    val mode: Int
) :
    TextWatcher {

    private fun updateEditable(editable: Editable?) {}
    private fun notifyBeforeChange(start: Int, before: Int, count: Int, text: CharSequence?) {}
    private fun notifyChange(start: Int, before: Int, count: Int, text: CharSequence?) {}
    private fun notifyAfterChange(start: Int, before: Int, count: Int, text: CharSequence?) {}
    private fun ignoreBeforeChange(start: Int, before: Int, count: Int, text: CharSequence?) {}
    private fun ignoreChange(start: Int, before: Int, count: Int, text: CharSequence?) {}

    // target is assigned later by the owner
    constructor() : this(null, 3)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(108)
                MethodRecorder.o(108)
            }
            1 -> {
                MethodRecorder.i(137)
                MethodRecorder.o(137)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(109)
                MethodRecorder.o(109)
            }
            1 -> {
                MethodRecorder.i(138)
                MethodRecorder.o(138)
            }
            2 -> {
                val actionText = (target as ActionBarView)
                // O0 is rewritten only when s differs from M0, but h1, when non-null, still
                // receives s on every change.
                if (!(s.equals(actionText.M0))) {
                    actionText.O0 = s
                }
                val mActionTextListener = actionText.h1
                mActionTextListener?.b(s)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                MethodRecorder.i(110)
                val dialogView: l_2 = target as l_2
                dialogView.e(-1).isEnabled = true
                MethodRecorder.o(110)
            }
            1 -> {
                MethodRecorder.i(139)
                var list = ArrayList<Pair<String, String>>()
                val target = target as FirebaseConfigListFragment
                // An empty query shows the configItems list itself rather than a copy, and s!!
                // throws if the framework passes null.
                if (s!!.isEmpty()) {
                    list = target.configItems as ArrayList<Pair<String, String>>
                } else {
                    target.configItems?.forEach {
                        // Matching is a case-sensitive substring test on the pair's first element,
                        // so the query "ad" keeps ("ads_key","1") but not ("Ad","1").
                        if (it.first.contains(s)) {
                            list.add(it)
                        }
                    }
                }
                // A non-empty query with null configItems yields an empty list, and a null adapter
                // drops the result.
                target.adapter?.setNewData(list)

                MethodRecorder.o(139)
            }
            2 -> {

            }
            3 -> {
                // A cleared reference makes this branch a no-op.
                val editText = (target as WeakReference<*>).get() as ClearableEditText?
                if (editText != null) {
                    val newState = s!!.isNotEmpty()
                    // Only a switch between empty and non-empty touches the view, so ordinary
                    // typing skips the refresh.
                    if (editText.p != newState) {
                        //判断输入框内容擦除状态变换
                        editText.p = newState
                        //刷新drawableState,保证输入时setState生效
                        editText.refreshDrawableState()
                        val touchHelper = editText.r
                        touchHelper?.invalidateRoot()
                    }
                }
            }
            else -> {
                val editText = target as EditText
                editText.setMiuiStyleError(null)
                // k guards the removal, so listener j is detached at most once, on the first edit
                // after k was set.
                if (editText.k) {
                    editText.k = false
                    editText.removeTextChangedListener(editText.j)
                }
            }
        }
    }

}
