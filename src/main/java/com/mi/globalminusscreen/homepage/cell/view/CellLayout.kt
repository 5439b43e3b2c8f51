/*
 * Lays out widget cards in a grid of cellCountX columns and a variable number of rows, and runs
 * drag-and-drop, stacking, removal and replacement of those cards. Each child carries an ItemInfo
 * tag with cellX, cellY, spanX and spanY, and cellGrid maps every covered cell to that child.
 * addView and relayoutInOrder write positions into the grid. collectChildrenInOrder reads the grid
 * back into a reading order, which onMeasure and onLayout turn into pixel rectangles and cellTops.
 * A long press builds a drag shadow and hands a DragObject to the DragController; onDragEnter,
 * onDragOver, onDragExit and onDragEnd then move the cellBackground placeholder through that order
 * and finally place or stack the card. Changes are reported to the WidgetChangeCallback by
 * comparing a saved viewsInOrder snapshot with the new order, and touchable blocks touches while a
 * relayout is pending.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.MultiAccessibilityDelegate
import androidx.core.view.MultiAnimatorUpdateListener

import addanim.AddAnimationHost
import widget.anim.WidgetAddAnimator
import app.boom.BoomAnimator
import app.boom.BoomComponent
import app.animation.MultiStateTransitionListener
import app.boom.Invalidatable
import app.boom.BoomValueAnimator
import app.widget.card.WidgetCard
import app.anim.AnimatedWidgetCard
import cardanim.ViewAnimListener
import app.anim.Interpolators
import widget.WidgetChangeCallback
import widget.WidgetContainer
import app.widget.drag.DragController
import app.widget.drag.DragObject
import app.drag.ContentSource
import drag.DragCallback
import app.widget.drag.OverlayDragDelegate
import app.widget.drag.DragSource
import app.widget.drag.DropTarget
import logging.LogHelper
import app.support.containsResource
import app.layout.ScreenDimens
import app.util4.RoundRectOutlineProvider
import overlay2.CardState
import app.widget.AssistHolderController
import stackdrag.StackDragListener
import app.widget.stack.StackListener
import app.ads.Strings
import app.dispatch2.ParamActionTask
import app.stat.PickerStatHelper
import util.AppLog
import app.utils.CommonUtils
import app.util4.DeviceUtils2
import app.util4.TaskExecutor

import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import app.filefilter.CompositeMatchPredicate
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.MiuiWidgetCardView
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.download.NeedDownloadCardView
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.WidgetMenuCallback

import java.io.File
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.function.Consumer

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager

/**
 * Each child must be a WidgetCard whose tag is an ItemInfo, and addView throws otherwise. The same
 * instance acts as drag source, drop target and stack listener, so one drag can start, move and
 * end inside this layout.
 */
