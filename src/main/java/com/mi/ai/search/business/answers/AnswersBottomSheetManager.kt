/*
 * Builds a sheet of answer sources and attaches it straight to the activity's decor view, together
 * with a dimming scrim. The constructor inflates the layout once, derives the peek height from the
 * display, and wires the RecyclerView, the BottomSheetBehavior and the listeners; submitList feeds
 * webpage items to SourceAdapter. show() needs an Activity context: it saves and clears the status
 * bar colour, adds scrim and sheet with system bar insets, resets the selection and collapses the
 * sheet. hide() reverses this and restores the colour. The visible flag, scrimView and
 * savedStatusBarColor carry state between show and hide.
 */
package com.mi.ai.search.business.answers

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.WebpageInfo

/**
 * Any Context constructs, but show throws IllegalStateException unless it is an Activity, and no
 * back-key handler is created otherwise.
 */
class AnswersBottomSheetManager(
    @JvmField val context: Context,
) {
    /**
     * Inflated with a null parent, so show supplies the layout params explicitly when adding it.
     */
    val rootView: View
    var scrimView: View? = null
    var dragHandleView: View? = null
    lateinit var closeButton: ImageView
    lateinit var recyclerView: RecyclerView
    var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    @JvmField var backKeyListener: BackKeyHandler? = null

    /**
     * Set true by show and false by hide.
     */
    @JvmField var visible: Boolean = false

    /**
     * Fixed at construction; rotation or resize does not change it.
     */
    val peekHeight: Int
    val sourceAdapter = SourceAdapter(this)
    @JvmField val cancelable: Boolean = true
    /**
     * Null means no colour is saved; filled on the first show and cleared once hide restores it.
     */
    var savedStatusBarColor: Int? = null

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Truncates: a 2401 px tall display gives 2401 * 0.8 = 1920.8, so 1920.
        peekHeight = (size.y * HEIGHT_RATIO).toInt()
        ViewConfiguration.get(context).scaledTouchSlop

        rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.lib_ai_search_answers_source_layout, null)

        initRootView()
    }

    private fun initRootView() {
        dragHandleView = rootView.findViewById(R.id.dragHandle)
        closeButton = rootView.findViewById(R.id.source_close)
        recyclerView = rootView.findViewById(R.id.source_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sourceAdapter

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(AnswersGlobalLayoutListener(this, 1))

        recyclerView.setOnTouchListener(SourceTouchListener(this, 2))

        val bottomSheet = rootView.findViewById<ConstraintLayout>(R.id.bottomSheet)
        sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Starts hidden; show later switches it to collapsed.
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior?.peekHeight = peekHeight
        sheetBehavior?.isHideable = true
        // With isFitToContents false the behavior uses its own half-expanded and expanded offsets
        // instead of the content height.
        sheetBehavior?.isFitToContents = false
        sheetBehavior?.addBottomSheetCallback(AnswersBottomSheetCallback(this))


        // The close button and the scrim share the listener class and differ only by tag, 0 here
        // and 1 for the scrim.
        closeButton.setOnClickListener(ScrimClickListener(this, 0))

        dragHandleView?.setOnTouchListener(null)
        rootView.setOnTouchListener(null)

        // show installs the decor key listener only when this handler exists.
        if (context is Activity) backKeyListener = BackKeyHandler(this)
    }

    fun submitList(pages: List<WebpageInfo>) {
        // SourceAdapter receives the list together with a runnable built from this manager.
        sourceAdapter.submitList(pages, AlteFenRunnable(this, 5))
    }

    fun show() {
        // 先获取到 Activity
        val activity = context as? Activity ?: throw IllegalStateException("Context must be an Activity")

        val decorView = activity.window.decorView

        val container = decorView as? ViewGroup ?: throw NullPointerException("Could not find a valid decor view")

        // Saving only when empty keeps the original colour if show runs twice without hide,
        // instead of saving the transparent one.
        if (savedStatusBarColor == null) {
            try {
                savedStatusBarColor = activity.window.statusBarColor
            } catch (ignore: Exception) {
                savedStatusBarColor = null
            }
        }
        // Fully transparent, so the scrim also dims the area under the status bar.
        activity.window.statusBarColor = 0x00000000

        val containerContext = container.context
        // Built lazily; hide sets it to null, so each show after a hide creates a fresh scrim.
        if (scrimView == null) {
            scrimView =
                View(containerContext).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Black at alpha 0x66, roughly 40% opacity.
                    setBackgroundColor(Color.parseColor("#66000000"))

                    // Being clickable and focusable lets the scrim receive the touches and clicks
                    // that would otherwise reach views beneath it.
                    isClickable = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setOnTouchListener(ConsumeTouchListener(0))
                    setOnClickListener(ScrimClickListener(this@AnswersBottomSheetManager, 1))
                }
        }

        (scrimView?.parent as? ViewGroup)?.removeView(scrimView)
        (rootView.parent as? ViewGroup)?.removeView(rootView)

        // After the removals above this holds whenever the scrim exists, so it is re-added on
        // every show.
        if (scrimView?.parent == null) {
            container.addView(
                scrimView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        val res = context.resources
        var statusBarHeight = 0
        var navBarHeight = 0
        // A result of 0 means the system dimension does not exist and the height stays 0.
        var resId = res.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resId)
        }
        resId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resId > 0) {
            // A missing setting reads as 0; any non-zero value leaves navBarHeight at 0, so the
            // list gets no bottom padding.
            val hideLine = Settings.Global.getInt(context.contentResolver, "hide_gesture_line", 0)
            if (hideLine == 0) {
                navBarHeight = res.getDimensionPixelSize(resId)
            }
        }

        // Anchored to the bottom at peek height, with a top margin of the status bar height.
        val params =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                peekHeight
            )
        params.topMargin = statusBarHeight
        params.gravity = Gravity.BOTTOM

        val adapter = sourceAdapter
        // Clears the selection and redraws the previously selected row so it loses its selected
        // look.
        val last = adapter.selectedPosition
        adapter.selectedPosition = -1
        if (last != -1) {
            adapter.notifyItemChanged(last)
        }
        adapter.notifyItemChanged(adapter.selectedPosition)

        // Keeps the last items scrollable above the navigation bar.
        recyclerView.setPadding(0, 0, 0, navBarHeight)

        container.addView(rootView, params)

        val sheet = rootView.findViewById<ConstraintLayout>(R.id.bottomSheet)
        // Fetched again from the view just added, then set to collapsed so the sheet opens at its
        // peek height.
        sheetBehavior = BottomSheetBehavior.from(sheet)
        val behavior = sheetBehavior
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.peekHeight = peekHeight
            behavior.isHideable = true
            behavior.isFitToContents = false
        }

        // The sheet's higher elevation (20 against 10) draws it above the scrim in the shared
        // decor container.
        rootView.elevation = DRAG_HANDLE_ELEVATION
        scrimView?.elevation = SCRIM_ELEVATION

        visible = true
        if (context is Activity && backKeyListener != null) {
            activity.window.decorView.setOnKeyListener(BackKeyListener(this, 1))
        }
    }

    fun hide() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        visible = false
        if (context is Activity) {
            // Removes the key listener that show installed.
            context.window.decorView.setOnKeyListener(null)
        }
        (scrimView?.parent as? ViewGroup)?.removeView(scrimView)
        scrimView = null
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        val activity = context as? Activity
        val color = savedStatusBarColor
        // Restores only when show saved a colour, then clears it so the next show saves anew.
        if (activity != null && color != null) {
            try {
                activity.window.statusBarColor = color
            } catch (ignore: Exception) {
            }
            savedStatusBarColor = null
        }
    }

    companion object {
        private const val SCRIM_ELEVATION = 10.0f
        private const val DRAG_HANDLE_ELEVATION = 20.0f
        private const val HEIGHT_RATIO = 0.8
    }
}
