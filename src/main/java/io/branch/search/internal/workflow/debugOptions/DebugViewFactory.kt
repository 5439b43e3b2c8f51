/*
 * Builds the rows of the debug options screen inside a RelativeLayout. Each add function creates a
 * view with the matching create function and attaches it to the receiver layout. Editable values
 * and switches are pinned to the right edge. Labels sit at the left edge, either below or to the
 * left of the view whose id they are given, so that view needs its id first.
 */
package io.branch.search.internal.workflow.debugOptions

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import io.branch.search.internal.image.DimensionUtils

// Helpers for creating the views of the debug options view.

fun RelativeLayout.addEditText(
    string: String?,
    id: Int,
    onTextChanged: (text: String) -> Unit
): EditText =
    createEditText(this, string, id, onTextChanged).also { addView(it) }

/**
 * Returns an EditText that is not yet attached to a layout; onTextChanged receives the whole text
 * rather than each keystroke.
 */
fun createEditText(
    relativeLayout: RelativeLayout,
    string: String?,
    id: Int,
    onTextChanged: (text: String) -> Unit
) = EditText(relativeLayout.context).also { editText ->
    val mainHandler = Handler(Looper.getMainLooper())
    // Holds the pending delayed report. Every change event of this one EditText shares it, which
    // lets a new edit cancel the previous report.
    var setTextRunnable: Runnable? = null
    editText.id = id
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    editText.layoutParams = layoutParams
    editText.setText(string)
    editText.textSize = 15f
    editText.minWidth = DimensionUtils.dpToPx(editText.resources, 80)
    // Update the text as the user types it.
    editText.addTextChangedListener(object : TextWatcher {
        // Each change cancels the pending report and schedules a new one 250 ms later on the main
        // thread. For example, typing "abc" with gaps under 250 ms yields a single callback with
        // "abc".
        override fun afterTextChanged(s: Editable?) {
            setTextRunnable?.let { runnable: Runnable -> mainHandler.removeCallbacks(runnable) }
            setTextRunnable = Runnable {
                s?.let { onTextChanged(it.toString()) }
            }.also { runnable: Runnable ->
                mainHandler.postDelayed(runnable, 250)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}

fun RelativeLayout.addTextBelow(string: String?, aboveId: Int): TextView {
    return createTextBelow(this, string, aboveId).also { addView(it) }
}

fun RelativeLayout.addTextLeftOf(string: String?, aboveId: Int): TextView {
    return createTextLeftOf(this, string, aboveId).also { addView(it) }
}

fun RelativeLayout.addSwitch(
    isChecked: Boolean,
    id: Int,
    onClick: () -> Unit
): Switch = createSwitch(this, isChecked, id, onClick).also { addView(it) }

/**
 * The new checked state is not passed to onClick; the callback only learns that the switch was
 * toggled.
 */
@Suppress("unused_parameter")
fun createSwitch(
    relativeLayout: RelativeLayout,
    isChecked: Boolean,
    id: Int,
    onClick: () -> Unit
) = Switch(relativeLayout.context).also { switch ->
    switch.isChecked = isChecked
    // The listener is attached after isChecked is set above, so the initial state does not call
    // onClick.
    switch.setOnCheckedChangeListener { _, _ ->
        onClick()
    }
    switch.id = id
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    switch.layoutParams = layoutParams
}

fun createTextBelow(
    relativeLayout: RelativeLayout,
    string: String?,
    aboveId: Int
) = TextView(relativeLayout.context).also { textView ->
    textView.text = string
    textView.textSize = 14f
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    // Places the label under the sibling view whose id is aboveId; that view must be in the same
    // RelativeLayout for the rule to apply.
    layoutParams.addRule(RelativeLayout.BELOW, aboveId)
    textView.layoutParams = layoutParams
}

fun createTextLeftOf(
    relativeLayout: RelativeLayout,
    string: String?,
    aboveId: Int
) = TextView(relativeLayout.context).also { textView ->
    textView.text = string
    textView.textSize = 16f
    // Only this label gets an id; the label from createTextBelow has none.
    textView.id = View.generateViewId()
    // 8 dp of right padding keeps the label text off the view it sits to the left of.
    textView.setPadding(0, 0, DimensionUtils.dpToPx(textView.resources, 8), 0)
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    layoutParams.addRule(RelativeLayout.LEFT_OF, aboveId)
    textView.layoutParams = layoutParams
}
