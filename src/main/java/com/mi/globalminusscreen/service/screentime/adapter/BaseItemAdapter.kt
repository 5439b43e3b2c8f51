/*
 * Runs a card-group list whose rows are created and bound by delegates chosen from each item's
 * runtime class. registerType must run for every item class before items of it are shown, since
 * getItemViewType throws for an unknown class. A full bind applies card state, margins for the
 * first item from a CardGroupDecoration and a themed foreground, then lets the delegate bind the
 * item; a bind with payloads only does the delegate step. Subclasses supply the item list and how
 * it is replaced.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import android.os.Build
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cardgroup.CardGroupAdapter
import app.cardgroup.CardGroupDecoration
import cardstate.CardStateHelper
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.support.drawable.CardStateDrawable
import miuix.recyclerview.card.R

abstract class BaseItemAdapter : CardGroupAdapter() {

    val initialItems: List<Any> = emptyList()
    /**
     * Maps an item's exact runtime class to its view type; numbering starts at 1.
     */
    val viewTypes = HashMap<Class<*>, Int>()
    /**
     * Binders keyed by view type; registerType only ever stores ScreenTimeBaseAdapter instances
     * here.
     */
    val delegates = SparseArray<ItemBinder>()
    abstract val items: List<Any>

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        MethodRecorder.i(2410)
        // An empty payload list means a full bind, including card state, margins and foreground.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            MethodRecorder.o(2410)
            return
        }

        val viewType = getItemViewType(position)

        // Partial binds only rebind content through the delegate; the payloads themselves are not
        // passed on.
        delegates[viewType]?.bind(holder, items[position])
        MethodRecorder.o(2410)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(2409)
        val typeByPosition = positionTypes[position]
        // Without active card decoration the card state is applied with a zero radius.
        val cardRadius: Float = if (isCardDecorationActive) this.cardRadius else 0f
        val placeholderSelected = position == placeholderViewType
        val duration = animationDuration
        // The placeholder item gets its card state after a delay, 100 ms when no duration is set
        if (placeholderSelected) {
            holder.itemView.postDelayed(
                {
                    CardStateHelper.applyState(
                        holder.itemView,
                        typeByPosition,
                        cardRadius
                    )
                },
                if (duration <= 0L) 100L else duration
            )
        } else {
            CardStateHelper.applyState(
                holder.itemView,
                typeByPosition,
                cardRadius
            )
        }
        if (isCardDecorationActive) {
            applyMargin(position, holder)
        }


        if (enabled) {
            applyForeground(holder, position)
        }

        val viewType = getItemViewType(position)

        delegates[viewType]?.bind(holder, items[position])
        MethodRecorder.o(2409)
    }

    // The first item takes the decoration's top and bottom insets as margins, the others get none
    private fun applyMargin(index: Int, holder: RecyclerView.ViewHolder) {
        // Views are recycled, so a view that once showed the first item has its margins cleared
        // here.
        if (index != 0) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                holder.itemView.layoutParams = layoutParams
            }
            return
        }

        // Only the decoration at index 0 is consulted; if it is missing or not a
        // CardGroupDecoration the first item's margins are left as they are.
        if (recyclerView.itemDecorationCount <= 0) {
            return
        }

        val decoration = recyclerView.getItemDecorationAt(0)
        if (decoration !is CardGroupDecoration) {
            return
        }

        val outRect = decoration.getItemInsets(this@BaseItemAdapter, index)
        val layoutParams = holder.itemView.layoutParams
        // Existing margin params are edited in place, missing params become WRAP_CONTENT ones, and
        // other params are copied into new MarginLayoutParams.
        val params = when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> layoutParams
            null -> ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            else -> ViewGroup.MarginLayoutParams(layoutParams)
        }
        params.topMargin = outRect.top
        params.bottomMargin = outRect.bottom
        holder.itemView.layoutParams = params
    }

    private fun applyForeground(holder: RecyclerView.ViewHolder, position: Int) {
        val sdkVersion = Build.VERSION.SDK_INT
        // A view without a foreground gets the theme's cardGroupItemForegroundEffect drawable,
        // prepared once and kept on the view.
        if (holder.itemView.foreground == null) {
            val a = holder.itemView.context.theme.obtainStyledAttributes(
                intArrayOf(R.attr.cardGroupItemForegroundEffect)
            )
            val d = a.getDrawable(0)
            // Only up to API level S is a CardStateDrawable given a radius and a type; type 0 is
            // passed as 3, while for example type 2 stays 2.
            if (sdkVersion <= Build.VERSION_CODES.S && d is CardStateDrawable) {
                val typeByPosition = positionTypes[position]
                val targetPosition = when {
                    typeByPosition != 0
                    -> typeByPosition

                    else -> 3
                }
                val radius =
                    if (isCardDecorationActive)
                        cardRadius.toInt()
                    else
                        0
                (d.mutate() as CardStateDrawable).d(radius, targetPosition)
            }

            holder.itemView.foreground = d
            // The TypedArray is recycled once the drawable has been read from it.
            a.recycle()
        } else {
            val itemForeground = holder.itemView.foreground
            val typeByPosition = positionTypes[position]
            // An existing foreground is only reconfigured when the position's type differs from
            // the drawable's j value, so rebinding with an unchanged nonzero type leaves it alone.
            if (sdkVersion <= Build.VERSION_CODES.S && itemForeground is CardStateDrawable
                && typeByPosition != (itemForeground.mutate() as CardStateDrawable).j
            ) {
                val targetPosition = when {
                    typeByPosition != 0
                    -> typeByPosition

                    else -> 3
                }

                val radius =
                    if (isCardDecorationActive)
                        cardRadius.toInt()
                    else
                        0
                (itemForeground.mutate() as CardStateDrawable).d(
                    radius,
                    targetPosition
                )
                holder.itemView.foreground = itemForeground
            }
        }
    }

    final override fun getItemCount(): Int {
        MethodRecorder.i(2413)
        val size = items.size
        MethodRecorder.o(2413)
        return size
    }

    final override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(2414)
        // The lookup uses the exact class, so a subclass of a registered class is not found.
        val item = items[position]
        val clz = item.javaClass
        val get = viewTypes[clz]
        val intValue = when (get) {
            null -> {
                // The recorder is closed before throwing so its i and o calls stay paired.
                MethodRecorder.o(2414)
                throw IllegalStateException("viewType: $clz not found! " + " pos: $position")
            }
            else -> get
        }
        MethodRecorder.o(2414)
        return intValue
    }

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodRecorder.i(2408)
        // The cast assumes the view type came from registerType, whose delegates are all
        // ScreenTimeBaseAdapter.
        val adapter = delegates[viewType] as ScreenTimeBaseAdapter
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        val v = LayoutInflater.from(parent.context).inflate(adapter.layoutId, parent, false)
        val viewHolder = adapter.createViewHolder(v)
        MethodRecorder.i(2419)
        MethodRecorder.o(2419)
        MethodRecorder.o(2408)
        return viewHolder
    }

    fun registerType(clz: Class<*>, delegate: ScreenTimeBaseAdapter) {
        MethodRecorder.i(2415)
        var viewType = viewTypes[clz]
        if (viewType == null) {
            // A new class takes the next number: with two classes registered, a third gets view
            // type 3.
            viewType = viewTypes.size + 1
            viewTypes[clz] = viewType
        }
        // Registering a class again keeps its view type and, since SparseArray.append falls back
        // to put for an existing key, replaces its delegate.
        delegates.append(viewType, delegate)
        MethodRecorder.o(2415)
    }

    abstract fun setItems(items: List<Any>)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(2411)
        super.onAttachedToRecyclerView(recyclerView)
        MethodRecorder.o(2411)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(2412)
        super.onDetachedFromRecyclerView(recyclerView)
        MethodRecorder.o(2412)
    }
}
