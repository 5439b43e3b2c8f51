/*
 * Search bar view that inflates layout_stack_edit_search and sends user actions to one
 * OnSearchLayoutListener. Each text change restarts a 400 ms delay on mHandler before
 * mSearchRunnable runs. The keyboard search action instead hides the IME and calls
 * performSearch(TYPE_TYPED) at once. performSearch compares the trimmed input with the text last
 * set by setSearchText to decide whether the search counts as a refresh. It also checks the
 * network before any non-empty search. setActivity supplies the activity whose focused view
 * setImeVisible(false) uses.
 */
package com.mi.globalminusscreen.picker.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.core.view.MultiViewRunnable
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util4.Logger2
import app.callbacks.TaskRunnable
import app.utils.CommonUtils

class SearchLayout
@JvmOverloads
internal constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher,
    OnEditorActionListener {

    /** search bar */
    val searchBarView: LinearLayout?

    /** back button */
    private val mBackView: ImageView?
    val cancelView: TextView?
    val inputView: EditText?
    val editInput: EditText?
        get() {
            MethodRecorder.i(8295);
            val res = inputView
            MethodRecorder.o(8295);
            return res
        }
    val clearView: ImageView?

    /** hint */
    val hintView: TextView?
    val searchBtnView: TextView?
    private var mLastSearchText = ""
    private var listener: OnSearchLayoutListener? = null
    // afterTextChanged calls removeCallbacksAndMessages(null) on this handler. That removes
    // everything posted to it, not only mSearchRunnable.
    val mHandler = Handler(Looper.getMainLooper())
    private val mSearchRunnable: TaskRunnable = TaskRunnable(this, 3)
    // Set in beforeTextChanged and compared in afterTextChanged to tell whether the character
    // count changed.
    private var textLengthBefore = 0
    private var activity: FragmentActivity? = null
    // Making the bar visible also moves focus to the input field.
    override fun setVisibility(visibility: Int) {
        MethodRecorder.i(8310);
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            editInput?.requestFocus()
        }
        MethodRecorder.o(8310);
    }

    // Passes state through unless the text equals mLastSearchText, in which case it becomes
    // TYPE_NEED_REFRESH. The field is cleared right after, so only the first search following
    // setSearchText("news") with "news" gets type 3, and a second one gets the caller's state.
    // Empty text goes to onSearch without a network check. Non-empty text while offline triggers
    // only onNetworkUnavailable.
    fun performSearch(state: Int) {
        MethodRecorder.i(8305);
        val text: String = getSearchText()
        var futureState = state
        if (TextUtils.equals(
                text,
                mLastSearchText
            )
        ) {
            futureState = TYPE_NEED_REFRESH
        }
        mLastSearchText = ""
        if (text.isEmpty()) {
            listener?.onSearch(futureState, text)
        } else {
            if (!CommonUtils.isNetworkConnected(
                    context.applicationContext
                )
            ) {
                listener?.onNetworkUnavailable()
                MethodRecorder.o(8305);
                return
            }
            listener?.onSearch(futureState, text)
        }
        MethodRecorder.o(8305);
    }

    fun setSearchLayoutListener(listener: OnSearchLayoutListener) {
        MethodRecorder.i(8289);
        this.listener = listener
        MethodRecorder.o(8289);
    }

    /**
     * 设置软键盘显示状态
     *
     * @param isShow true表示显示软键盘，false表示隐藏
     */
    fun setImeVisible(isShow: Boolean) {
        MethodRecorder.i(8307);
        if (isShow) {
            editInput?.let { it.post(MultiViewRunnable(it, 3)) }
        } else {
            // 输入法收起时查找窗口焦点，如果能找到则使用当前焦点执行runnable
            val hasFocus = activity?.currentFocus?.let {
                it.post(MultiViewRunnable(it, 2))
                true
            } ?: false
            if (!hasFocus) {
                // 找不到焦点时使用输入框执行
                editInput?.let { it.post(MultiViewRunnable(it, 2)) }
            }
        }
        MethodRecorder.o(8307);
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        MethodRecorder.i(8300);
        // A null sequence counts as length 0.
        textLengthBefore = s?.length ?: 0
        MethodRecorder.o(8300);
    }

    // Left empty; TextWatcher requires this method.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        MethodRecorder.i(8301);
        MethodRecorder.o(8301);
    }

    override fun afterTextChanged(s: Editable?) {
        MethodRecorder.i(8302);
        MethodRecorder.i(8304);
        // Replacing one character with another keeps the count, so the clear button is not
        // touched. The delayed search below is still restarted.
        val length = editInput?.text?.length ?: 0
        if (length == textLengthBefore) {
            MethodRecorder.o(8304);
            //返回字符个数无变化，校验结束
        } else {
            //字符个数变化时，更新清除按钮的显示状态
            val visibility = clearView?.visibility
                ?: View.GONE
            if (length == 0 && visibility != View.GONE) {
                clearView?.visibility = View.GONE
            } else if (length > 0 && visibility != View.VISIBLE) {
                clearView?.visibility = View.VISIBLE
            }
            MethodRecorder.o(8304);
        }
        mHandler.removeCallbacksAndMessages(null)
        // Typing "a" then "b" 100 ms apart cancels the first post, so the runnable runs once, 400
        // ms after "b".
        mHandler.postDelayed(mSearchRunnable, SEARCH_DELAY.toLong())
        MethodRecorder.o(8302);
    }

    // Returns true for every action id, so the listener consumes non-search actions too.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodRecorder.i(8303);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            MethodRecorder.i(8291);
            setImeVisible(false)
            MethodRecorder.o(8291);
            performSearch(TYPE_TYPED)
        }
        MethodRecorder.o(8303);
        return true
    }

    // Records the untrimmed text as mLastSearchText. setText also fires this view's TextWatcher,
    // which restarts the delayed search.
    fun setSearchText(text: String?) {
        MethodRecorder.i(8293);
        try {
            mLastSearchText = text ?: ""
            editInput?.setText(text ?: "")
            val length = text?.length ?: 0
            // The cursor goes to the end but at most position 20: a 25-character text leaves it at
            // 20. setSelection throws when the index is past the text the field holds, and the
            // catch logs that instead.
            editInput?.setSelection(if (length > MAX_TEXT_LENGTH) MAX_TEXT_LENGTH else length)
        } catch (e: Exception) {
            Logger2.e(TAG, "setSearchText.setSelection error", e)
        }
        MethodRecorder.o(8293);
    }

    fun getSearchText(): String {
        MethodRecorder.i(8294);
        val res = editInput?.text?.trim().toString()
        MethodRecorder.o(8294);
        return res
    }

    fun setInputFocusable(focusable: Boolean) {
        MethodRecorder.i(8296);
        if (focusable) {
            editInput?.let {
                it.focusable = View.FOCUSABLE
                it.isFocusableInTouchMode = true
            }
        } else {
            editInput?.focusable = View.NOT_FOCUSABLE
        }
        MethodRecorder.o(8296);
    }

    // Cancel and clear both empty the input first, which again triggers afterTextChanged, then
    // notify the listener.
    override fun onClick(v: View?) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(8306);
        when (v?.id) {
            R.id.search_cancel -> {
                MethodRecorder.i(8292);
                inputView?.setText("")
                MethodRecorder.o(8292);
                listener?.onCancel()
            }
            R.id.search_clear -> {
                MethodRecorder.i(8292);
                inputView?.setText("")
                MethodRecorder.o(8292);
                listener?.onClear()
            }
            R.id.search_bar -> {
                listener?.onSearchClick("")
            }
            // Sends the hint text, or "" while the hint still shows the stack_edit_hint_search_btn
            // placeholder.
            R.id.stack_edit_search_btn -> {
                val searchWaitString =
                    context.resources.getString(R.string.stack_edit_hint_search_btn)
                val buttonText = hintView?.text.toString()
                if (TextUtils.equals(searchWaitString, buttonText)) {
                    listener?.onSearchClick("")
                } else {
                    listener?.onSearchClick(buttonText)
                }
            }
            else -> {
            }
        }
        MethodRecorder.o(8306);
    }

    /**
     * 设置收起软键盘时用于查找焦点的Activity
     *
     * @param activity FragmentActivity
     */
    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    // onSearch receives the state given to performSearch, or TYPE_NEED_REFRESH.
    interface OnSearchLayoutListener {
        fun onNetworkUnavailable()
        fun onCancel()
        fun onClear()
        fun onSearch(type: Int, keyword: String?)
        fun onSearchClick(hint: String?)
    }

    companion object {
        const val TYPE_CLICK = 0
        const val TYPE_TYPED = 2
        const val TYPE_NEED_REFRESH = 3
        private const val TAG = "SearchLayout"
        /**
         * Delay in milliseconds between the last text change and the posted search.
         */
        private const val SEARCH_DELAY = 400
        private const val MAX_TEXT_LENGTH = 20
    }

    // Inflates into this layout, finds the child views, and registers this object as their click,
    // text and editor-action listener. Any id missing from the layout leaves its view null.
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_stack_edit_search, this, true)
        MethodRecorder.i(8298);
        searchBarView = findViewById(R.id.search_bar)
        mBackView = findViewById(R.id.search_back)
        cancelView = findViewById(R.id.search_cancel)
        inputView = findViewById(R.id.search_input)
        clearView = findViewById(R.id.search_clear)
        hintView = findViewById(R.id.stack_edit_hint)
        searchBtnView = findViewById(R.id.stack_edit_search_btn)
        searchBtnView?.setOnClickListener(this)
        searchBarView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        clearView?.setOnClickListener(this)
        inputView?.addTextChangedListener(this)
        inputView?.setOnEditorActionListener(this)
        MethodRecorder.i(8299);
        // Passes the cancel label's measured text width in pixels and -1 to
        // BaseRequestCallback.setSize.
        cancelView?.let {
            val text = it.text?.toString() ?: ""
            BaseRequestCallback.setSize(it, it.paint.measureText(text).toInt(), -1)
        }
        MethodRecorder.o(8299);
        MethodRecorder.o(8298);
    }
}
