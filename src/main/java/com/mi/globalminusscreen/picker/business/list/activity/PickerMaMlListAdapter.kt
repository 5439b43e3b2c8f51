/*
 * Binds rows of a MaML picker list, where each row wrapper holds a left item and sometimes a right
 * item, to one of three layouts chosen by view type. convert branches on the holder's view type to
 * fill titles, load light-or-dark previews with rounded corners, and send clicks and long clicks
 * to the owning activity. Before loading images, the pair and single branches call viewAddPadding
 * to size each slot from the item's style. setUpContentDescription reads the activity's
 * mOpenSource each time a row is bound to label the accessibility actions.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import app.util.ImageUtil
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlData
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlDataWrapper
import com.miui.ixnefen.block.core.MethodRecorder
import app.layout.ScreenDimens

class PickerMaMlListAdapter(
    private val activity: PickerMaMlListActivity,
) : PickerListAdapter<PickerListMaMlDataWrapper>() {

    /**
     * Maps view types to layouts: 1 uses the suit layout, 2 and 3 the square one, 4 and 5 the
     * rectangle one. convert branches on these same numbers, so a new type needs both a
     * registration here and a branch there.
     */
    init {
        addItemType(
            1,
            R.layout.picker_item_maml_square_suit
        )

        addItemType(
            2,
            R.layout.picker_item_maml_square
        )

        addItemType(
            3,
            R.layout.picker_item_maml_square
        )

        addItemType(
            5,
            R.layout.picker_item_maml_rectangle
        )

        addItemType(
            4,
            R.layout.picker_item_maml_rectangle
        )
    }

    var isSingleSuit: Boolean = false

    override fun convert(
        holder: PickerListAdapter.PickerListViewHolder,
        item: PickerListMaMlDataWrapper,
    ) {
        MethodRecorder.i(6799)
        when (holder.itemViewType) {
            1 -> {
                // This branch needs leftData; a null throws NullPointerException here. The title
                // joins the two names with a middle dot, so appName "A" and productName "B" give
                // "A·B", and a null appName prints as "null·B".
                val maMlData = item.leftData!!
                holder.setText(R.id.picker_item_suit_title, "${maMlData.appName}·${maMlData.productName}")
                val preview = holder.getView<ImageView>(R.id.picker_item_suit_image)
                // getPreviewUrl picks between the light and dark URLs, and the corner radius from
                // ScreenDimens is truncated to whole pixels by toInt.
                ImageUtil.loadWithRadius(
                    PickerDetailUtil.getPreviewUrl(
                        maMlData.lightPreviewUrl, maMlData.darkPreviewUrl
                    ),
                    preview,
                    ScreenDimens.getCornerRadiusValue().toInt(), 0, holder.getErrorHolderRes(2)
                )
                setUpContentDescription(preview, maMlData.appName, maMlData.productName)
                preview.setOnClickListener {
                    activity.onClickItem(maMlData)
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                preview.setOnLongClickListener { v ->
                    activity.onLongClickItem(maMlData, v)
                    true
                }
            }
            // two previews side by side
            2, 4 -> {
                // Pair rows need both items; a wrapper without rightData throws here.
                val leftData = item.leftData!!
                val rightData = item.rightData!!
                val iconLeft = holder.getView<ImageView>(R.id.picker_item_rectangle_image)
                val iconRight = holder.getView<ImageView>(R.id.picker_item_rectangle_right_image)
                val suitL = holder.getView<FrameLayout>(R.id.picker_item_rectangle)
                val suitR = holder.getView<FrameLayout>(R.id.picker_item_rectangle_right)
                // Each slot is sized from its own item's style. The right slot passes true so its
                // side margin goes on the end edge, not the start edge.
                viewAddPadding(suitL, iconLeft, leftData)
                viewAddPadding(suitR, iconRight, rightData, true)
                val previewUrl =
                    PickerDetailUtil.getPreviewUrl(leftData.lightPreviewUrl, leftData.darkPreviewUrl)
                val rightPreviewUrl = PickerDetailUtil.getPreviewUrl(rightData.lightPreviewUrl, rightData.darkPreviewUrl)
                ImageUtil.loadWithRadius(previewUrl, holder.getView<ImageView>(R.id.picker_item_rectangle_image), ScreenDimens.getCornerRadiusValue().toInt(), 0, holder.getErrorHolderRes(1))
                ImageUtil.loadWithRadius(rightPreviewUrl, holder.getView<ImageView>(R.id.picker_item_rectangle_right_image), ScreenDimens.getCornerRadiusValue().toInt(), 0, holder.getErrorHolderRes(1))
                // Holders are recycled, so listeners are set again on every bind; each call
                // replaces the listener left by the row the view showed before.
                holder.getView<ImageView>(R.id.picker_item_rectangle_image)
                        .setOnLongClickListener { v ->
                            activity.onLongClickItem(leftData, v)
                            true
                        }
                holder.getView<ImageView>(R.id.picker_item_rectangle_right_image)
                        .setOnLongClickListener { v ->
                            activity.onLongClickItem(rightData, v)
                            true
                        }
                holder.getView<View>(R.id.picker_item_rectangle_image).setOnClickListener {
                    activity.onClickItem(leftData)
                }
                holder.getView<View>(R.id.picker_item_rectangle_right_image).setOnClickListener {
                    activity.onClickItem(rightData)
                }
                holder.setText(R.id.picker_item_rectangle_title, "${leftData.appName}·${leftData.productName}")
                holder.setText(R.id.picker_item_rectangle_right_title, "${rightData.appName}·${rightData.productName}")
                val leftView = holder.getView<View>(R.id.picker_item_rectangle_image)
                val renderView = holder.getView<View>(R.id.picker_item_rectangle_right_image)
                setUpContentDescription(leftView, leftData.appName, leftData.productName)
                setUpContentDescription(renderView, rightData.appName, rightData.productName)
            }
            3, 5 -> {
                val leftData = item.leftData!!
                holder.setText(R.id.picker_item_rectangle_title, "${leftData.appName}·${leftData.productName}")
                // Single rows reuse the rectangle title view but hide its description view.
                holder.setVisible(R.id.picker_item_rectangle_desp, false)
                val preview = holder.getView<ImageView>(R.id.picker_item_rectangle_image)
                viewAddPadding(holder.getView(R.id.picker_item_rectangle), preview, leftData)
                ImageUtil.loadWithRadius(
                    PickerDetailUtil.getPreviewUrl(
                        leftData.lightPreviewUrl, leftData.darkPreviewUrl
                    ),
                    preview,
                    ScreenDimens.getCornerRadiusValue().toInt(), 0, holder.getErrorHolderRes(1)
                )
                setUpContentDescription(preview, leftData.appName, leftData.productName)
                preview.setOnClickListener {
                    activity.onClickItem(leftData)
                }
                preview.setOnLongClickListener { v ->
                    activity.onLongClickItem(leftData, v)
                    true
                }
            }
        }
        MethodRecorder.o(6799)
    }

    /**
     * Sets the spoken description and attaches a delegate that gives custom labels to the standard
     * click and long-click actions. mOpenSource 1 or 2 selects the click label, and any other
     * value leaves that label empty. The label is fixed when the row is bound, so a later change
     * to mOpenSource only takes effect after a rebind.
     */
    private fun setUpContentDescription(view: View, appName: String?, productName: String) {
        MethodRecorder.i(6798)
        val actionContent = when (activity.mOpenSource) {
            1 -> context.getString(R.string.picker_add_widget_with_config)
            2 -> context.getString(R.string.picker_detail_add_widget)
            else -> ""
        }
        // The resource template receives the same "app·product" text as the visible title.
        view.contentDescription = String.format(context.getString(R.string.picker_detail_preview_des), "$appName·$productName")
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
            ) {
                MethodRecorder.i(6854)
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adding an action with a standard id and a label keeps the default behaviour but
                // changes what accessibility services announce for it.
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, context.getString(R.string.picker_list_desp)))
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionContent))
                MethodRecorder.o(6854)
            }
        }
        MethodRecorder.o(6798)
    }

    /**
     * Sets the slot's margins and the image's size from the item's style. The slot must carry
     * LinearLayout.LayoutParams and the image FrameLayout.LayoutParams, or the casts throw
     * ClassCastException. Styles other than 1, 5 and 6 change nothing, so recycled views keep
     * whatever sizes and margins they had.
     */
    private fun viewAddPadding(
        parentView: FrameLayout,
        childView: ImageView,
        maMlData: PickerListMaMlData,
        isRightMargin: Boolean = false,
    ) {
        MethodRecorder.i(6800)
        // Dimensions come back as float pixels and are truncated to Int before any arithmetic.
        val margin = context.resources.getDimension(R.dimen.picker_list_menu_margin).toInt()
        val marginTop = context.resources.getDimension(R.dimen.picker_list_menu_margin_top).toInt()
        val maxWidth = context.resources.getDimension(R.dimen.picker_list_menu_width).toInt()

        val compatibilityLayoutHeight = context.resources.getDimension(R.dimen.picker_list_compatibility_height).toInt()
        val compatibilityLayoutWidth = context.resources.getDimension(R.dimen.picker_list_compatibility_width).toInt()

        val layoutParam = parentView.layoutParams as LinearLayout.LayoutParams
        val imageParam = childView.layoutParams as FrameLayout.LayoutParams

        when (maMlData.style) {
            // Style 1 fills a maxWidth-by-maxWidth square, with the margin only on the outer side
            // of the pair.
            1 -> {
                if (isRightMargin) {
                    layoutParam.marginStart = 0
                    layoutParam.marginEnd = margin
                } else {
                    layoutParam.marginStart = margin
                    layoutParam.marginEnd = 0
                }
                layoutParam.topMargin = marginTop
                layoutParam.bottomMargin = 0
                imageParam.width = maxWidth
                imageParam.height = maxWidth
                // The params are assigned back to the views because setLayoutParams requests a new
                // layout; editing the objects in place would not.
                parentView.layoutParams = layoutParam
                childView.layoutParams = imageParam
            }
            5 -> {
                if (isRightMargin) {
                    // Style 5 is narrower than the slot, so half the width difference is added to
                    // the side margin to centre it. For example, maxWidth 300, compatibility width
                    // 200 and margin 20 give (300-200)/2+20 = 70. Only that one side margin is set
                    // in this branch.
                    layoutParam.marginEnd = (maxWidth - compatibilityLayoutWidth) / 2 + margin
                } else {
                    layoutParam.marginStart = (maxWidth - compatibilityLayoutWidth) / 2 + margin
                }
                layoutParam.topMargin = marginTop
                layoutParam.bottomMargin = 0
                imageParam.width = compatibilityLayoutWidth
                imageParam.height = maxWidth

                parentView.layoutParams = layoutParam
                childView.layoutParams = imageParam
            }

            // Style 6 is full width but shorter than the square, with side margins set as in style
            // 1.
            6 -> {
                if (isRightMargin) {
                    layoutParam.marginStart = 0
                    layoutParam.marginEnd = margin
                } else {
                    layoutParam.marginStart = margin
                    layoutParam.marginEnd = 0
                }
                // center the shorter preview vertically within the square slot
                val extraSpace = (maxWidth - compatibilityLayoutHeight) / 2
                // For example, maxWidth 300, compatibility height 200 and marginTop 10 give
                // extraSpace 50, a top margin of 60 and a bottom margin of 50, so the row is as
                // tall as a style 1 square. Integer division drops an odd pixel: a difference of
                // 101 still yields 50.
                layoutParam.topMargin = marginTop + extraSpace
                layoutParam.bottomMargin = extraSpace
                imageParam.width = maxWidth
                imageParam.height = compatibilityLayoutHeight
                childView.layoutParams = imageParam
                parentView.layoutParams = layoutParam
            }

        }
        MethodRecorder.o(6800)
    }

}