open class CellLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ViewGroup(context, attrs, defStyle), View.OnLongClickListener, ContentSource,
    DropTarget, WidgetContainer, StackListener, DragSource, StackDragListener,
    Invalidatable,
    AddAnimationHost {

    /**
     * Comes from ScreenDimens in onSizeChanged and onMeasure. findCellByPosition divides an x
     * offset by this value, so it must be nonzero before any drag-over.
     */
    @JvmField
    var cellWidth = 0 // cell width

    /**
     * Holds ScreenDimens.rowSpacing. onDragOver uses a quarter of it as the dead zone that decides
     * whether a 2x2 card jumps to the other half of a row.
     */
    @JvmField
    var cellHeight = 0 // cell height

    /**
     * Fixed when the layout is built; this is the grid's outer dimension. relayoutInOrder and
     * collectChildrenInOrder treat a row as two halves starting at columns 0 and 2.
     */
    @JvmField
    val cellCountX // cell count x
            = ScreenDimens.columnCount

    /**
     * Grows through expandRows, addView and relayoutInOrder, and shrinks when relayoutInOrder
     * trims empty trailing rows. Most loops use this value, while findLastOccupiedRow and
     * findVacantCell use the grid's allocated height instead.
     */
    @JvmField
    var cellCountY // cell count y
            = 0

    /**
     * Indexed [column][row]. A card's reference is stored in every cell it covers, so a 2x2 card
     * appears in four slots, and null marks an empty cell.
     */
    @JvmField
    var cellGrid // cell grid data
            : Array<Array<View?>>? = null

    /**
     * onLayout fills this with the pixel top of each row, relative to this layout, and
     * findCellByPosition maps a y offset to a row with it. Every grid resize replaces it with
     * zeros until the next layout pass.
     */
    @JvmField
    var cellTops // top offset of each cell row
            : IntArray? = null

    /**
     * Reused buffer for this layout's window position. Drag code subtracts it from the shadow's
     * window coordinates to get local coordinates.
     */
    @JvmField
    val locationInWindow = IntArray(2)

    /**
     * The single placeholder that marks the drop slot during a drag. It is added as a child with
     * its own ItemInfo tag, so it takes part in the grid and the reading order like a card, and
     * resetCellBackground removes it again.
     */
    @JvmField
    val cellBackground: CellBackground

    /**
     * Stretched into the placeholder when the dragged card comes from another source or has no
     * preview bitmap.
     */
    @JvmField
    val placeholderDrawable: Drawable

    /**
     * Makes sure hideCellBackground starts only one hide at a time; resetCellBackground clears it.
     */
    @JvmField
    var backgroundAnimating = false

    /**
     * getState, onLongClick and other drag code cast this to DragController.
     */
    @JvmField
    var dragDelegate: OverlayDragDelegate? = null

    @JvmField
    var dragCallback: DragCallback? = null

    @JvmField
    var mWidgetContainer: WidgetContainer? = null

    /**
     * A copy of the last ACTION_DOWN, handed to the DragObject when a long press starts a drag.
     * obtain makes the copy because the framework reuses the original event object.
     */
    @JvmField
    var downEvent: MotionEvent? = null

    /**
     * Obtained in onDragEnter and recycled in onDragEnd. onDragOver dereferences it with !!, so
     * every drag-over must follow an enter.
     */
    @JvmField
    var velocityTracker: VelocityTracker? = null

    /**
     * Pointer position and time of the last accepted move. onDragOver uses it to allow at most one
     * reorder per 300 ms and slop distance, and to derive the move direction.
     */
    @JvmField
    var lastAnchor: TouchMoveDetector? = null

    /**
     * Created lazily by updateWidget; dispatchDraw draws its expanding circle while it runs.
     */
    @JvmField
    var highlight: WidgetAddAnimator? = null

    /**
     * Tracks the card offered as a stack target (holder) and whether stacking is allowed right now
     * (flag). onDragOver, onDragExit and getDragBounds all read it.
     */
    @JvmField
    val dragStackHelper: AssistHolderController

    /**
     * Snapshot of the order taken before a change. notifyWidgetsChanged compares against it and
     * then nulls it, so each snapshot serves exactly one notification.
     */
    @JvmField
    var viewsInOrder: ArrayList<View>? = null

    /**
     * dispatchDraw casts every element to BoomAnimator, draws the running ones and removes the
     * finished ones.
     */
    @JvmField
    val boomAnimators = ArrayList<BoomComponent>()

    @JvmField
    var mOnWidgetChangeCallback: WidgetChangeCallback? = null

    /**
     * While false, dispatchTouchEvent consumes every event without passing it on.
     */
    @JvmField
    var touchable = true

    init {
        // cellCountY is still 0 here, so each column starts with zero rows. Code that reads
        // cellGrid[0].size sees 0 until a card is added.
        cellGrid = Array(cellCountX) { arrayOfNulls<View>(cellCountY) }
        cellBackground = CellBackground(context)
        cellBackground.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The ItemInfo tag lets getChildInfo, addView and the grid handle the placeholder like any
        // card.
        cellBackground.tag = ItemInfo()
        // An alpha of 80 out of 255 makes the preview snapshot show faintly behind the drop slot.
        cellBackground.imageAlpha = 80
        // The placeholder is clipped to the same corner radius that drag snapshots use when they
        // are not WidgetCards.
        val outlineProvider = RoundRectOutlineProvider(ScreenDimens.getCornerRadiusValue())
        cellBackground.clipToOutline = true
        cellBackground.outlineProvider = outlineProvider
        placeholderDrawable = resources.getDrawable(R.drawable.cell_layout_art_0a18)
        dragStackHelper = AssistHolderController()
        // Registered under -1, the same value getSourceId and getTargetId return.
        DropTarget.dropTargets.put(-1, this)
    }

    /**
     * The cast requires a View parent. Adding this value converts window y into the parent's
     * scrolled content coordinates.
     */
    private val parentScrollY: Int
        get() = (parent as View).scrollY

    final override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!touchable) {
            return true // consume all touch events when touchable is false
        }
        AppLog.logDebug(TAG, "dispatchTouchEvent")
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only the down event is copied; later events of the gesture pass through unchanged.
            downEvent = MotionEvent.obtain(event)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun setWidgetContainerDelegate(widgetContainer: WidgetContainer?) {
        mWidgetContainer = widgetContainer
    }

    override fun setDragDelegate(dDelegate: OverlayDragDelegate?) {
        dragDelegate = dDelegate
    }

    open fun setDragCallback(dCallback: DragCallback?) {
        dragCallback = dCallback
    }

    /**
     * Returning false for other params makes ViewGroup convert them through
     * generateLayoutParams(p) before adding the child.
     */
    public final override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    final override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    public final override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    /**
     * The framework's public addView overloads all end here, so grid bookkeeping runs for every
     * added card. It throws when the tag is missing, when the child is not a WidgetCard, or when
     * cellX is past the last column.
     */
    final override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (child.tag == null) {
            throw IllegalArgumentException("ItemInfo lost")
        }
        if (child !is WidgetCard) {
            throw IllegalArgumentException("Only WidgetCard can be added")
        }
        val info = child.tag as ItemInfo
        if (info.cellX >= cellCountX) {
            throw IllegalArgumentException("Illegal cellX " + info.cellX)
        }
        // A card that is already placed only grows the grid. Example: cellY 4 and spanY 2 with
        // cellCountY 4 expands by 2 rows to 6.
        if (info.cellX != -1 && info.cellY != -1) {
            val bottom = info.cellY + info.spanY
            if (bottom > cellCountY) {
                expandRows(bottom - cellCountY)
            }
        } else {
            // A card with cellX or cellY of -1 takes the first vacant slot from findVacantCell. If
            // there is none, it starts at column 0 below the last occupied row.
            val plan = findVacantCell(info.spanX, info.spanY)
            if (plan[0] != -1 && plan[1] != -1) {
                info.cellX = plan[0]
                info.cellY = plan[1]
            } else {
                // Example: last occupied row 5, spanY 2 and cellCountY 6 give cellY 6, and
                // expandRows(2 - 0) grows the count to 8.
                info.cellX = 0
                info.cellY = findLastOccupiedRow() + 1
                expandRows(info.spanY - (cellCountY - info.cellY))
            }
        }
        // Makes cellCountY cover the card's bottom, and reallocates the grid if its rows are still
        // fewer than that count.
        cellCountY = max(info.cellY + info.spanY, cellCountY)
        if (cellGrid!![0].size < cellCountY) {
            resizeCellGrid()
        }
        if (info.cellX != -1 && info.cellY != -1) {
            // The cells are marked before super.addView, so the card is already in the reading
            // order when layout runs.
            occupyCells(cellGrid!!, info.cellX, info.cellY, info.spanX, info.spanY, child)
        }
        val isCellBackground = child is CellBackground
        // Every card except the placeholder long-clicks into this layout's onLongClick, which
        // starts the drag.
        child.setOnLongClickListener(if (!isCellBackground) this else null)
        super.addView(child, index, params)
    }

    /**
     * @return the last row that holds a view, or -1 if the grid is empty
     */
    private fun findLastOccupiedRow(): Int {
        // Scans from the bottom using the grid's allocated height rather than cellCountY, and
        // requires at least one column.
        for (row in cellGrid!![0].size - 1 downTo 0) {
            for (x in cellGrid!!.indices) {
                if (cellGrid!![x][row] != null) {
                    return row
                }
            }
        }
        return -1
    }

    /**
     * The cells are cleared while the view's ItemInfo still holds its position; clearOccupiedMasks
     * acts only if the grid still points to this view.
     */
    final override fun removeView(view: View) {
        clearOccupiedMasks(view)
        super.removeView(view)
    }

    /**
     * Tags the card with info and returns whichever view became the grid child: a new
     * WidgetCardView wrapper when shouldWrap is set, otherwise the card itself. It throws if spanX
     * is wider than the grid.
     */
    fun addCardView(widgetCard: View, info: ItemInfo): View {
        if (info.spanX > cellCountX) {
            throw IllegalArgumentException("spanX is too large, it should not be over " + cellCountX)
        }
        widgetCard.tag = info
        // In the wrapped path the card fills the wrapper, and the wrapper, not the card, becomes
        // the direct child of this layout.
        return if (info.shouldWrap) {
            val container = WidgetCardView.createWidgetCardView(context)
            container.setup(LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ), info)
            container.addView(widgetCard, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            // A transparent foreground is set on whichever view ends up in the grid; the unwrapped
            // branch does the same.
            container.foreground = context.getDrawable(R.drawable.transparent_drawable)
            addView(container)
            LogHelper.appendAndLog(
                StringBuilder("CellLayout - addWidgetAtFirstPos :: "),
                "Widget-Controller",
                info.addAtFirstPosWhenAdd
            )
            if (info.addAtFirstPosWhenAdd) { // move the newly added card to the first position
                // The snapshot is taken before moving anything, so notifyWidgetsChanged can report
                // every card shifted by the move.
                saveViewsInOrder()
                printViewsTag("[backup]", viewsInOrder)
                // Moves the last card in reading order to the front. Example: [A, B, C, new]
                // becomes [new, A, B, C].
                val viewsInOrder = collectChildrenInOrder()
                viewsInOrder.add(0, viewsInOrder.removeAt(viewsInOrder.size - 1))
                // relayoutInOrder assigns new cells from this order and sets cellPositionChanged
                // on every card whose cell changed.
                relayoutInOrder(viewsInOrder)
                printViewsTag("[after relayoutInOrder", viewsInOrder)
                notifyWidgetsChanged(null, viewsInOrder)
            }
            container
        } else {
            widgetCard.foreground = context.getDrawable(R.drawable.transparent_drawable)
            // A ViewGroup refuses a child that already has a parent, so the card is detached from
            // its old one first.
            if (widgetCard.parent != null) {
                (widgetCard.parent as ViewGroup).removeView(widgetCard)
            }
            addView(widgetCard)
            widgetCard
        }
    }

    /**
     * Allocates a grid sized to the current cellCountY and copies the overlapping cells. Added
     * rows start empty, rows lost when shrinking are dropped, and cellTops resets to zeros until
     * the next layout.
     */
    fun resizeCellGrid() {
        val newCellGrid = Array(cellCountX) { arrayOfNulls<View>(cellCountY) }
        copyCellGrid(cellGrid!!, newCellGrid)
        cellGrid = newCellGrid
        cellTops = IntArray(cellCountY)
    }

    fun saveViewsInOrder() {
        viewsInOrder = collectChildrenInOrder()
    }

    public final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cellWidth = ScreenDimens.cellWidth
        cellHeight = ScreenDimens.rowSpacing
    }

    /**
     * Cell size comes from ScreenDimens rather than the measure spec, so every cell layout shares
     * one cell size.
     */
    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        View.MeasureSpec.getSize(widthMeasureSpec)
        // Cell sizes come from ScreenDimens, not from the measure spec, so all cell layouts share
        // one cell size.
        cellWidth = ScreenDimens.cellWidth
        cellHeight = ScreenDimens.rowSpacing
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val lp = childAt.layoutParams as LayoutParams
            // Each child is measured exactly at its LayoutParams width and height, so those must
            // hold pixel sizes.
            val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
            val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
            childAt.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
        // The height is the sum of the heights of the cards that cover column 0, walking down the
        // rows. A card jumps the walk by its spanY and an empty row adds nothing. Example: a 4x2
        // card of 300 px over a 2x2 card of 280 px gives 580; a card only in the right half adds
        // nothing, because onLayout puts it beside the left card.
        var totalHeight = 0
        var row = 0
        while (row < cellCountY) {
            val child = cellGrid!![0][row]
            if (child == null) {
                AppLog.logInfo(TAG, "onMeasure child$row is null")
            } else {
                totalHeight += child.layoutParams.height
                val childInfo = getChildInfo(child)
                if (childInfo != null) {
                    row += childInfo.spanY
                    continue
                }
                AppLog.logInfo(TAG, "onMeasure child info$row is null")
            }
            row++
        }
        // The width is taken from the spec whatever its mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), totalHeight)
    }

    /**
     * Walks the reading order with left and top cursors; only a card that follows a left-half card
     * shares the previous row. Example with A 4x2 (200 px), B 2x2 (150 px), C 2x2 (150 px), D 4x2:
     * A goes at (0, 0); B at (0, 200); C at (B width, 200); D at (0, 350).
     */
    public final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The placeholder's info is only used while it is attached as a child.
        val placeholderInfo = if (cellBackground.parent != null) getChildInfo(
            cellBackground
        ) else null
        val viewsInOrder = collectChildrenInOrder()
        var left = 0
        var top = 0
        var previousTop = 0
        for (i in viewsInOrder.indices) {
            val view = viewsInOrder[i]
            if (view.parent == null) {
                AppLog.logError(TAG, "View is not a child of CellLayout")
                continue
            }
            val childInfo = getChildInfo(view)
            if (childInfo == null || childInfo.cellY < 0) {
                AppLog.logError(TAG, "get childInfo from child failed, childInfo is null or childInfo.cellY < 0")
                continue
            }
            val lp = view.layoutParams as LayoutParams
            // A full-width card always starts at the left edge. A card that follows a left-half
            // card (left > 0) goes back to that card's top.
            if (childInfo.spanX == cellCountX) {
                left = 0
            } else if (left > 0) {
                top = previousTop
            }
            view.layout(left, top, left + lp.width, top + lp.height)
            // Integer share of the card height per spanned row. Example: 300 px over 2 rows gives
            // row tops of top and top + 150.
            val deltaY = lp.height / childInfo.spanY
            for (j in 0 until childInfo.spanY) {
                // cellTops can be shorter than the card's rows, so writing stops at its end.
                if (childInfo.cellY + j >= cellTops!!.size) break
                cellTops!![childInfo.cellY + j] = top + deltaY * j
            }

            // Layout placeholder balanced with the widget card view together.
            if (placeholderInfo != null
                && placeholderInfo.cellX == childInfo.cellX
                && placeholderInfo.cellY == childInfo.cellY
            ) {
                // The grid keeps one view per cell, so when the placeholder shares a card's origin
                // only one of them is in the order. This call places the placeholder on that same
                // rectangle.
                cellBackground.layout(left, top, left + lp.width, top + lp.height)
            }
            // Only a left-aligned card narrower than the grid moves the cursor right; any other
            // card sends the next one back to column 0.
            if (childInfo.cellX == 0 && childInfo.spanX + childInfo.cellX != cellCountX) {
                left += lp.width
            } else {
                left = 0
            }
            // top advances after every card, so the next card after a right-half card lands below
            // the shared row. previousTop lets a right-half card step back up.
            previousTop = top
            top += lp.height
        }
    }

    /**
     * Recover the container to a normal state
     */
    fun recoverWidgetOrder() {
        // Touches are blocked for the whole repair. An empty order returns at once, and the early
        // exits re-enable touch themselves.
        setTouchable(false)
        val existed = collectChildrenInOrder()
        if (CommonUtils.isListEmpty(existed)) {
            setTouchable(true)
            return
        }
        var recoverSomething = false
        //find out missed views
        val missedViews = ArrayList<View>()
        // Finds children that have an ItemInfo but are not reached through the grid, for example
        // after their cells were overwritten.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val childInfo = getChildInfo(view)
            if (childInfo != null && !existed.contains(view)) {
                missedViews.add(view)
            }
        }
        if (CommonUtils.isListNotEmpty(missedViews)) {
            recoverSomething = true
            missedViews.forEach(Consumer { view: View ->
                val childInfo = getChildInfo(view)
                if (childInfo == null) {
                    return@Consumer
                }
                val cellX = childInfo.cellX
                val cellY = childInfo.cellY
                // rightX and bottomY are inclusive last cells, while otherRightX and otherBottomY
                // are exclusive ends, so the test is a plain rectangle overlap. Example: (0, 2,
                // 2x2) against (2, 2, 2x2) has rightX 1 < 2, so the two do not overlap.
                val rightX = cellX + childInfo.spanX - 1
                val bottomY = cellY + childInfo.spanY - 1
                var index = -1
                for (i in existed.indices) {
                    val other = existed[i]
                    val otherChildInfo = getChildInfo(other)
                    if (otherChildInfo == null) {
                        continue
                    }
                    val otherCellX = otherChildInfo.cellX
                    val otherCellY = otherChildInfo.cellY
                    val otherRightX = otherCellX + otherChildInfo.spanX
                    val otherBottomY = otherCellY + otherChildInfo.spanY
                    if (cellX < otherRightX && rightX >= otherCellX && cellY < otherBottomY && bottomY >= otherCellY) {
                        // Keeps the position just after the last ordered card that overlaps the
                        // missing one. If nothing overlaps, index stays -1 and the view is not put
                        // back.
                        index = index.coerceAtLeast(i + 1)
                    }
                }
                if (index >= 0) {
                    existed.add(index, view)
                }
            })
        }
        // The backup equals the list passed on below, so the comparison reports only cards whose
        // cellPositionChanged flag relayoutInOrder sets.
        viewsInOrder = ArrayList(existed) //back up

        //find out empty views
        if (!recoverSomething) {
            // Without missing views, a hole in column 0 is the only other reason to relayout.
            for (i in 0 until cellCountY) {
                if (cellGrid!![0][i] == null) {
                    AppLog.logInfo(TAG, "empty cell found")
                    recoverSomething = true
                    break
                }
            }
        }
        if (!recoverSomething) {
            setTouchable(true)
            return
        }
        AppLog.logInfo(TAG, "before recover")
        logViewsInOrder(existed)
        relayoutInOrder(existed)
        AppLog.logInfo(TAG, "after recover")
        logViewsInOrder(existed)
        notifyWidgetsReordered(existed)
        // The posted TouchEnableTask follows the relayout; touch stays off until it runs.
        post(TouchEnableTask(this, 0))
    }

    /**
     * Rebuilds the grid after a removal from the order captured before the removal. With nothing
     * left it only zeroes cellCountY and re-enables touch.
     */
    fun relayoutAfterRemove(removedView: View?, viewsInOrder: ArrayList<View>?) {
        for (i in 0 until childCount) {
            val childInfo = getChildInfo(getChildAt(i))
            AppLog.logInfo(TAG, "relayoutAfterRemove : " + (childInfo?.toString() ?: ""))
        }
        val gridXMax = cellGrid!!.size
        val gridYMax = cellGrid!![0].size
        for (y in 0 until gridYMax) {
            for (x in 0 until gridXMax) {
                val childInfo = getChildInfo(cellGrid!![x][y])
                AppLog.logInfo(TAG, "$x,$y : " + (childInfo?.toString() ?: ""))
            }
        }
        // With an empty list the grid arrays are left as they are; only cellCountY drops to 0.
        if (CommonUtils.isListEmpty(viewsInOrder)) {
            cellCountY = 0
            requestLayout()
            setTouchable(true)
            return
        }
        AppLog.logInfo(TAG, "relayoutAfterRemove")
        relayoutInOrder(viewsInOrder)
        val lastInfo = getChildInfo(viewsInOrder!![viewsInOrder.size - 1])
        if (lastInfo == null) {
            AppLog.logInfo(TAG, "lastInfo is null")
            setTouchable(true)
            return
        }
        // The new row count is the bottom of the last card in the order. Example: the last card at
        // cellY 4 with spanY 2 gives 6.
        val newCellCountY = lastInfo.cellY + lastInfo.spanY
        if (cellCountY != newCellCountY) {
            AppLog.logInfo(TAG, "mRealCellCountY != newCellCountY")
            cellCountY = newCellCountY
            resizeCellGrid()
            requestLayout()
        }
        notifyWidgetsChanged(removedView, viewsInOrder)
        // Touch comes back through a task posted 500 ms later, so the relayout can settle before
        // new input.
        postDelayed(TouchEnableTask(this, 1), 500L)
    }

    fun relayoutInOrder(viewsInOrder: ArrayList<View>?) {
        if (CommonUtils.isListEmpty(viewsInOrder)) {
            return
        }
        // Builds a fresh grid from the order. Each card goes to column 0 at the next free row,
        // except that a card narrower than the grid goes into the right half two rows up when the
        // last column of the row above is empty. Example with A 2x2, B 2x2 and C 4x2: A gets (0,
        // 0); B sees column 3 of row 1 empty and gets (2, 0); C gets (0, 2).
        var newCellGrid = Array(cellCountX) { arrayOfNulls<View>(cellCountY) }
        var y = 0
        for (i in viewsInOrder!!.indices) {
            val child = viewsInOrder[i]
            val childInfo = getChildInfo(child) ?: continue
            val nextY: Int
            val x: Int
            // fill the right half of the previous row if it is still empty
            if (y > 0 && newCellGrid[cellCountX - 1][y - 1] == null && childInfo.spanX < cellCountX) {
                nextY = y
                y -= 2
                x = 2
            } else {
                nextY = childInfo.spanY + y
                x = 0
            }
            // The flag is OR-ed, so a change marked by an earlier relayout survives until
            // onWidgetChanged reads and clears it.
            childInfo.cellPositionChanged =
                childInfo.cellPositionChanged or (childInfo.cellX != x || childInfo.cellY != y)
            AppLog.logDebug(TAG, "relayoutInOrder before cell position change $childInfo")
            childInfo.cellX = x
            childInfo.cellY = y
            AppLog.logDebug(TAG, "relayoutInOrder after cell position change $childInfo")

            // occupy cells and expand rows if needed
            val newRows = childInfo.cellY + childInfo.spanY
            // cellCountY itself grows here, so later cards in the loop allocate against the larger
            // count.
            if (cellCountY < newRows) {
                val expandedGrid = Array(cellCountX) { arrayOfNulls<View>(newRows) }
                copyCellGrid(newCellGrid, expandedGrid)
                cellCountY = newRows
                newCellGrid = expandedGrid
            }
            occupyCells(newCellGrid, childInfo.cellX, childInfo.cellY, childInfo.spanX, childInfo.spanY, child)
            y = nextY
        }
        // If the last row's column 0 is empty, the grid is cut at the first empty row of column 0.
        // Example: cellCountY 8 with rows 0 to 5 filled gives 6, and any rows below a gap are
        // dropped.
        if (newCellGrid[0][cellCountY - 1] == null) {
            AppLog.logDebug(TAG, "empty cells exist")
            var emptyY = 0
            while (emptyY < cellCountY && newCellGrid[0][emptyY] != null) {
                emptyY++
            }
            cellCountY = emptyY
            val trimmedCellGrid = Array(cellCountX) { arrayOfNulls<View>(emptyY) }
            cellGrid = trimmedCellGrid
            copyCellGrid(newCellGrid, trimmedCellGrid)
        } else {
            cellGrid = newCellGrid
        }
        // The grid changed shape, so cellTops is reallocated; onLayout refills it after
        // requestLayout.
        cellTops = IntArray(cellCountY)
        requestLayout()
        post(RelayoutTask(this, viewsInOrder, 0))
    }

    /**
     * The state is -1 with no delegate or when idle, 1 while a drag runs, and 0 while the widget
     * menu is showing. dragDelegate must be a DragController.
     */
    override fun getState(): Int {
        if (dragDelegate == null) return -1

        if ((dragDelegate as DragController).currentDragObject != null) {
            return 1
        }

        val widgetMenu = (dragDelegate as DragController).widgetMenu
        return if (widgetMenu != null && widgetMenu.isAttachedToParent) {
            0
        } else -1
    }

    /**
     * Returns true to consume the press in most failure cases, and false on native Android UI or
     * while another drag is running.
     */
    final override fun onLongClick(v: View): Boolean {
        // Returning false lets other listeners handle the long press.
        if (DeviceUtils2.isNativeAndroidUi()) {
            return false
        }
        AppLog.logError(TAG, " CellLayout onLongClick")
        // A zero-sized view cannot produce a shadow bitmap.
        if (v.width == 0 || v.height == 0) {
            AppLog.logError(TAG, "width or height is 0")
            return true
        }
        if (dragDelegate == null) {
            return true
        }
        // A drag already runs, so the press is not consumed.
        if ((dragDelegate as DragController).currentDragObject != null) {
            return false
        }
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        // Refreshes locationInWindow for the drag code that follows.
        getLocationInWindow(locationInWindow)
        val info = DragObject()
        info.view = v
        info.source = this
        info.target = this
        info.motionEvent = downEvent
        val cardInfo = getChildInfo(v)
        if (AppLog.isDebugEnabled()) {
            AppLog.logInfo(TAG, "longClick itemInfo = $cardInfo")
        }
        if (cardInfo == null) {
            AppLog.logError(TAG, "onLongClick childInfo is null")
            return true
        }
        // the drag carries the card's info: the menu, the drag's targets and the drop read it
        info.itemInfo = cardInfo

        // reset movement
        cardInfo.movement = null
        val delegate: DragController = dragDelegate as DragController
        val view = info.view

        // draw the card into a bitmap used as drag shadow
        var shadowImage: Bitmap? = null
        if (!DeviceUtils2.isNativeAndroidUi() && view != null) {
            val snapshot = CommonUtils.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            if (snapshot != null) {
                try {
                    // Walks up the class hierarchy for a declared
                    // cancelAndClearTouchTargets(MotionEvent) and calls it with null, so the card
                    // drops its pending touch targets before the snapshot. If the lookup ends at
                    // the top, method is null and the !! throws inside the try, which swallows it
                    // like any other failure.
                    var cls: Class<*> = view.javaClass
                    val parameterTypes = arrayOf<Class<*>>(MotionEvent::class.java)
                    var method: Method? = null
                    while (true) {
                        if (cls.superclass == null) {
                            method = null
                            break
                        }
                        try {
                            method = cls.getDeclaredMethod("cancelAndClearTouchTargets", *parameterTypes)
                            break
                        } catch (e: NoSuchMethodException) {
                            cls = cls.superclass
                        }
                    }
                    method!!.isAccessible = true
                    method.invoke(view, *arrayOf<Any?>(null))
                } catch (e: Exception) {
                }
                // Clears the pressed and focused states so they do not appear in the snapshot.
                view.isPressed = false
                view.clearFocus()
                // The card is cast to ViewGroup and its first child is captured, so every card
                // must be a ViewGroup with its content at index 0.
                val content = (view as ViewGroup).getChildAt(0)
                val card: WidgetCard? = if (view is WidgetCard) view else null
                // startDrawSnapShot and endDrawSnapShot wrap the capture of a WidgetCard's
                // content.
                card?.startDrawSnapShot()
                val contentBitmap = CommonUtils.captureViewBitmap(content)
                card?.endDrawSnapShot()
                // Corners are rounded unless the card turns clipping off. The radius comes from
                // the card, or from the default corner radius for non-WidgetCard views.
                val clippedBitmap = if (card == null || card.clipRoundCorner()) {
                    CommonUtils.roundCornerBitmap(
                        contentBitmap,
                        if (card != null) card.getClipRoundCornerRadius() else ScreenDimens.getCornerRadiusValue()
                    )
                } else {
                    contentBitmap
                }
                // Draws the clipped content into a card-sized bitmap at the content's offset, so
                // the area around the content stays transparent, and then detaches the bitmap.
                val canvas = Canvas()
                val save = canvas.save()
                canvas.setBitmap(snapshot)
                canvas.drawBitmap(
                    clippedBitmap!!,
                    content.left.toFloat(),
                    content.top.toFloat(),
                    Paint(Paint.ANTI_ALIAS_FLAG)
                )
                canvas.setBitmap(null)
                canvas.restoreToCount(save)
                shadowImage = snapshot
            }
        }
        // Without a shadow the method returns before any menu or drag state is created.
        if (!DeviceUtils2.isNativeAndroidUi() && shadowImage == null) {
            AppLog.logError("DragController", "startDrag failed, null shadow")
            return true
        }

        // show the widget menu for the dragged card
        if (((info.source as? ContentSource)?.isCellContainer() == true || info.source.sourceId == 2)
            && info.view is WidgetCard
            && !(info.view as WidgetCard).isPlaceHolder()
        ) {
            // The menu is built once per delegate, and delegate.context must be a CardState.
            if (delegate.widgetMenu == null) {
                val overlay = delegate.context as CardState
                delegate.widgetMenu = WidgetMenu(overlay.context, overlay.window.decorView)
            }
            val menuCallback = info.callback
            // A callback already set on the drag object is kept; otherwise a new
            // WidgetMenuCallback is attached.
            info.callback = menuCallback ?: WidgetMenuCallback(27, delegate, info)
            val menu = delegate.widgetMenu
            // If the menu is already attached it is only logged, and the drag still starts below.
            if (menu.isAttachedToParent) {
                AppLog.logInfo("WidgetMenu", "Menu is showing")
            } else {
                val hostView = info.view
                if (hostView !is WidgetCard) {
                    AppLog.logError("WidgetMenu", "Host view is not a widget card")
                } else {
                    val menuItems = menu.menuItems
                    // The menu is shown only when at least one menu item passes the predicate for
                    // this card.
                    if (menuItems.stream().filter(CompositeMatchPredicate(hostView, 5)).count() != 0L) {
                        val mode = DeviceUtils2.uiMode
                        // When the UI mode differs from the one the menu was built for, every item
                        // is reset through ActionConsumer before showing.
                        if (menu.state != mode) {
                            AppLog.logWarn("WidgetMenu", "show()  ModeChanged")
                            menu.state = mode
                            menuItems.forEach(ActionConsumer(0))
                        }
                        menu.anchorView = hostView
                        val itemContainer = menu.itemContainer
                        itemContainer.orientation = LinearLayout.VERTICAL
                        itemContainer.tag = info
                        // The item container starts invisible at scale 0; the posted
                        // MenuLocateRunnable runs after the menu is added.
                        itemContainer.alpha = 0f
                        itemContainer.scaleX = 0f
                        itemContainer.scaleY = 0f
                        val visibleItems = itemContainer.items
                        visibleItems.clear()
                        for (i in 0 until itemContainer.childCount) {
                            val childAt = itemContainer.getChildAt(i)
                            if (childAt.visibility != View.GONE) {
                                visibleItems.add(childAt)
                            }
                        }
                        if (!CommonUtils.isListEmpty(visibleItems)) {
                            for (item in visibleItems) {
                                // Each visible item gets height 0 and weight 1 in the vertical
                                // container, so all items share its height equally.
                                var layoutParams = item.layoutParams as LinearLayout.LayoutParams?
                                if (layoutParams == null) {
                                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                                }
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                                layoutParams.height = 0
                                layoutParams.weight = 1f
                                item.layoutParams = layoutParams
                            }
                            for (item in visibleItems) {
                                val horizontalPadding = itemContainer.horizontalGap
                                val verticalPadding = itemContainer.verticalGap
                                item.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                            }
                            // Any pending task on the first item is removed before the new one is
                            // posted 100 ms later, so at most one is pending.
                            val firstItem = visibleItems[0]
                            if (firstItem != null) {
                                val focusRunnable = itemContainer.removeTask
                                if (focusRunnable != null) {
                                    firstItem.removeCallbacks(focusRunnable)
                                }
                                itemContainer.removeTask = ViewActionRunnable(firstItem, 0)
                                firstItem.postDelayed(itemContainer.removeTask, 100L)
                            }
                        }
                        // The menu fills its parent view.
                        menu.parentView.addView(
                            menu,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        )
                        menu.post(MenuLocateRunnable(menu, info, 0))
                        val itemId = CommonUtils.getItemDisplayName(info.itemInfo) ?: ""
                        // ParamActionTask runs only when no privacy flow is needed.
                        if (!PrivacyConsent.needsPrivacyFlow()) {
                            TaskExecutor.execute(ParamActionTask(itemId, 11))
                        }
                    }
                }
            }
            Log.d("DragController", " DragController showMenu ... ")
        }
        // The drag starts after the menu setup, whether or not a menu was shown.
        delegate.startDragInternal(info)
        val shadowLocation = IntArray(2)
        view.getLocationInWindow(shadowLocation)
        // the card may be scaled, correct the location
        shadowLocation[0] = ((view.scaleX - 1f) * view.width / 2f + shadowLocation[0]).toInt()
        shadowLocation[1] = ((view.scaleY - 1f) * view.height / 2f + shadowLocation[1]).toInt()
        val title = info.itemInfo.title
        val dragLayer = delegate.dragLayer
        // The drag layer's shadow view gets the card title as its accessibility description.
        if (title != null) {
            val accessibilityView = dragLayer.shadowView
            if (accessibilityView != null) {
                accessibilityView.contentDescription = title
                accessibilityView.accessibilityDelegate = MultiAccessibilityDelegate(6)
            }
        }
        // The shadow bitmap is placed at the corrected window position.
        val dragShadow = DeviceInfoImageListener(shadowImage)
        dragLayer.dragInfo = dragShadow
        dragShadow.left = shadowLocation[0]
        dragShadow.top = shadowLocation[1]
        // The first argument tells startDrag whether the source is a cell container, which this
        // layout always is.
        dragLayer.startDrag((info.source as? ContentSource)?.isCellContainer() == true, view.scaleX)
        info.shadowLocation = dragLayer.shadowLocation
        // Where the card started: TrackReporter's move offset (shadowLocation is replaced on each move).
        info.originLocation = info.shadowLocation
        (info.source as? StackDragListener)?.onDragStartInternal(info)
        delegate.dragListener?.onDragStart(info)
        info.preview = shadowImage
        // The source's onDragStartInternal has just cleared the card's cells, so this onDragEnter
        // finds the origin free and puts the placeholder there.
        info.target.onDragEnter(info)
        return true
    }

    /**
     * Sets up the placeholder's look and cell for an arriving drag, relocating it when the origin
     * is off-grid or taken.
     */
    final override fun onDragEnter(dragInfo: DragObject) {
        // Own drags took their snapshot in onDragStartInternal; foreign drags take it here.
        if (dragInfo.source !== this) {
            saveViewsInOrder()
        }

        // prepare velocity tracker
        velocityTracker = VelocityTracker.obtain()

        val cardBitmap = dragInfo.preview
        val background = cellBackground
        // A card from this layout with a preview: the placeholder copies the card's size and shows
        // the faint snapshot centred.
        if (cardBitmap != null && dragInfo.source === this) {
            val originLayoutParams = dragInfo.view.layoutParams as LayoutParams
            background.layoutParams = LayoutParams(originLayoutParams)
            background.setImageBitmap(dragInfo.preview)
            background.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else { // inflate dragged item for placeholder.
            background.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            background.setImageDrawable(placeholderDrawable)
            background.scaleType = ImageView.ScaleType.FIT_XY
        }
        // for placeholder, show adding animator is wrong.
        background.setSkipNextAutoLayoutAnimation(true)
        val info = dragInfo.itemInfo
        val originCellX = info.cellX
        val originCellY = info.cellY
        // The origin counts as invalid when it lies outside the current columns or rows.
        val isOriginPositionOutOfBound = (originCellX < 0 || originCellX >= cellCountX) ||
                (originCellY < 0 || originCellY >= cellCountY)

        // relocate when the origin position is out of bound or already occupied
        if (isOriginPositionOutOfBound || isRegionOccupied(
                info.cellX,
                info.cellY,
                info.spanX,
                info.spanY
            )
        ) {
            // Takes the first vacant slot. If there is none, spanY rows are added and the card
            // goes to column 0 of the new rows. Example: cellCountY 6 and spanY 2 grow the grid to
            // 8 and give cell (0, 6).
            val plan = findVacantCell(info.spanX, info.spanY)
            AppLog.logDebug(TAG, "onDragEnter : " + Arrays.toString(plan))
            if (plan[0] == -1 || plan[1] == -1) {
                expandRows(info.spanY)
                plan[0] = 0
                plan[1] = cellCountY - info.spanY
            }
            info.cellX = plan[0]
            info.cellY = plan[1]
        }
        val dropPosition = intArrayOf(info.cellX, info.cellY)
        val spanX = info.spanX
        val spanY = info.spanY

        // Set placeholder position.
        val placeholderInfo = getChildInfo(background)
        // The placeholder takes the card's span and chosen cell in its own ItemInfo.
        if (placeholderInfo != null) {
            placeholderInfo.spanX = spanX
            placeholderInfo.spanY = spanY
            placeholderInfo.cellX = dropPosition[0]
            placeholderInfo.cellY = dropPosition[1]
            // A detached placeholder is added at child index 0, and addView marks its cells in the
            // grid.
            if (background.parent == null) {
                val layoutParams = background.layoutParams as LayoutParams?
                background.setup(
                    layoutParams ?: LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ), placeholderInfo
                )
                addView(background, 0)
            } else {
                // When already attached, only its info changes here and the grid is not rewritten.
                requestLayout()
            }
        }
        // coordinates carry the chosen cell to the drag code.
        dragInfo.coordinates = intArrayOf(info.cellX, info.cellY)
    }

    /**
     * Moves the placeholder through the order while a card is dragged, or offers a stack target
     * instead. Moves are skipped when too fast, too soon or too short, and the first call only
     * records an anchor.
     */
    final override fun onDragOver(dragInfo: DragObject) {
        val location = locationInWindow
        getLocationInWindow(location)
        val event = dragInfo.motionEvent
        // The velocity is in pixels per second (1000 ms unit); a vertical speed of 1000 or more
        // skips the move.
        velocityTracker!!.addMovement(event)
        velocityTracker!!.computeCurrentVelocity(1000)
        if (abs(velocityTracker!!.yVelocity) >= 1000f) {
            AppLog.logInfo(TAG, "move too fast, skip")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        val anchor = lastAnchor
        if (anchor != null) {
            // Both at least 300 ms since the last anchor and movement beyond the slop are needed.
            val timeEnough = currentTimeMillis - anchor.timestamp >= 300L
            if (!timeEnough || !lastAnchor!!.isMovedBeyondSlop(event)) {
                AppLog.logInfo(TAG, "time interval between last anchor " + (currentTimeMillis - lastAnchor!!.timestamp))
                AppLog.logInfo(TAG, "enough move between last anchor  " + lastAnchor!!.isMovedBeyondSlop(event))
                return
            }
        }
        // The first drag-over only records an anchor and makes no move.
        if (lastAnchor == null) {
            lastAnchor = TouchMoveDetector(event.rawX, event.rawY)
            return
        }
        AppLog.logInfo(TAG, "event: " + event.toString())
        val previous = lastAnchor!!
        // 1: moving up, -1: moving down
        val direction = if (!(previous.startY - event.rawY > 0f)
            && (previous.startY - event.rawY != 0f || !(previous.startX - event.rawX > 0f))
        ) -1 else 1
        lastAnchor = TouchMoveDetector(event.rawX, event.rawY)
        val info = dragInfo.itemInfo
        val background = cellBackground
        // Stack detection runs only while the placeholder is a child here and the layout is the
        // phone layout.
        if (background.parent === this && AssistHolderController.isPhoneLayout) {
            // find the cell under the dragged card
            val shadowX = dragInfo.shadowLocation[0]
            val shadowY = dragInfo.shadowLocation[1]
            val backgroundLocation = IntArray(2)
            background.getLocationInWindow(backgroundLocation)
            // Probes the card's leading edge: its left edge when the shadow is right of the
            // placeholder, otherwise its right edge, in local coordinates.
            var targetX = if (shadowX >= backgroundLocation[0]) {
                dragInfo.shadowLocation[0] - location[0]
            } else {
                dragInfo.shadowLocation[0] - location[0] + dragInfo.view.width
            }
            // Uses the shadow's bottom edge when it is below the placeholder and the placeholder
            // is above the last two rows; otherwise its top edge. Both include the parent scroll.
            var targetY = if (shadowY > backgroundLocation[1] && background.itemInfo.cellY < cellCountY - 2) {
                dragInfo.shadowLocation[1] + parentScrollY - location[1] + dragInfo.view.height
            } else {
                dragInfo.shadowLocation[1] + parentScrollY - location[1]
            }
            val targetCell: IntArray
            // For a 2x2 card, a horizontal offset of at least a quarter cellHeight with a vertical
            // offset of at most a quarter jumps to the other half of the placeholder's row.
            // Example: cellHeight 200 gives a threshold of 50, so dx 80 and dy 20 with the
            // placeholder at cellX 0 target (2, cellY).
            if (dragInfo.itemInfo.spanX == 2 && dragInfo.itemInfo.spanY == 2) {
                val dx = shadowX - backgroundLocation[0]
                val dy = shadowY - backgroundLocation[1]
                val quarterHeight = cellHeight / 4
                if (abs(dx) >= quarterHeight && abs(dy) <= quarterHeight) {
                    targetCell = if (dx > 0 && background.itemInfo.cellX <= 1) {
                        intArrayOf(2, background.itemInfo.cellY)
                    } else if (dx < 0 && background.itemInfo.cellX >= 2) {
                        intArrayOf(0, background.itemInfo.cellY)
                    } else {
                        findCellByPosition(targetX, targetY)
                    }
                } else {
                    // Otherwise a horizontal offset of a full cell width pushes the probe one card
                    // width in that direction. When the offset is also vertically close and dy has
                    // the opposite sign, the probe moves one card height down.
                    if (abs(dx) >= cellWidth) {
                        val verticalNear = abs(dy) < cellHeight
                        if (dx > 0) {
                            targetX += dragInfo.view.width
                            if (verticalNear && dy < 0) {
                                targetY += dragInfo.view.height
                            }
                        } else {
                            targetX -= dragInfo.view.width
                            if (verticalNear && dy > 0) {
                                targetY += dragInfo.view.height
                            }
                        }
                    }
                    targetCell = findCellByPosition(targetX, targetY)
                }
            } else {
                targetCell = findCellByPosition(targetX, targetY)
            }
            // The target may be a card, the placeholder or null.
            val targetView = cellGrid!![targetCell[0]][targetCell[1]]
            val helper = dragStackHelper

            // check whether the dragged card can be stacked onto the target card
            var canStack = false
            // Only a WidgetCardView of exactly the same span can receive the dragged card as a
            // stack.
            if (targetView != null && targetView !is CellBackground && targetView is WidgetCardView) {
                val targetInfo = targetView.itemInfo
                if (targetInfo != null
                    && targetInfo.spanX == dragInfo.itemInfo.spanX
                    && targetInfo.spanY == dragInfo.itemInfo.spanY
                ) {
                    val draggedView = dragInfo.view
                    val draggedInfo = dragInfo.itemInfo
                    // The dragged card is rejected for itemType 4, widgetType 4, or an app widget
                    // host without provider info.
                    var draggedSupported = draggedInfo.itemType != 4
                    if (draggedSupported && draggedView is WidgetCardView) {
                        if (draggedView.widgetType == 4) {
                            draggedSupported = false
                        } else {
                            val draggedHost = draggedView.hostView
                            if (draggedHost is AppWidgetHostView && draggedHost.appWidgetInfo == null) {
                                draggedSupported = false
                            }
                        }
                    }
                    if (draggedSupported) {
                        // Next, video or news widgets are refused and app widgets pass only if
                        // their package is installed; any other item passes only if it is a
                        // MaMlItemInfo.
                        draggedSupported = if (draggedInfo is AppWidgetItemInfo
                            && AssistHolderController.isVideoOrNewsWidget(draggedInfo)
                        ) {
                            false
                        } else if (draggedInfo is AppWidgetItemInfo && AppUtils.isPackageInstalled(
                                PAApplication.instance,
                                draggedInfo.appPackageName,
                                false
                            )
                        ) {
                            true
                        } else {
                            draggedInfo is MaMlItemInfo
                        }
                    }
                    if (draggedSupported) {
                        val targetSupported: Boolean
                        // The target is refused for widgetType 4, a video or news widget, a
                        // NeedDownloadCardView host, an app widget without provider info, or a
                        // StackHostView holding 10 or more cards; any other host is accepted.
                        if (targetView.widgetType == 4) {
                            targetSupported = false
                        } else {
                            val currentInfo = targetView.itemInfo
                            if (currentInfo is AppWidgetItemInfo && AssistHolderController.isVideoOrNewsWidget(currentInfo)) {
                                targetSupported = false
                            } else {
                                val targetHost = targetView.hostView
                                targetSupported = if (targetHost is NeedDownloadCardView) {
                                    false
                                } else if (targetHost is AppWidgetHostView) {
                                    targetHost.appWidgetInfo != null
                                } else {
                                    !(targetHost is StackHostView && targetHost.currentOrderAllCards.size >= 10)
                                }
                            }
                        }
                        if (targetSupported) {
                            val backgroundPosition = intArrayOf(0, 0)
                            background.getLocationInWindow(backgroundPosition)
                            val targetPosition = intArrayOf(0, 0)
                            targetView.getLocationInWindow(targetPosition)
                            // For 2x2 cards in the same two-row band as the placeholder (cellY / 2
                            // equal), the leading edge must fall in the middle half of the target.
                            // Example: a target at x 100 and 400 px wide accepts 200 to 400; other
                            // bands use the centre-band check.
                            canStack = if (dragInfo.itemInfo.spanX == 2 && dragInfo.itemInfo.spanY == 2) {
                                val backgroundCellY = background.itemInfo.cellY
                                if (targetInfo.cellY / 2 != backgroundCellY / 2) {
                                    AssistHolderController.isViewInCenterBand(backgroundPosition, dragInfo, targetView, targetPosition)
                                } else {
                                    val shadowLeft = dragInfo.shadowLocation[0]
                                    val edge = if (shadowLeft > backgroundPosition[0]) {
                                        shadowLeft + dragInfo.view.width
                                    } else {
                                        shadowLeft
                                    }
                                    // The range runs from 25% to 75% of the target width.
                                    val rangeStart = targetView.width * 0.25 + targetPosition[0]
                                    val rangeEnd = targetView.width * 0.75 + targetPosition[0]
                                    edge >= rangeStart && edge <= rangeEnd
                                }
                            } else {
                                AssistHolderController.isViewInCenterBand(backgroundPosition, dragInfo, targetView, targetPosition)
                            }
                        }
                    }
                }
            }
            // The helper is told only when the stack decision or the target view changes, not on
            // every move.
            if (canStack != helper.flag || targetView != helper.holder as WidgetCard?) {
                helper.setPreStackView(targetView, canStack)
            }
            helper.flag = canStack
            // While a stack is offered, the grid order stays frozen. The drop then goes into the
            // stack in onDragExit.
            if (canStack) {
                return
            }
        }

        // find drag anchor position
        val anchorX = dragInfo.shadowLocation[0] - location[0]
        val positionX = android.support.v4.media.d_2.a(cellWidth, 3, 4, anchorX)
        // The vertical anchor adds the parent scroll, like the stack probe above.
        val anchorY = dragInfo.shadowLocation[1] + parentScrollY - location[1]
        val draggedAnchor = findCellByPosition(positionX, android.support.v4.media.d_2.a(cellHeight, 3, 4, anchorY))
        AppLog.logDebug(TAG, "findDragAnchorPosition : mLocationInWindow[1] = " + location[1])
        AppLog.logDebug(TAG, "findDragAnchorPosition : y = " + draggedAnchor[1])
        // A card taller than two rows moving down probes two rows lower, capped at the last row.
        if (info.spanY > 2 && direction == -1) {
            draggedAnchor[1] = min(draggedAnchor[1] + 2, cellCountY - 1)
        }
        LogUtils2.logAppendedInt(StringBuilder("mRealCellCountY = "), cellCountY, "CellLayout")
        val gridView = cellGrid!![draggedAnchor[0]][draggedAnchor[1]]
        var overlappedInfo = getChildInfo(gridView)
        var overlapped: View
        // An empty anchor cell stops cards wider than two columns. Narrower cards use a throwaway
        // CellPlaceholderView with a 2x2 info at the anchor, which is never added as a child.
        if (overlappedInfo == null) {
            if (info.spanX > 2) {
                return
            }
            AppLog.logInfo(TAG, "create EmptyCellView")
            overlapped = CellPlaceholderView(context)
            overlappedInfo = ItemInfo()
            overlappedInfo.spanY = 2
            overlappedInfo.spanX = 2
            overlappedInfo.cellX = draggedAnchor[0]
            overlappedInfo.cellY = draggedAnchor[1]
            overlapped.tag = overlappedInfo
        } else {
            overlapped = gridView!!
        }
        // Wide cards probe the right half when moving down from the left half, and column 0 when
        // moving up from the right half. An occupied cell there replaces the overlapped view.
        if (info.spanX > 2) {
            if (direction == -1 && draggedAnchor[0] < 2) {
                draggedAnchor[0] = draggedAnchor[0] + 2
            }
            if (direction == 1 && draggedAnchor[0] >= 2) {
                draggedAnchor[0] = 0
            }
            val wideView = cellGrid!![draggedAnchor[0]][draggedAnchor[1]]
            if (wideView != null) {
                overlapped = wideView
            }
        }
        // The overlapped card's anchor row is lowered when moving up: by 2 rows for a card taller
        // than two rows, otherwise by 1 when the dragged card is at most two rows. Example: a card
        // at row 4 with spanY 2 and a 2x2 drag give row 5.
        val overlappedAnchor = IntArray(2)
        overlappedAnchor[0] = overlappedInfo.cellX
        val overlappedCellY = overlappedInfo.cellY
        overlappedAnchor[1] = overlappedCellY
        if (direction == 1) {
            if (overlappedInfo.spanY > 2) {
                overlappedAnchor[1] = overlappedCellY + 2
            } else if (info.spanY <= 2) {
                overlappedAnchor[1] = overlappedCellY + 1
            }
        }
        // The dragged view is taken out of the order; remove does nothing when it is not a child,
        // as for a foreign drag.
        val viewsInOrder = collectChildrenInOrder()
        viewsInOrder.remove(dragInfo.view)
        var overlappedIndex = viewsInOrder.indexOf(overlapped)
        // For an empty cell, the index is that of the card holding column 0 of its row, plus 1
        // when moving up.
        if (overlapped is CellPlaceholderView) {
            val emptyInfo = getChildInfo(overlapped)
            overlappedIndex = (if (direction == 1) 1 else 0) +
                    (viewsInOrder as List<View?>).indexOf(cellGrid!![0][emptyInfo!!.cellY])
        }
        val backgroundIndex = viewsInOrder.indexOf(background)
        AppLog.logInfo(TAG, "cellBackgroundIndex = $backgroundIndex")
        if (backgroundIndex >= 0 && overlappedIndex >= 0) {
            AppLog.logInfo(TAG, "overlappedIndex = $overlappedIndex")
            AppLog.logInfo(TAG, "direction : " + if (direction == -1) "UP_TO_DOWN" else "DOWN_TO_UP")
            AppLog.logInfo(TAG, "overlappedAnchorPosition : " + Arrays.toString(overlappedAnchor))
            AppLog.logInfo(TAG, "draggedAnchorPosition : " + Arrays.toString(draggedAnchor))
            val orderChanged: Boolean
            // Moving down puts the placeholder just after the overlapped card, and only if it was
            // before that card and the overlapped anchor is not below the drag anchor. Inserting
            // first keeps backgroundIndex valid. Example: [P, A, B] with A overlapped becomes [P,
            // A, P, B] and then [A, P, B].
            if (direction == -1) {
                if (overlappedAnchor[1] > draggedAnchor[1] || backgroundIndex >= overlappedIndex) {
                    orderChanged = false
                } else {
                    viewsInOrder.add(overlappedIndex + 1, background)
                    viewsInOrder.removeAt(backgroundIndex)
                    orderChanged = true
                }
            } else if (overlappedAnchor[1] < draggedAnchor[1] || backgroundIndex <= overlappedIndex) {
                orderChanged = false
            } else {
                viewsInOrder.removeAt(backgroundIndex)
                viewsInOrder.add(overlappedIndex, background)
                orderChanged = true
            }
            AppLog.logInfo(TAG, "orderChanged : $orderChanged")
            // Only an applied reorder stamps the anchor time, relayouts the grid and moves
            // coordinates to the placeholder's new cell.
            if (orderChanged) {
                lastAnchor!!.timestamp = currentTimeMillis
                relayoutInOrder(viewsInOrder)
                val backgroundInfo = getChildInfo(background)
                if (backgroundInfo != null) {
                    dragInfo.coordinates = intArrayOf(backgroundInfo.cellX, backgroundInfo.cellY)
                }
            }
        }
    }

    /**
     * Adds rows first when the total number of empty cells anywhere is smaller than the card's
     * area. Example: 4 empty cells and a 4x2 card needing 8 add 2 rows.
     */
    final override fun addWidget(view: View, info: ItemInfo) {
        val vacantCellNum = emptyCellsNumber
        val cellRowsToExpand = info.spanY
        val spannedCellNum = info.spanX * cellRowsToExpand
        if (spannedCellNum > vacantCellNum) {
            expandRows(cellRowsToExpand)
        }
        val vacantView = addCardView(view, info)
        val callback = mOnWidgetChangeCallback
        // A card added at the first position is already reported by addCardView through
        // notifyWidgetsChanged, so onWidgetAdded is skipped for it.
        if (callback != null && !info.addAtFirstPosWhenAdd) {
            callback.onWidgetAdded(view, info)
        }
        if (info.showAddAnimation) {
            updateWidget(vacantView, info)
        }
    }

    /**
     * Puts a card back on the grid as its own child, for example one taken out of a stack, and
     * always returns true.
     */
    final override fun canStack(view: View, info: ItemInfo): Boolean {
        if (AppLog.isDebugEnabled()) AppLog.logDebug(TAG, "canStack: $info")
        saveViewsInOrder()
        // A card from inside a stack loses its stack fields, and backupView becomes the view that
        // holds the same cell and span.
        val fromStack = (view is WidgetCard && view.isStackInnerCard())
        val backupY: Int
        val backupView: View?
        if (fromStack) {
            info.stackSource = -1
            info.stackId = -1
            info.orderInStack = -1
            backupView = findWidgetView(info.cellX, info.cellY, info.spanX, info.spanY)
            // For a 2-wide card this is the stack's own row; otherwise it is the row just below
            // the stack.
            backupY = if (info.spanX == 2) info.cellY else info.cellY + info.spanY
        } else {
            backupY = info.cellY
            backupView = null
        }
        // A cellY of -1 makes addView search for a vacant slot.
        info.cellY = -1
        // Computed before adding, so in the normal case it matches the slot addView picks from the
        // same grid.
        val plan = findVacantCell(info.spanX, info.spanY)
        val vacantView = addCardView(view, info)
        // When the card lands in the stack's row, layout animations are re-enabled on all cards
        // and the card animates from the stack's rectangle. The casts require every child to be an
        // AnimatedWidgetCard and the new view to be a MiuiWidgetCardView.
        if (fromStack && info.spanX == 2) {
            if (plan[1] == backupY) {
                // do not handle next layout
                for (widgetCard in collectChildrenInOrder()) {
                    (widgetCard as AnimatedWidgetCard).setSkipNextAutoLayoutAnimation(false)
                }
                (vacantView as MiuiWidgetCardView).setAnimationRect(
                    Rect(
                        backupView!!.left,
                        backupView.top,
                        backupView.right,
                        backupView.bottom
                    )
                )
            }
            vacantView.alpha = 0f
        }
        // The posted task receives the slot, the saved row and the backup view to finish the
        // insert.
        post(CellWidgetInsertTask(this, vacantView, backupY, plan, fromStack, info, backupView))
        return true
    }

    /**
     * Builds the highlight animator once (white stroke, 80 px) and posts the action for this card.
     */
    final override fun updateWidget(widgetView: View, info: ItemInfo) {
        if (highlight == null) {
            val animator = WidgetAddAnimator()
            animator.layout = this
            animator.handler = Handler(Looper.getMainLooper())
            animator.paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = 80f
            }
            highlight = animator
        }
        post(CellActionTask(this, widgetView, 0))
    }

    public final override fun dispatchDraw(canvas: Canvas) {
        highlight?.let {
            if (it.origin != null && it.running) {
                val save = canvas.save()
                canvas.drawCircle(it.origin.centerX, it.origin.centerY,
                    it.progress.toFloat(), it.paint)
                canvas.restoreToCount(save)
            }
        }
        super.dispatchDraw(canvas)
        // The highlight circle is drawn before the children, so it sits under them; the sparks
        // below are drawn over them.
        if (boomAnimators.isEmpty()) return
        val iterator = boomAnimators.iterator()
        while (iterator.hasNext()) {
            val boom = iterator.next() as BoomAnimator
            if (boom.running) {
                Log.d("BoomAnimator", "draw")
                // Each animator draws its own slice [startIndex, endIndex) of the shared
                // BoomAnimator.sparks array.
                for (index in boom.startIndex until boom.endIndex) {
                    val spark = BoomAnimator.sparks[index]
                    val paint = boom.paint
                    val time = boom.time
                    // Sparks with no alpha left are skipped.
                    if (spark.alpha2 > 0f) {
                        spark.time = time
                        val alpha = (Color.alpha(spark.color) * spark.alpha2).toInt()
                        paint.color = spark.color
                        paint.alpha = alpha
                        // With a stroke as wide as the spark's diameter, drawPoint paints a dot of
                        // that size.
                        paint.strokeWidth = spark.radius * 2f
                        val mode = BoomAnimator.level
                        val pointY: Float
                        // Outside levels 1 and 2 a spark moves straight: y = progress / 16 ×
                        // spread + baseY.
                        if (mode != 2 && mode != 1) {
                            pointY = spark.progress / 16f * spark.spread + spark.baseY
                        } else {
                            // Levels 1 and 2 add a wobble built from a sum of sines of the spark's
                            // phase, scaled by 0.06 × 35 × spread / 2.
                            val baseY = spark.progress / 16f * spark.spread + spark.baseY
                            val phase = (spark.radius / 5f + spark.phase).toDouble()
                            // a sum of sine waves makes the spark wobble
                            var wave = sin(1.0).toFloat().toDouble()
                            wave = (sin(phase + 2.1) * 4.5 + wave).toFloat().toDouble()
                            wave = (sin(1.121 * phase + 1.72) * 4.0 + wave).toFloat().toDouble()
                            wave = (sin(0.437 * phase + 2.221) * 5.0 + wave).toFloat().toDouble()
                            val offset = ((sin(phase * 4.269 + 3.1122) * 2.5 + wave).toFloat() * 0.06).toFloat()
                            pointY = offset * 35f * spark.spread / 2f + baseY
                        }
                        val application = PAApplication.instance
                        // Spark coordinates are in dp and are converted to pixels.
                        canvas.drawPoint(
                            CommonUtils.dpToPx(spark.x, application),
                            CommonUtils.dpToPx(pointY, PAApplication.instance),
                            paint
                        )
                    }
                }
                // A running animator invalidates its host every frame to keep the animation going;
                // the else branch drops finished ones through the iterator.
                boom.host.invalidate()
            } else {
                iterator.remove()
            }
        }
    }

    /**
     * Restoring matches items by equality and also by widgetId; removeWidgets matches by equality
     * only.
     */
    final override fun restoreWidgets(list: ArrayList<*>?) {
        removeWidgetsInternal(list as List<ItemInfo?>, true)
    }

    final override fun removeWidgets(list: List<*>?) {
        removeWidgetsInternal(list as List<ItemInfo?>, false)
    }

    // WidgetController.loadWidgets hands the items it then releases (removeWidgetByProviderName's batch).
    final override fun loadWidgets(list: List<*>?) = removeWidgets(list)

    /**
     * Removes every child whose ItemInfo equals an entry of list, notifies per card, then posts a
     * relayout.
     */
    fun removeWidgetsInternal(list: List<ItemInfo?>, checkWidgetId: Boolean) {
        AppLog.logDebug(TAG, "removeWidgetsInternal....$list, isCheckWidgetId = $checkWidgetId")
        if (CommonUtils.isListEmpty(list)) return
        val viewList = ArrayList<View>() // widget card view list
        //collect the views which match with itemInfo.
        for (i in 0 until childCount) {
            val widgetCard = getChildAt(i)
            val info = getChildInfo(widgetCard)
            if (checkWidgetId) {
                // Also requires the widgetId of the first equal entry in list to match the card's.
                if (list.contains(info) && info != null && list[list.indexOf(info)]!!.widgetId == info.widgetId) {
                    viewList.add(widgetCard)
                }
            } else { // not check widgetId
                if (list.contains(info)) {
                    viewList.add(widgetCard)
                }
            }
        }
        if (CommonUtils.isListEmpty(viewList)) return
        // Touch stays off until the posted relayout task runs.
        setTouchable(false)
        saveViewsInOrder()

        // A copy, so indexes recorded below refer to positions before this batch of removals.
        val toRelayout = ArrayList(viewsInOrder!!)

        // remove views and notify the widgets were removed externally
        for (view in viewList) {
            // removeView clears the card's grid cells while its ItemInfo still holds its position.
            removeView(view)
            if (mOnWidgetChangeCallback != null) {
                //tell external code deleted view's previous index in order
                view.setTag(R.id.card_content, toRelayout.indexOf(view))
                mOnWidgetChangeCallback!!.onWidgetRemoved(view)
            }
            toRelayout.remove(view)
            viewsInOrder!!.remove(view)
        }
        // The relayout runs after this message with the order minus the removed cards.
        post(RelayoutTask(this, toRelayout, 1))
    }

    /**
     * Removes a card from this layout, with an explosion animation when one is requested and
     * available, otherwise at once.
     */
    final override fun setWidgetVisible(cardView: View, needAnimation: Boolean) {
        // An existing snapshot is kept so a pending diff covers the whole change.
        if (viewsInOrder == null) {
            saveViewsInOrder()
        }
        val widgetInfo = getChildInfo(cardView)
        if (cardView.parent == null || widgetInfo == null) {
            AppLog.logError(TAG, "removeWidget return")
            return
        }
        // The animated path blocks touch and hands removal to CellActionTask mode 1.
        if (!DeviceUtils2.isNativeAndroidUi() && needAnimation) {
            setTouchable(false)
            val action = CellActionTask(this, cardView, 1)
            // The explosion centre is the card's centre in layout coordinates.
            val center = intArrayOf(cardView.left, cardView.top)
            center[0] = cardView.width / 2 + center[0]
            center[1] = cardView.height / 2 + center[1]
            val bitmap = CommonUtils.captureViewBitmap(cardView)
            val boom: BoomAnimator?
            if (!BoomAnimator.initialized) {
                AppLog.logError("BoomAnimator", "BoomAnimator not init")
                boom = null
            } else {
                boom = BoomAnimator(this, bitmap, center)
            }
            if (boom != null) {
                Folme.useValue(boom.valueKey).addListener(ViewAnimListener(cardView))
                // A 100 ms animation from 0 to 1 with an out-cubic curve drives both the card and
                // the explosion.
                val animator = BoomValueAnimator()
                animator.setDuration(100L)
                animator.setFloatValues(0f, 1f)
                animator.interpolator = Interpolators.OUT_CUBIC_INTERPOLATOR
                // The pivot is at the right edge, half the card height below the top padding.
                cardView.pivotY = (cardView.paddingTop + (cardView.height shr 1)).toFloat()
                cardView.pivotX = cardView.width.toFloat()
                animator.addUpdateListener(MultiAnimatorUpdateListener(cardView, boom))
                // The action is attached to the explosion's value key through a transition
                // listener.
                Folme.useValue(boom.valueKey).addListener(MultiStateTransitionListener(action, 5))
                animator.start()
            } else {
                post(action)
            }
        } else {
            // Without animation the card is removed and the callback is told.
            removeWidgetInternal(cardView, true)
        }
    }

    /**
     * Removes view from CellLayout.
     *
     * @param cardView view to be removed
     * @param notifyObserver true if external code needs to be informed that card view was removed.
     */
    fun removeWidgetInternal(cardView: View, notifyObserver: Boolean) {
        // The order is taken before removal so the card's old index can be reported, and the
        // relayout is posted with that order.
        val viewsInOrder = collectChildrenInOrder()
        removeView(cardView)
        if (mOnWidgetChangeCallback != null && notifyObserver) {
            //tell external code deleted view's previous index in order
            cardView.setTag(R.id.card_content, viewsInOrder.indexOf(cardView))
            mOnWidgetChangeCallback!!.onWidgetRemoved(cardView)
        }
        viewsInOrder.remove(cardView)
        logViewsInOrder(viewsInOrder)
        // relayoutAfterRemove runs after the current message, once the view is gone.
        post { relayoutAfterRemove(cardView, viewsInOrder) }
    }

    open fun setTouchable(touchable: Boolean) {
        AppLog.logInfo(TAG, "setTouchable $touchable")
        this.touchable = touchable
    }

    override fun setOnWidgetChangeCallback(listener: WidgetChangeCallback?) {
        mOnWidgetChangeCallback = listener
    }

    /**
     * Every child in reading order except the placeholder is cast to WidgetCard.
     */
    override fun getAllWidgets(): MutableList<WidgetCard> {
        val list = ArrayList<WidgetCard>()
        val viewsInOrder = collectChildrenInOrder()
        for (i in 0 until viewsInOrder.size) {
            val view = viewsInOrder[i]
            if (view !is CellBackground) {
                list.add(view as WidgetCard)
            }
        }
        return list
    }

    /**
     * Snapshots the old order, relayouts to the given order and reports the cards that changed.
     */
    final override fun relayoutWidgets(list: List<WidgetCard>) {
        saveViewsInOrder()
        val views = ArrayList<View>()
        for (i in 0 until list.size) {
            val widgetCard = list[i]
            if (widgetCard is View) {
                views.add(widgetCard)
            }
        }
        relayoutInOrder(views)
        notifyWidgetsReordered(views)
    }

    /**
     * Finishes a drop on this layout: stacks the card onto the offered target, or places it at the
     * placeholder's cell. It then tells the source the drop happened.
     */
    final override fun onDragExit(dragInfo: DragObject) {
        AppLog.logDebug(TAG, "onDropComplete")
        val originSource = dragInfo.source
        val lpInfo = dragInfo.itemInfo
        // The dragged card's info takes the placeholder's cell.
        syncCellPosition(lpInfo, cellBackground)
        val dragView = dragInfo.view
        val helper = dragStackHelper
        // Stack drop: the placeholder's cells are freed and the card leaves the grid without a
        // removal callback. The container is then told of the merge; it must be a StackListener.
        if (helper.flag) {
            clearOccupiedMasks(cellBackground)
            dragView.alpha = 1f
            removeWidgetInternal(dragInfo.view, false)
            val container = mWidgetContainer
            // move the dropped card into the stack under it
            helper.flag = false
            if (container is StackListener) {
                val newView = dragInfo.view
                if (newView != null) {
                    // If the holder is a WidgetCardView with an ItemInfo, it leaves its pre-stack
                    // state before the container is called.
                    val host = helper.holder as WidgetCard?
                    if (host != null) {
                        val itemInfo = host.itemInfo
                        if (itemInfo != null && host is WidgetCardView) {
                            host.exitPreStack()
                            // A holder with itemType 4 gets onCardAdded; any other holder gets
                            // onCardMergedIntoStack.
                            if (itemInfo.itemType == 4) {
                                AppLog.logInfo("DragStackController", "onDropComplete addCardToStack")
                                container.onCardAdded(host, dragInfo, newView)
                            } else {
                                AppLog.logInfo("DragStackController", "onDropComplete cardChangeToStack")
                                container.onCardMergedIntoStack(host, dragInfo, newView)
                            }
                            helper.holder = null
                        }
                    }
                }
            }
        } else {
            // The card animates from the shadow's current spot, converted to local coordinates
            // including scroll.
            if (dragView is AnimatedWidgetCard) {
                val rect = Rect()
                val loc = dragInfo.shadowLocation
                rect.left = loc[0] - locationInWindow[0]
                rect.top = loc[1] - locationInWindow[1] + parentScrollY
                rect.right = rect.left + dragView.width
                rect.bottom = rect.top + dragView.height
                dragView.setAnimationRect(rect)
            }
            // For an own drag, dragInfo.itemInfo is the card's own tag from onLongClick, so the
            // sync above already moved it. The card now takes its new cells over the
            // placeholder's.
            if (dragInfo.source === this) {
                dragView.alpha = 1f
                val dragViewInfo = getChildInfo(dragView)
                occupyCells(
                    cellGrid!!,
                    dragViewInfo!!.cellX,
                    dragViewInfo.cellY,
                    dragViewInfo.spanX,
                    dragViewInfo.spanY,
                    dragView
                )
                requestLayout()
                notifyWidgetsReordered(collectChildrenInOrder())
                saveViewsInOrder()
            } else {
                // A foreign card is handed to the container's addWidget, which decides where it
                // goes.
                if (mWidgetContainer != null) {
                    mWidgetContainer!!.addWidget(dragInfo.view, dragInfo.itemInfo)
                }
                val itemInfo = dragInfo.itemInfo
                TrackReporter.trackIxbeNoItemShow(1, itemInfo, PickerStatHelper.getItemSession(dragInfo.itemInfo))
                notifyWidgetsReordered(collectChildrenInOrder())
            }
        }
        // The source learns the drop landed here through dropped = true.
        if (originSource != null) {
            dragInfo.dropped = true
            originSource.onDropCompleted(getTargetId(), dragInfo)
        }
        TrackReporter.trackWidgetMoveByDragObject(dragInfo)
    }

    /**
     * Hides the placeholder, recycles the velocity tracker, and restores a foreign drag's order
     * when restoreOnEnd is set.
     */
    final override fun onDragEnd(dragInfo: DragObject) {
        hideCellBackground()
        if (velocityTracker != null) {
            velocityTracker!!.clear()
            velocityTracker!!.recycle()
            velocityTracker = null
        }

        // recover mess order when it can not drop in
        if (dragInfo.restoreOnEnd && dragInfo.source !== this) {
            // Rebuilds the grid from the current reading order to close gaps left by the
            // placeholder.
            val viewsInOrder = collectChildrenInOrder()
            relayoutInOrder(viewsInOrder)
            notifyWidgetsReordered(viewsInOrder)
        }
        val listener = dragStackHelper
        // The helper flag is reset after this message, so code still running in this pass sees the
        // old value.
        post { listener.resetFlag() }
    }

    /**
     * These stack events are only forwarded to the change callback.
     */
    final override fun onCardAdded(view: WidgetCardView, dragInfo: DragObject, newView: View?) {
        mOnWidgetChangeCallback?.onStackUpdate(view.itemInfo)
    }

    final override fun onCardMergedIntoStack(hostView: WidgetCardView, dragInfo: DragObject, newView: View?) {
        mOnWidgetChangeCallback?.onStackAdd(hostView.itemInfo)
    }

    final override fun onCardsUpdated(hostView: StackHostView, originCards: ArrayList<WidgetCardView>, newCards: List<*>?) {
        mOnWidgetChangeCallback?.onStackUpdate(hostView.itemInfo)
    }

    /**
     * A stack removed inside a WidgetCardView removes that wrapper without animation before
     * reporting.
     */
    final override fun onStackRemoved(hostView: StackHostView) {
        val parent = hostView.parent
        if (parent is WidgetCardView) {
            setWidgetVisible(parent, false)
            mOnWidgetChangeCallback?.onStackRemove(hostView.itemInfo)
        }
    }

    // Utilities
    /**
     * Find the first vacant cell, if there is one.
     *
     * @return to see it is a vacant cell, should examine plan[0] and plan[1]
     */
    fun findVacantCell(spanX: Int, spanY: Int): IntArray {
        val grid = cellGrid
        // With no grid yet, one of spanY rows is allocated and (0, 0) returned; cellCountY is left
        // unchanged.
        if (grid == null) {
            cellGrid = Array(cellCountX) { arrayOfNulls<View>(spanY) }
            val firstPlan = intArrayOf(0, 0)
            return firstPlan
        }
        val plan = intArrayOf(-1, -1)
        val gridXMax = grid.size
        val gridYMax = grid[0].size
        // Scans row by row. plan[0] tracks the start of a run of empty cells, and a row stops
        // early when too few columns remain to fit spanX from a fresh start.
        for (y in 0 until gridYMax) {
            for (x in 0 until gridXMax) {
                val startX = plan[0]
                if (startX == -1 && gridXMax - x < spanX) {
                    break
                }
                if (cellGrid!![x][y] != null) {
                    plan[0] = -1
                } else if (startX == -1) {
                    plan[0] = x
                }
            }
            // After each row, the run start must hold the whole span; isRegionOccupied also
            // rejects a region past the grid. Example: 4 columns with a 2x2 at (0, 0) give (2, 0)
            // if columns 2 and 3 of rows 0 and 1 are free.
            val startX = plan[0]
            if (startX != -1 && !isRegionOccupied(startX, y, spanX, spanY)) {
                plan[1] = y
                break
            }
        }
        return plan
    }

    /**
     * Counts null cells over cellCountX × cellCountY, and 0 when there is no grid.
     */
    open val emptyCellsNumber: Int
        get() {
            if (cellGrid == null) return 0
            var emptyCount = 0
            for (x in 0 until cellCountX) {
                for (y in 0 until cellCountY) {
                    if (cellGrid!![x][y] == null) {
                        emptyCount++
                    }
                }
            }
            return emptyCount
        }

    /**
     * @param spanY to indicate the layout need to span how many cell rows
     */
    fun expandRows(spanY: Int) {
        // A negative amount lowers the count and shrinks the grid.
        cellCountY += spanY
        if (cellGrid!![0].size != cellCountY) {
            resizeCellGrid()
        }
    }

    /**
     * The column is x / cellWidth clamped to the grid. Example: cellWidth 200 and x 450 give
     * column 2.
     */
    fun findCellByPosition(x: Int, y: Int): IntArray {
        val cell = IntArray(2)
        cell[0] = max(min(x / cellWidth, cellCountX - 1), 0)
        // Walks up from the last row to the first row whose top is at or above y. Example: tops
        // [0, 100, 200, 300] and y 250 give row 2; y below the last top gives the last row, and y
        // above row 0 gives 0.
        var cellY = cellCountY - 1
        if (y < cellTops!![cellY]) {
            while (true) {
                if (cellY < 0) {
                    cellY = 0
                    break
                }
                if (y >= cellTops!![cellY]) {
                    break
                }
                cellY--
            }
        }
        cell[1] = max(min(cellY, cellCountY - 1), 0)
        return cell
    }

    /**
     * @param spanX to indicate the layout need to span how many cell columns
     * @param spanY to indicate the layout need to span how many cell rows
     * @return True if the specified grid region is occupied or exceeds the grid.
     */
    fun isRegionOccupied(cellX: Int, cellY: Int, spanX: Int, spanY: Int): Boolean {
        // Cells beyond the last column or row count as occupied.
        for (i in cellX until cellX + spanX) {
            if (i >= cellCountX) return true
            for (j in cellY until cellY + spanY) {
                if (j >= cellCountY) return true
                if (cellGrid!![i][j] != null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The range is clamped to the grid, and the cells are cleared whichever view holds them.
     */
    fun clearCellRegion(cellX: Int, cellY: Int, spanX: Int, spanY: Int) {
        for (i in cellX until min(cellX + spanX, cellCountX)) {
            for (j in cellY until min(cellY + spanY, cellCountY)) {
                cellGrid!![i][j] = null
            }
        }
    }

    /**
     * Clears only when the card's origin cell still holds this view, so a card whose cells were
     * already taken by another view does not erase it.
     */
    fun clearOccupiedMasks(child: View) {
        // Extract from child's item info
        val info = getChildInfo(child)
        if (info == null) {
            AppLog.logInfo(TAG, "clearOccupiedMasks return of null itemInfo")
            return
        }
        val maxCellX = cellGrid!!.size
        val maxCellY = cellGrid!![0].size
        // An origin past the grid's size leaves the grid untouched.
        if (info.cellX < maxCellX && info.cellY < maxCellY && cellGrid!![info.cellX][info.cellY] === child) {
            clearCellRegion(info.cellX, info.cellY, info.spanX, info.spanY)
        }
    }

    /**
     * Reads the grid in rows of two halves. Example: A 4x2 at rows 0 and 1, B 2x2 at (0, 2) and C
     * 2x2 at (2, 2) give [A, B, C].
     */
    fun collectChildrenInOrder(): ArrayList<View> {
        val orderedChildren = ArrayList<View>(childCount)
        var y = 0
        var x = 0
        while (y < cellCountY) {
            while (true) {
                if (x >= cellCountX) {
                    break
                }
                val column = cellGrid!![x]
                if (y >= column.size) {
                    AppLog.logError(
                        TAG, Strings.newBuilderInt(y, "collectChildrenInOrder: wrong value y = ", "array size = ")
                            .append(cellGrid!![x].size)
                            .append(", mRealCellCountY = ")
                            .append(cellCountY)
                            .toString()
                    )
                    continue
                }
                // A view covering several cells is reached only at its origin, because the walk
                // jumps past its span.
                val child = column[y]
                if (child == null) {
                    // An empty left half moves to the right half, and an empty right half moves
                    // down two rows.
                    if (x == 0) {
                        x += 2
                        continue
                    }
                    y += 2
                } else {
                    val childInfo = getChildInfo(child)
                    orderedChildren.add(child)
                    // A card leaving room to its right moves x to the right half; otherwise y
                    // jumps by the card's row span.
                    if (childInfo!!.spanX + x < cellCountX) {
                        x += 2
                        continue
                    }
                    y += childInfo.spanY
                }
                x = 0 // reset x for next row
                break
            }
        }
        return orderedChildren
    }

    fun notifyWidgetsReordered(viewsInOrder: ArrayList<View>?) {
        notifyWidgetsChanged(null, viewsInOrder)
    }

    /**
     * call out when cardviews were relayout.
     */
    fun notifyWidgetsChanged(removedView: View?, newViewsInOrder: ArrayList<View>?) {
        printViewsTag("[onWidgetChanged - mOldViewsInOrder]", viewsInOrder)
        printViewsTag("[onWidgetChanged - viewsInOrder]", newViewsInOrder)
        // Changes are found by comparing the snapshot with the new order; the removed view is
        // taken out of the result.
        val changedViews = onWidgetChanged(viewsInOrder, newViewsInOrder)
        if (!CommonUtils.isListEmpty(changedViews) && removedView != null) {
            changedViews!!.remove(removedView)
        }
        printViewsTag("[onWidgetChanged - changedView]", changedViews)
        // The snapshot is always dropped, so the next change needs a fresh one. The callback runs
        // only when something changed.
        viewsInOrder = null
        if (CommonUtils.isListEmpty(changedViews)) return
        mOnWidgetChangeCallback?.onWidgetChanged(changedViews!!)
    }

    /**
     * Check whether exist new order to be changed.
     */
    private fun onWidgetChanged(oldViewsInOrder: ArrayList<View>?, newViewsInOrder: ArrayList<View>?): ArrayList<View>? {
        // Without both lists, nothing is reported.
        if (CommonUtils.isListEmpty(oldViewsInOrder) || CommonUtils.isListEmpty(newViewsInOrder)) {
            return null
        }
        val changedView = ArrayList<View>()
        // Compares by position and reports the old view. Example: old [A, B, C] and new [A, C]
        // report B (C now sits at index 1) and C (index 2 is past the end). New views past the old
        // length are not reported.
        for (i in oldViewsInOrder!!.indices) {
            val oldView = oldViewsInOrder[i]
            if (i < newViewsInOrder!!.size) {
                val newView = newViewsInOrder[i]
                val oldInfo = getChildInfo(oldView)
                // A card that stayed in place still counts when relayoutInOrder marked its cell as
                // changed, and its flag is cleared here.
                if (oldView !== newView || (oldInfo != null && oldInfo.cellPositionChanged)) {
                    changedView.add(oldView)
                    //Set after collection.
                    oldInfo!!.cellPositionChanged = false
                }
            } else {
                changedView.add(oldView)
            }
        }
        return changedView
    }

    final override fun onDragStart(dragInfo: DragObject) {
        dragCallback?.onDragStart(dragInfo)
    }

    /**
     * Runs before onDragEnter in the long-press path. It snapshots the order, hides the card while
     * keeping it as a child, records its origin cell and frees its cells for the placeholder.
     */
    final override fun onDragStartInternal(dragInfo: DragObject) {
        saveViewsInOrder()
        dragInfo.view.alpha = 0f
        dragInfo.location = IntArray(2)
        dragInfo.location[0] = dragInfo.itemInfo.cellX
        dragInfo.location[1] = dragInfo.itemInfo.cellY
        dragCallback?.onDragStartInternal(dragInfo)
        val itemInfo = dragInfo.itemInfo
        clearCellRegion(itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY)
    }

    final override fun onDragFinished(dragInfo: DragObject) {
        dragCallback?.onDragFinished(dragInfo)
        val viewScaleState = "reset"
        // The scale returns to 1 at once through setTo, without an animation.
        Folme.useAt(dragInfo.view).state().setup(viewScaleState).add(ViewProperty.SCALE_X, 1f).add(
            ViewProperty.SCALE_Y, 1f).setTo(viewScaleState)
    }

    /**
     * Source side of a drop. A card dropped on another target is removed here and
     * MenuLocateRunnable mode 1 is posted. A card not dropped and targeted elsewhere goes back to
     * the placeholder's cell.
     */
    final override fun onDropCompleted(targetId: Int, dragInfo: DragObject) {
        if (dragInfo.dropped) {
            if (dragInfo.target !== this) {
                val host = mWidgetContainer
                if (host != null) {
                    host.setWidgetVisible(dragInfo.view, false)
                    post(MenuLocateRunnable(this, dragInfo, 1))
                }
            }
        } else {
            // The card's info is the same object as its tag, so after the sync it occupies the
            // placeholder's last cell.
            if (dragInfo.target !== this) {
                val view = dragInfo.view
                view.alpha = 1f
                syncCellPosition(dragInfo.itemInfo, cellBackground)
                val viewInfo = getChildInfo(view)
                occupyCells(cellGrid!!, viewInfo!!.cellX, viewInfo.cellY, viewInfo.spanX, viewInfo.spanY, view)
                requestLayout()
            }
            notifyWidgetsReordered(collectChildrenInOrder())
        }
    }

    /**
     * Gives the screen rectangle where the shadow should settle: the stack target while stacking,
     * otherwise the placeholder. The rectangle is empty when neither is available.
     */
    final override fun getDragBounds(dragInfo: DragObject): Rect {
        val realBackgroundRect = Rect()
        if (cellBackground.parent == null) {
            return realBackgroundRect
        }
        val location = IntArray(2)
        val mPlaceHolderView: View? = if (dragStackHelper.flag) {
            dragStackHelper.holder as WidgetCard? as View?
        } else {
            cellBackground
        }
        if (mPlaceHolderView == null) {
            return realBackgroundRect
        }
        // While stacking, the placeholder starts its hide animation here.
        if (dragStackHelper.flag) {
            hideCellBackground()
        }
        mPlaceHolderView.getLocationOnScreen(location)
        if (dragInfo.source === this) {
            // Removes the scale offset about the centre. Example: width 400 at scale 0.9 adds 20
            // to x.
            location[0] = (location[0] - (mPlaceHolderView.scaleX - 1f) * mPlaceHolderView.width / 2f).toInt()
            location[1] = (location[1] - (mPlaceHolderView.scaleY - 1f) * mPlaceHolderView.height / 2f).toInt()
            realBackgroundRect.set(location[0],
                location[1],
                location[0] + mPlaceHolderView.width,
                location[1] + mPlaceHolderView.height)
            if (dragStackHelper.isWidgetType9()) {
                realBackgroundRect.offset(0, (ScreenDimens.getMarginVertical() / 2 * 0.82).toInt())
            }
        } else {
            // For foreign drags the rectangle is inset by the horizontal and vertical screen
            // margins.
            val horizontalInset = ScreenDimens.getMarginHorizontal()
            val verticalInset = ScreenDimens.getMarginVertical()
            realBackgroundRect.set(location[0] + horizontalInset,
                location[1] + verticalInset,
                location[0] + mPlaceHolderView.width - horizontalInset,
                location[1] + mPlaceHolderView.height - verticalInset)
            if (dragStackHelper.isWidgetType9()) {
                realBackgroundRect.offset(0, (ScreenDimens.getMarginVertical() / 2 * 0.82).toInt())
            }
        }
        return realBackgroundRect
    }

    /**
     * Does nothing when the placeholder is detached or already hiding.
     */
    fun hideCellBackground() {
        if (cellBackground.parent == null || backgroundAnimating) {
            return
        }
        backgroundAnimating = true
        // While stacking, the placeholder shrinks to 0.85 and fades out with an attached
        // transition listener; otherwise it is reset at once.
        if (dragStackHelper.flag) {
            val config = AnimConfig()
            config.setEase(EaseManager.getStyle(-2, 0.9f, 0.35f))
            config.addListeners(MultiStateTransitionListener(this, 1))
            Folme.useAt(cellBackground).state().setup("removeCellBackground")
                .add(ViewProperty.SCALE_X, 0.85f)
                .add(ViewProperty.SCALE_Y, 0.85f)
                .add(ViewProperty.ALPHA, 0f)
                .to("removeCellBackground", config)
        } else {
            resetCellBackground()
        }
    }

    /**
     * Clears the image and removes the placeholder, which frees its grid cells. It then restores
     * alpha and scale and allows the next hide.
     */
    fun resetCellBackground() {
        cellBackground.setImageDrawable(null)
        if (cellBackground.parent === this) {
            removeView(cellBackground)
        }
        cellBackground.alpha = 1f
        cellBackground.scaleX = 1f
        cellBackground.scaleY = 1f
        backgroundAnimating = false
    }

    /**
     * Returns the first child whose four cell values all match, and the placeholder can match too.
     */
    final override fun findWidgetView(cellX: Int, cellY: Int, spanX: Int, spanY: Int): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val info = getChildInfo(childAt)
            if (info == null) {
                AppLog.logError(TAG, "findViewByItemInfo childInfo is null")
            } else if (cellX == info.cellX && cellY == info.cellY && spanX == info.spanX && spanY == info.spanY) {
                return childAt
            }
        }
        return null
    }

    /**
     * Swaps a new widget into an existing card of the same span in place, so the grid and the
     * child list keep the same view.
     */
    final override fun replaceWidget(view: View?, info: ItemInfo?, replacedInfo: ItemInfo?) {
        if (view == null || info == null || replacedInfo == null) {
            AppLog.logError(TAG, "replaceWidget failed because of null parameter")
            return
        }
        if (info.spanX != replacedInfo.spanX || info.spanY != replacedInfo.spanY) {
            AppLog.logError(TAG, "replaceWidget failed because of different spanX or spanY")
            return
        }
        val cellX = replacedInfo.cellX
        val cellY = replacedInfo.cellY
        // The replaced card is looked up by the replaced info's origin cell.
        val replacedView = cellGrid!![cellX][cellY]
        if (replacedView == null) {
            AppLog.logError(TAG, "replaceWidget failed because of replacedView not found")
            return
        }
        if (replacedView !is WidgetCardView) {
            AppLog.logError(TAG, "replaceWidget failed because of replacedView not a WidgetCardView")
            return
        }
        info.cellX = cellX
        info.cellY = cellY
        AppLog.logInfo(TAG, "replaceWidget newInfo : " + info.toString())
        AppLog.logInfo(TAG, "replaceWidget replacedInfo : " + replacedInfo.toString())
        // The old card's foreground is cleared to transparent before the swap.
        replacedView.foreground = context.getDrawable(R.drawable.transparent_drawable)
        if (mOnWidgetChangeCallback != null) {
            // isReplaced is set before onWidgetRemoved, and on the new info before onWidgetAdded,
            // so the callback can tell a swap from a real add or remove.
            replacedView.itemInfo.isReplaced = true
            mOnWidgetChangeCallback!!.onWidgetRemoved(replacedView)
        }
        replacedView.replaceChild(view, info, true, replacedInfo)
        val callback = mOnWidgetChangeCallback
        if (callback != null) {
            info.isReplaced = true
            callback.onWidgetAdded(replacedView, info)
        }
        val applicationContext = context.applicationContext
        // Collected after the swap, so the replaced card already carries the new info when folders
        // are checked for use.
        val allWidgets: List<WidgetCard> = getAllWidgets()
        // clean up the resource folder that the replaced MaMl widget no longer uses
        if (replacedInfo is MaMlItemInfo
            && info is ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo
            && info.isMaMlUpdate
        ) {
            val resPath = replacedInfo.resPath
            val newResPath = info.resPath
            // Cleanup runs only for a MaMl update whose resource path changed and was not empty.
            if (!TextUtils.isEmpty(resPath) && !TextUtils.equals(resPath, newResPath)) {
                val defaultDir = Strings.concat(
                    MamlWidgetCompat.getResDir(applicationContext),
                    File.separator,
                    replacedInfo.productId
                )
                val productId = replacedInfo.productId
                val versionDir = MamlWidgetCompat.getVersionResDir(applicationContext, replacedInfo.versionCode, productId)
                // The version folder is checked first. A folder is deleted only when no card in
                // this layout still uses it.
                if (resPath!!.startsWith(versionDir!!, false)) {
                    if (!containsResource(replacedInfo.productId, versionDir, allWidgets)) {
                        MaMlUpdateLogger.info(
                            "MaMlUtilKtCompat",
                            "cleanUp old version folder \$ product: " + replacedInfo.productId + ", version: "
                                    + replacedInfo.versionCode
                        )
                        CommonUtils.deleteFile(File(versionDir))
                    }
                } else if (resPath.startsWith(defaultDir, false)) {
                    if (!containsResource(replacedInfo.productId, defaultDir, allWidgets)) {
                        MaMlUpdateLogger.info(
                            "MaMlUtilKtCompat",
                            "cleanUp old default folder \$ product: " + replacedInfo.productId + ", version: "
                                    + replacedInfo.versionCode
                        )
                        CommonUtils.deleteFile(File(defaultDir))
                    }
                }
            }
        }
    }

    final override fun isTrashTarget(): Boolean {
        return false
    }

    final override fun isScrollTarget(): Boolean {
        return false
    }

    /**
     * onLongClick and startDrag read this to treat this layout as a cell container.
     */
    final override fun isCellContainer(): Boolean {
        return true
    }

    /**
     * Both ids are -1, the same key used for DropTarget.dropTargets.
     */
    override fun getSourceId(): Int {
        return -1
    }

    override fun getTargetId(): Int {
        return -1
    }

    // DragSource and DropTarget both give these; with both ids -1 they agree.
    override fun isDeleteTarget(): Boolean = super<DropTarget>.isDeleteTarget()

    override fun isHomeTarget(): Boolean = super<DropTarget>.isHomeTarget()

    /**
     * onMeasure and onLayout read width and height as pixel sizes; the margins are not used by
     * this layout's own code.
     */
    open class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(
            c, attrs
        )

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }

    companion object {
        private const val TAG = "CellLayout"

        @JvmField
        val DEFAULT_VALUE = 0

        @JvmStatic
        fun copyCellGrid(oldCellGrid: Array<Array<View?>>, newCellGrid: Array<Array<View?>>) {
            // Copies only the overlap of the two grids' columns and rows, and leaves the rest of
            // the new grid unchanged.
            for (y in 0 until min(newCellGrid[0].size, oldCellGrid[0].size)) {
                for (x in 0 until min(newCellGrid.size, oldCellGrid.size)) {
                    if (newCellGrid[x][y] !== oldCellGrid[x][y]) {
                        newCellGrid[x][y] = oldCellGrid[x][y]
                    }
                }
            }
        }

        @JvmStatic
        fun getChildInfo(view: View?): ItemInfo? {
            if (view == null) {
                AppLog.logDebug(TAG, "getChildInfo failed, child is null")
                return null
            }
            val `object` = view.tag
            if (`object` !is ItemInfo) {
                AppLog.logDebug(TAG, "getChildInfo failed, tag is not ItemInfo")
                return null
            }
            return `object`
        }

        @JvmStatic
        fun logViewsInOrder(viewsInOrder: ArrayList<View>) {
            for (child in viewsInOrder) {
                val childInfo = getChildInfo(child)
                AppLog.logInfo(TAG, "viewsInOrder : " + childInfo?.toString().orEmpty())
            }
        }

        /**
         * Runs only when debug logging is on, and prints only cards tagged with AppWidgetItemInfo.
         */
        @JvmStatic
        fun printViewsTag(tag: String?, views: ArrayList<View>?) {
            if (!AppLog.isDebugEnabled()) {
                return
            }
            if (TextUtils.isEmpty(tag) || views == null) {
                AppLog.logDebug("Widget-Controller", "printViewsTag " + tag + "null")
                return
            }
            AppLog.logDebug("Widget-Controller", "---------------------------------------")
            for (i in views.indices) {
                val view = views[i]
                val tagObject = view.tag
                if (tagObject is AppWidgetItemInfo) {
                    val childInfo = tagObject as ItemInfo
                    val title = childInfo.title
                    LogUtils2.logAppendedInt(
                        StringBuilder().append(tag)
                            .append(", index = ")
                            .append(i)
                            .append(", title = ")
                            .append(title)
                            .append(",cellX = ")
                            .append(childInfo.cellX)
                            .append(", cellY = ")
                            .append(childInfo.cellY)
                            .append(",spanX = ")
                            .append(childInfo.spanX)
                            .append(", spanY = "), childInfo.spanY, "Widget-Controller")
                }
            }
        }

        @JvmStatic
        fun occupyCells(cellLayout: Array<Array<View?>>, cellX: Int, cellY: Int, spanX: Int, spanY: Int, view: View) {
            // Writes the view into every cell of the region and stops at the grid's right and
            // bottom edges. Example: cellX 2 and spanX 4 in a 4-column grid fill columns 2 and 3.
            for (i in cellX until cellX + spanX) {
                if (i == cellLayout.size) break
                for (j in cellY until cellY + spanY) {
                    if (j == cellLayout[i].size) break
                    cellLayout[i][j] = view
                }
            }
        }

        /**
         * Copies the placeholder's cell position into the dragged item's info.
         */
        @JvmStatic
        fun syncCellPosition(lpInfo: ItemInfo?, cellBackground: CellBackground) {
            // The copy is skipped when the cell already matches, so a StackItemInfo is notified
            // only on a real move.
            val backInfo = getChildInfo(cellBackground)
            if (lpInfo == null || backInfo == null) {
                return
            }
            if (backInfo.cellX == lpInfo.cellX && backInfo.cellY == lpInfo.cellY) {
                return
            }
            lpInfo.cellX = backInfo.cellX
            lpInfo.cellY = backInfo.cellY
            if (lpInfo is StackItemInfo) {
                lpInfo.notifyCellXYConfiguration()
            }
        }
    }
}
