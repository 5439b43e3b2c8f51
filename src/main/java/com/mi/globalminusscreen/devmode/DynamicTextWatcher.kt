/*
 * Implements one TextWatcher whose behaviour is picked by mode, with target cast to the type that
 * mode expects. Mode 0 enables g(-1) on an l_2, and mode 1 filters a FirebaseConfigListFragment's
 * configList into its adapter. Mode 2 keeps a weakly held ClearableEditText's p in step with
 * whether text exists, mode 3 resets an EditText's error, and other modes feed an ActionBarView.
 */
package com.mi.globalminusscreen.devmode

import android.text.Editable
import android.text.TextWatcher
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.Pair
import miuix.androidbasewidget.widget.ClearableEditText
import miuix.androidbasewidget.widget.EditText
import miuix.appcompat.app.l_2
import miuix.appcompat.internal.app.widget.ActionBarView

/**
 * mode: 0 对话框确认按钮, 1 Firebase 配置过滤, 2 ClearableEditText, 3 EditText 错误状态, 其它 ActionBarView
 */
class DynamicTextWatcher(
    var target: Any?,
    val mode: Int
) : TextWatcher {

    /**
     * Picks mode 2 with a null target, so target must hold a WeakReference before the first edit
     * ends.
     */
    constructor() : this(null, 2)

    /**
     * Only modes 0 and 1 act here, each calling MethodRecorder with its own id.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(1781)
                MethodRecorder.o(1781)
            }
            1 -> {
                MethodRecorder.i(1797)
                MethodRecorder.o(1797)
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(1782)
                MethodRecorder.o(1782)
            }
            1 -> {
                MethodRecorder.i(1798)
                MethodRecorder.o(1798)
            }
            2, 3 -> {
            }
            else -> {
                (target as ActionBarView).apply {
                    // P0 is replaced only when s is not equal to N0, yet i1 is notified on every
                    // change while non-null.
                    if (s != N0) {
                        P0 = s
                    }
                    i1?.onTextChanged(s)
                }
            }
        }

    }

    override fun afterTextChanged(s: Editable) {
        when(mode) {
            // Runs after every edit, even one that empties the field, so nothing here turns the
            // enabled state back off.
            0 -> {
                MethodRecorder.i(1783)
                (target as l_2).g(-1).setEnabled(true)
                MethodRecorder.o(1783)
            }
            1 -> {
                MethodRecorder.i(1799)
                handleEditable(s)
                MethodRecorder.o(1799)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as WeakReference<ClearableEditText>).get()?.apply {
                    val hasText = s.isNotEmpty()
                    // p flips only when it disagrees with hasText: typing 'a' into an empty field
                    // with p false sets p true and redraws, while a second letter skips the
                    // redraw.
                    if (p != hasText) {
                        p = !p
                        refreshDrawableState()
                        r?.invalidateRoot()
                    }
                }
            }
            3 ->  {
                (target as EditText).apply {
                    // The error is cleared on every edit, but j is removed only while k is true,
                    // so once until k is true again.
                    setMiuiStyleError(null)
                    if (k) {
                        k = false
                        removeTextChangedListener(j)
                    }
                }
            }
        }

    }

    /**
     * An empty query restores the full configList. Otherwise only entries whose first value passes
     * contains(query) are kept. A null configList with a non-empty query yields an empty list.
     */
    private fun handleEditable(
        s: Editable,
    ) {
        var list = ArrayList<Pair<String, String>>()
        val fragment = target as FirebaseConfigListFragment
        if (s.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            list = fragment.configList as ArrayList<Pair<String, String>>
        } else {
            fragment.configList?.forEach {
                // The match is case-sensitive: query "fe" keeps "feature_x" but drops "Feature_y".
                if (it.first.contains(s, false)) {
                    list.add(it)
                }
            }
        }
        // With a null adapter the filtered list is built and then dropped.
        fragment.adapter?.setNewData(list)

    }

    private fun onTextChangeFinish(s: Editable) {
    }

    private fun onTextChangeStart(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun onTextChangeEnd(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun onTextChangeCommit(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun onTextChangeSkip(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun onTextChangeIdle(start: Int, before: Int, count: Int, s: CharSequence) {
    }

}
