/*
 * Shows a horizontally scrolling row of category tabs, one inflated item per CategoryItem, plus an
 * expand button that is handled by ClickDispatcher. setCategories rebuilds every tab, styles the
 * one whose id matches selectedCategory and shows the view only for a non-empty list.
 * applySelection restyles the existing tabs and scrolls the chosen one into view. It relies on the
 * tab at index i showing categories[i].
 */
package com.mi.selletec.ui.globalsearch.zeroPage.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.ClickDispatcher
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import miuix.bottomsheet.BottomSheetDialog

class SubChannelTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val categoriesContainer: LinearLayout

    val categoriesScrollView: StartAlignedHorizontalScrollView

    val expandButton: ImageView

    /**
     * Replaced only by setCategories, which keeps the tabs in categoriesContainer aligned with it
     * by index.
     */
    var categories: List<CategoryItem> = emptyList()
        private set
    /**
     * Matched by id, not by identity. setCategories does not clear it, so it survives a list
     * change.
     */
    var selectedCategory: CategoryItem? = null
    /**
     * Set through setOnCategorySelectedListener and called only when a tab is clicked, not by
     * applySelection or setCategories.
     */
    var onCategorySelectedListener: ((CategoryItem) -> Unit)? = null
        private set

    /**
     * One dialog is built per view; the expand button fills and shows it (ClickDispatcher kind 25).
     */
    val categoriesDialog = BottomSheetDialog(context, 0).apply { ensureContent() }

    init {
        LayoutInflater.from(context).inflate(R.layout.selletec_ui_game_categories_layout, this, true)
        categoriesContainer = findViewById(R.id.categoriesContainer);
        categoriesScrollView = findViewById(R.id.categoriesScrollView)
        categoriesScrollView.apply {
            isHorizontalFadingEdgeEnabled = true
            // Fades 100 px at each scrolled edge.
            setFadingEdgeLength(100)
        }
        expandButton = findViewById(R.id.expandButton)

        expandButton.setOnClickListener(ClickDispatcher(this, 25))

        // 横向滑动时不让父容器拦截触摸事件
        categoriesScrollView.setOnTouchListener { v, _ ->
            v.parent?.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch to the scroll view, while ancestors are told not to
            // intercept the gesture.
            false
        }

        // Stays hidden until setCategories receives a non-empty list.
        visibility = View.GONE
    }

    /**
     * Does not call the listener; it changes only the styles and the scroll position.
     */
    fun applySelection(category: CategoryItem, smoothScroll: Boolean = true) {
        selectedCategory = category
        // 更新所有分类项的状态
        for (i in 0 until categoriesContainer.childCount) {
            val itemView = categoriesContainer.getChildAt(i)
            val categoryName = itemView.findViewById<TextView>(R.id.categoryName);
            val categoryIcon = itemView.findViewById<ImageView>(R.id.categoryIcon)
            // getOrNull covers a container that holds more children than the list.
            val item = categories.getOrNull(i)
            val isSelected = item?.id == selectedCategory?.id

            // The tiktok_sports tab shows an image instead of its name; ?. skips this when the
            // item layout has no categoryIcon.
            if (item?.id == "tiktok_sports") {
                categoryName.visibility = View.GONE
                categoryIcon?.run {
                    visibility = View.VISIBLE
                    if (isSelected) {
                        setImageResource(R.drawable.selletec_ui_zerosearch_tiktok_wordcup_tab_selected)
                    } else {
                        setImageResource(R.drawable.selletec_ui_zerosearch_tiktok_wordcup_tab_unselected)
                    }
                }
            } else {

                categoryName.visibility = View.VISIBLE
                categoryIcon?.visibility = View.GONE

                if (isSelected) {
                    categoryName.setTextColor(
                        context.getColor(R.color.game_category_tab_item_selected_color)
                    )
                    categoryName.typeface =
                        resources.getFont(R.font.common_font_mi_sans_medium)
                } else {
                    categoryName.setTextColor(
                        context.getColor(R.color.game_category_tab_item_unselected_color)
                    )
                    categoryName.typeface =
                        resources.getFont(R.font.common_font_mi_sans_light)
                }
            }
        }
        // 找到选中分类的位置
        val targetIndex =
            categories.indexOfFirst { it.id == selectedCategory?.id }
        // No scroll happens when the id is not in categories (index -1) or the tab does not exist.
        if (targetIndex >= 0 && targetIndex < categoriesContainer.childCount) {
            // 使用布局监听器确保布局完成后再滚动到选中分类
            categoriesContainer.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so it runs once, at the next global
                        // layout pass, after the tabs have been restyled.
                        categoriesContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val targetView = categoriesContainer.getChildAt(targetIndex) ?: return
                        val visibleStart = categoriesScrollView.scrollX
                        val visibleEnd = visibleStart + categoriesScrollView.width
                        // Scrolls the least needed to reveal the tab. With scrollX 200 and width
                        // 400 the visible range is 200 to 600: a tab starting at 150 scrolls to
                        // 150, one ending at 680 scrolls to 280, and one fully inside causes no
                        // scroll.
                        val targetScroll = when {
                            targetView.left < visibleStart -> targetView.left
                            targetView.right > visibleEnd -> targetView.right - categoriesScrollView.width
                            else -> return
                        }
                        if (smoothScroll) {
                            categoriesScrollView.smoothScrollTo(targetScroll, 0)
                        } else {
                            categoriesScrollView.scrollTo(targetScroll, 0)
                        }
                    }
                }
            )
        }
    }

    /**
     * Rebuilds every tab from scratch, so styles, click handlers and hidden states come from this
     * list and the current selectedCategory.
     */
    fun setCategories(categories: List<CategoryItem>) {
        this.categories = categories
        if (categories.isEmpty()) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }
        // The expand button appears only with three or more categories.
        if (this.categories.size >= 3) {
            this.expandButton.visibility = View.VISIBLE
        } else {
            this.expandButton.visibility = View.GONE
        }
        
        // 如果已经有选中的分类，确保不会滚动改变选中位置
        if (selectedCategory != null) {
            // While a selection exists, the one-shot start scroll is switched off so the rebuilt
            // row does not jump to its start edge.
            categoriesScrollView.autoScrollToStartOnFirstLayout = false
        }
        
        categoriesContainer.removeAllViews()
        
        this.categories.forEach { category ->

            val itemView = LayoutInflater.from(this.context).inflate(
                R.layout.selletec_ui_game_category_tab_item, categoriesContainer, false
            )
            val categoryName = itemView.findViewById<TextView>(R.id.categoryName);
            val categoryIcon = itemView.findViewById<ImageView>(R.id.categoryIcon)

            categoryName.text = category.name
            // Compared by id, so a new CategoryItem with the old selection's id still shows as
            // selected.
            val isSelected = category.id == selectedCategory?.id

            if (category.id == "tiktok_sports") {
                // TikTok Sports 使用图片显示
                categoryName.visibility = View.GONE
                categoryIcon?.run {
                    visibility = View.VISIBLE
                    if (isSelected) {
                        setImageResource(R.drawable.selletec_ui_zerosearch_tiktok_wordcup_tab_selected)
                    } else {
                        setImageResource(R.drawable.selletec_ui_zerosearch_tiktok_wordcup_tab_unselected)
                    }
                }
            } else {

                if (isSelected) {
                    categoryName.setTextColor(context.getColor(R.color.game_category_tab_item_selected_color))
                    categoryName.typeface =
                        resources.getFont(R.font.common_font_mi_sans_medium)
                } else {
                    categoryName.setTextColor(context.getColor(R.color.game_category_tab_item_unselected_color))
                    categoryName.typeface =
                        resources.getFont(R.font.common_font_mi_sans_light)
                }
            }
            
            // 设置点击监听器
            itemView.setOnClickListener {
                // Stores the selection and notifies without restyling any tab; applySelection does
                // the restyling.
                selectedCategory = category
                onCategorySelectedListener?.invoke(category)
            }
            
            // 添加到容器
            val name = itemView.findViewById<TextView>(R.id.categoryName).text
            // A category whose name is null or empty gets a hidden tab, so tabs keep their positions in categories.
            if (name.isNullOrEmpty()) {
                itemView.visibility = View.GONE
            }
            categoriesContainer.addView(itemView)
        }
        
        // 没有选中项时，首次布局后自动滚动到 start 位置
        if (selectedCategory == null) {
            // Without a selection, the one-shot start scroll is armed again and a layout is
            // requested, so the new row scrolls to its start edge once it is laid out.
            categoriesScrollView.autoScrollToStartOnFirstLayout = true
            categoriesScrollView.hasScrolledToStart = false
            categoriesScrollView.requestLayout()
        }
    }

    /**
     * The only way to set the tab listener, since its property setter is private.
     */
    fun setOnCategorySelectedListener(listener: (CategoryItem) -> Unit) {
        onCategorySelectedListener = listener
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
