/*
 * A RecyclerView that hands each touch event to a registered callback before normal dispatch, so a
 * caller can observe every touch without intercepting it.
 */
package miui.branch.searchpage.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
open class SearchResultRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The callback must be set before the first touch, because reading an unset lateinit
        // property throws.
        onDispatchTouchListener.invoke(ev)

        return super.dispatchTouchEvent(ev)
    }

    private lateinit var onDispatchTouchListener: (MotionEvent?) -> Unit

    fun setOnDispatchTouchListener(onDispatchTouchListener: (MotionEvent?) -> Unit) {
        this.onDispatchTouchListener = onDispatchTouchListener
    }

}
