/*
 * Activity that, on creation, launches a main-thread coroutine to build a dialog listing every
 * debug option: the defaults first, then the registered ones. Each option gets a row with its key
 * as a label, plus an edit text or a switch and an optional description below. Changes are sent to
 * DebugOptionManager.updateState as short "#key…;" strings, in coroutines launched from the same
 * scope that built the dialog. The activity ends when Done is pressed or when its window loses
 * focus, and in the second case the dialog is dismissed first.
 */
package io.branch.search.internal.workflow.debugOptions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import debugoption.TextType
import debugoption.ToggleType
import io.branch.sdk.workflows.discovery.debug.DebugOptionImpl
import io.branch.sdk.workflows.discovery.debug.DebugOptionManager
import io.branch.search.internal.image.DimensionUtils.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * Activity that shows a dialog with controls for changing debug option states.
 */
internal class DebugUi : Activity() {

    private val debugManager = DebugOptionManager
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalScope.launch(Dispatchers.Main) {
            // populate the views on the UI thread
            showDebugDialog(this)
        }
    }

    /**
     * The scope passed in is the launching coroutine's scope, and row listeners use it to launch
     * their state updates while this function stays suspended.
     */
    private suspend fun showDebugDialog(scope: CoroutineScope) {
        // The continuation is never resumed, so the caller stays suspended while the dialog exists.
        suspendCoroutine<Unit> {
            val container = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                val hp = dpToPx(resources, 24)
                val vp = dpToPx(resources, 8)
                setPadding(hp, vp, hp, vp)
            }

            container.removeAllViews()
            (DebugOptionManager.defaultOptions + debugManager.registeredOptions).forEach { option ->
                scope.addOptionRow(container.context, option, container)
            }

            // The focus listener forwards the dialog's focus changes to this activity's
            // onWindowFocusChanged, so losing focus closes both.
            DebugOptionsDialog(
                context = this,
                cancelable = false,
                listener = null,
                onWindowFocusChangedListener = { onWindowFocusChanged(it) }
            ).apply {
                setTitle(this@DebugUi.title)
                setView(container)
                setButton(DialogInterface.BUTTON_POSITIVE, "Done") { _, _ ->
                    finishAndRemoveTask()
                }
                show()
            }.also {
                // Kept so onWindowFocusChanged can dismiss the dialog before finishing.
                dialog = it
            }
        }
    }

    private fun CoroutineScope.addOptionRow(
        context: Context,
        debugOptionItem: DebugOptionImpl,
        container: LinearLayout
    ) {
        val rowLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val row = RelativeLayout(context).apply {
            setPadding(0, dpToPx(context.resources, 8), 0, 0)
        }
        // The same generated id is given to the edit text or switch and passed to addTextLeftOf,
        // so the label can be positioned relative to that control.
        val rightId = View.generateViewId()
        val tv = row.addTextLeftOf(
            string = (debugOptionItem as DebugOptionImpl).key,
            aboveId = rightId
        )

        val k = debugOptionItem.key
        when (val type = debugOptionItem.type) {
            is TextType -> {
                // A stored value takes precedence; otherwise the option's default is used if it is
                // a String, and anything else leaves the field empty.
                val text: String? = (debugManager.optionsByKey[k] as? String) ?: run {
                    val def = debugOptionItem.defaultValue
                    if (def is String) def else null
                }
                row.addEditText(
                    string = text,
                    id = rightId,
                    onTextChanged = { newText ->
                        launch {
                            // For key "foo", typing "bar" sends "#foo bar;", and clearing the
                            // field sends "#foo;".
                            val changeText = if (newText.isEmpty()) "#$k;" else "#$k $newText;"
                            debugManager.updateState(changeText)
                        }
                    }
                )
            }
            is ToggleType -> {
                // Uses the stored value, then the option's default, then false; a stored value
                // that isn't a Boolean throws.
                val switched: Boolean = (debugManager.optionsByKey[k] as Boolean?) ?: run {
                    val def = debugOptionItem.defaultValue
                    def as Boolean? ?: false
                }
                row.addSwitch(
                    isChecked = switched,
                    id = rightId,
                    onClick = {
                        launch {
                            // Every click sends only "#k;" with no value, whatever the switch's
                            // new checked state.
                            debugManager.updateState("#$k;")
                        }
                    }
                )
            }
        }

        // The description is laid out relative to the label's id, so it needs tv to have been
        // added first.
        debugOptionItem.description?.let { description ->
            row.addTextBelow(
                string = description,
                aboveId = tv.id
            )
        }

        container.addView(row)
    }

    /**
     * Only focus loss acts: it dismisses the dialog and finishes the task, while regaining focus
     * just calls super.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus.not()) {
            dialog?.dismiss()
            finishAndRemoveTask()
        }
        super.onWindowFocusChanged(hasFocus)
    }

    companion object
}
