/*
 * Provides the shared base for search result cards that hold a nested list of branch items, with
 * either a collapse/expand arrow or a separate view-more button. bind stores the data, the
 * listener and the hideBranches flag, resets the card background, collapses the card through
 * setExpanded, and then picks which control to show through updateViewMoreVisibility. isCardType
 * decides between the arrow path and the view-more path in both of those methods. Both controls
 * get an ExpandClickListener that wraps this holder, and subclasses fill the inner list by
 * implementing updateItems.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import app.compat.MultiListenerAdapter
import finder.config.SearchConfig
import androidx.core.content.ContextCompat

abstract class BaseExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ViewTypeProvider {

    /**
     * Last data passed to bind; it is typed Any so each subclass casts it to its own model.
     */
    @JvmField
    var data: Any? = null
    /**
     * Current expansion state, set by setExpanded and read by SearchItemAccessibilityDelegate to
     * choose the show-less or show-more prompt.
     */
    @JvmField
    var expanded: Boolean = false

    var viewMoreListener: IViewMoreListener? = null
    /**
     * Copy of bind's hideBranches flag; when true, the title is hidden and visibleItemCount takes
     * the gap branch.
     */
    var isSetGap: Boolean = false
    var groupTitle: String? = null
    val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cl_bg)
    val branchRecycler: RecyclerView = itemView.findViewById(R.id.branch_extend_rv)
    /**
     * Nullable lookup; bind only changes its visibility when the layout contains it.
     */
    val titleLayout: LinearLayout? = itemView.findViewById(R.id.ll_title)

    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.tv_title)

    val sourceIcon: ImageView? = itemView.findViewById(R.id.iv_source_icon)

    @JvmField
    val expandArrow: ImageView = itemView.findViewById(R.id.iv_more_arrow)
    val viewMoreButton: ImageView = itemView.findViewById(R.id.viewMoreBtn)

    init {
        // Every card starts with the source icon hidden; nothing in this class shows it again.
        sourceIcon?.visibility = View.GONE
        // Both controls use one listener class; the second argument tells the arrow (0) from the
        // view-more button (1).
        expandArrow.setOnClickListener(ExpandClickListener(this, 0))
        viewMoreButton.setOnClickListener(ExpandClickListener(this, 1))
        expandArrow.contentDescription =
            itemView.context.getString(R.string.talkback_icon_show_more)
    }

    /**
     * Reports the inner adapter's item count instead of a fixed type, so it is 0 until a subclass
     * attaches an adapter to branchRecycler.
     */
    final override fun getViewType(): Int {
        val adapter: RecyclerView.Adapter<*>? = branchRecycler.getAdapter()
        return adapter?.getItemCount() ?: 0
    }

    /**
     * Number of inner items to show while collapsed. A card-type holder with isSetGap uses the
     * configured target limit. Any other isSetGap holder, or any holder whose viewType2 is not 7,
     * gets 3. Only a non-gap holder with viewType2 == 7 gets 8, so with the default viewType2 of
     * -1 the result is 3.
     */
    open val visibleItemCount: Int
        get() {
            if (isSetGap) {
                val prefs: MultiListenerAdapter = SearchConfig.prefs
                if (this.isCardType) {
                    return SearchConfig.getTargetSearchResultLimit()
                }
            }
            return if (isSetGap || viewType2 != 7) {
                3
            } else 8
        }

    open fun onRecycled(position: Int) {}

    /**
     * The default -1 never equals 7, so a subclass must override this to reach the 8-item limit.
     */
    open val viewType2: Int
        get() = -1

    /**
     * True only for OnlineRecAppsViewholder instances unless a subclass overrides it.
     */
    open val isCardType: Boolean
        get() {
            if (this is OnlineRecAppsViewholder) {
                return true
            } else {
                return false
            }
        }

    /**
     * Called with the new state so the subclass can swap between its collapsed list and its full
     * list.
     */
    abstract fun updateItems(expanded: Boolean)

    /**
     * Card-type holders leave the arrow untouched. Other holders flip the arrow 180 degrees on the
     * X axis when expanded and install a fresh accessibility delegate so the spoken prompt
     * matches.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        val prefs: MultiListenerAdapter = SearchConfig.prefs
        if (!this.isCardType) {
            if (this.expanded) {
                expandArrow.setRotationX(180f)
            } else {
                expandArrow.setRotationX(0f)
            }
            expandArrow.setAccessibilityDelegate(SearchItemAccessibilityDelegate(this, 0))
        }
    }

    /**
     * Hides both controls first, so that at most the one chosen for this holder type ends up
     * visible.
     */
    fun updateViewMoreVisibility(showViewMore: Boolean) {
        viewMoreButton.visibility = View.GONE
        expandArrow.visibility = View.GONE
        val prefs: MultiListenerAdapter = SearchConfig.prefs
        if (this.isCardType) {
            var visibility: Int = View.GONE
            if (showViewMore) {
                val viewMoreDrawable: Drawable?
                if (androidx.camera.core.impl.utils.executor.isRtlLayout()) {
                    viewMoreDrawable =
                        itemView.getContext().getResources()
                            .getDrawable(R.drawable.selletec_ui_view_more_right_arrow16x, null)
                    viewMoreButton.setImageDrawable(viewMoreDrawable)
                } else {
                    itemView.getContext().getResources()
                        .getDrawable(R.drawable.selletec_ui_view_more_right_arrow16x, null)
                }
                visibility = View.VISIBLE
            }
            viewMoreButton.visibility = visibility
        } else {
            expandArrow.visibility = if (showViewMore) View.VISIBLE else View.GONE
        }
    }

    /**
     * Subclasses call this before filling branchRecycler; dataSize is not read here. With
     * hideBranches true, the title is hidden and no expand control is shown.
     */
    open fun bind(context: Context, data: Any?, clickListener: IViewMoreListener, dataSize: Int, hideBranches: Boolean) {
        this.data = data
        this.viewMoreListener = clickListener
        this.isSetGap = hideBranches

        val background: Drawable? = ContextCompat.getDrawable(
            context,
            R.drawable.selletec_ui_search_item_card_bg
        )
        cardLayout.setBackground(background)
        // Every bind starts collapsed, so a recycled holder never keeps the previous item's
        // expanded arrow.
        setExpanded(false)
        if (this.titleLayout != null) {
            this.titleLayout.setVisibility(if (hideBranches) View.GONE else View.VISIBLE)
        }
        titleView.setVisibility(if (hideBranches) View.GONE else View.VISIBLE)
        updateViewMoreVisibility(!hideBranches)
    }

}
