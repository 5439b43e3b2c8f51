/*
 * Holds a nested list of setting toggles from the best-match search results and reacts when one is
 * clicked. onToggleClick looks up the toggle's ToggleController in the ToggleStateManager shared
 * through the results, and then changes or confirms the toggle's state. Depending on the result,
 * it refreshes only the clicked row, requests the Bluetooth connect permission, or opens this
 * app's settings page. getViewType reports how many rows the nested list holds.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.ActionTask
import globalsearch.bestmatch.ToggleSearchResults
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import app.dependency.TaskRunnable2
import app.permission2.PermissionHost
import app.toggle.ToggleAdapter
import app.toggle.ToggleItem
import app.tethering.ErrorResult
import app.tethering.ToggleController
import app.tethering.ToggleDenied
import app.tethering.ToggleSuccess
import app.bridge.CommonUtils

/**
 * 设置item viewHolder
 */
class ToggleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTypeProvider {

    /**
     * Pixel sizes read once from the dp8 and dp16 dimension resources when the holder is created.
     */
    private val spacingSmall = itemView.context.resources.getDimensionPixelSize(R.dimen.dp8)
    private val spacingLarge = itemView.context.resources.getDimensionPixelSize(R.dimen.dp16)


    private val spacingSmallEnd = itemView.context.resources.getDimensionPixelSize(R.dimen.dp8)
    private val spacingLargeEnd = itemView.context.resources.getDimensionPixelSize(R.dimen.dp16)

    private val backgroundLayout =
        itemView.findViewById<ConstraintLayout>(R.id.cl_bg)
    private val titleView =
        itemView.findViewById<TextView>(R.id.tv_title)

    private val branchSearchList =
        itemView.findViewById<RecyclerView>(R.id.branch_search_rv)

    /**
     * The nested list starts with no adapter, so getViewType returns 0 until an adapter is
     * attached elsewhere.
     */
    init {
        branchSearchList.isNestedScrollingEnabled = false
        branchSearchList.adapter = null

    }

    /**
     * results.toggleSource is created on first use and then shared by later clicks on the same
     * results.
     */
    fun onToggleClick(
        context: Context,
        results: ToggleSearchResults,
        item: ToggleItem,
    ) {
        // ======= 处理 Toggle 状态切换 =======

        // 1. 获取状态管理器
        if (results.toggleSource == null) {
            results.toggleSource = ToggleStateManager.getInstance(context)
        }

        val toggleType = item.toggleType
        // 2. 使用 type 获取开关并切换状态
        val updateResult = if (toggleType == ToggleType.BLUETOOTH) {
            val stateManager = results.toggleSource
            val targetState = item.isEnabled
            // The controller is looked up by toggleType in the manager's toggleStates map; a type
            // with no controller yields ErrorResult, and nothing further happens.
            val controller = (stateManager.toggleStates as Map<*, *>)[toggleType] as ToggleController?
            if (controller == null) {
                ErrorResult("不支持的设置类型")
            } else if (controller.getCurrentState() == targetState) {
                // 状态已达成，直接返回成功
                ToggleSuccess(targetState)
            } else {
                // This line runs only when the current state differs from item.isEnabled. setState
                // receives the negation of item.isEnabled, and its result is handled below; when
                // the states already match, success is returned without calling setState.
                controller.setState(!targetState)
            }
        } else {
            val controller = (results.toggleSource.toggleStates as Map<*, *>)[toggleType] as ToggleController?
            if (controller == null) {
                ErrorResult("不支持的设置类型")
            } else {
                // For every type other than Bluetooth, setState is given the controller's current
                // state, and its result is handled the same way.
                controller.setState(controller.getCurrentState())
            }
        }

        // 3. 根据结果更新 UI 或处理权限
        when (updateResult) {
            is ToggleSuccess -> {
                // A successful Wi-Fi change leaves the list as it is here.
                if (toggleType != ToggleType.WIFI) {
                    if (results.toggleSource == null) {
                        results.toggleSource = ToggleStateManager.getInstance(context)
                    }
                    // The item returned by updateToggleItem for the new state replaces only the
                    // clicked row, with no full refresh. A position below 0 means the item is not
                    // in the adapter, and nothing is redrawn.
                    val toggleItem = results.toggleSource
                        .updateToggleItem(item, updateResult.state)
                    // 仅更新当前 item
                    val rv = branchSearchList
                    // Only a ToggleAdapter can be updated in place; any other adapter, or none,
                    // leaves the list unchanged.
                    if (rv.adapter is ToggleAdapter) {
                        val adapter = rv.adapter as ToggleAdapter
                        // 1. 找到 item 的位置
                        val pos = adapter.findPosition(item)
                        if (pos >= 0) {
                            // 2. 刷新这个位置的 Item
                            adapter.updateItem(pos, toggleItem)
                        }
                    }
                }
            }

            is ToggleDenied -> {
                // A denial is handled only for Bluetooth. With a PermissionHost whose checker
                // exists, the rationale check chooses between requesting BLUETOOTH_CONNECT and
                // opening settings; without a PermissionHost the settings page opens directly. A
                // host with a null checker, and every other toggle type, get no response.
                if (context is PermissionHost) {
                    val checker = context.checker
                    if (checker != null) {
                        when (toggleType) {
                            ToggleType.BLUETOOTH -> {
                                if (checker.shouldShowRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                                    // The TaskRunnable2 carries this holder, the context, the
                                    // results and the clicked item into the permission request.
                                    CommonUtils.requestPermissions(
                                        context,
                                        checker,
                                        TaskRunnable2(
                                            this@ToggleViewHolder,
                                            context,
                                            results,
                                            item,
                                            8
                                        ),
                                        ActionTask(10),
                                        true,
                                        Manifest.permission.BLUETOOTH_CONNECT,
                                    )

                                } else {

                                    // 直接打开应用详情设置界面
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // The package URI built from this app's package name makes the
                                    // settings screen open on this app's detail page.
                                    intent.data = Uri.fromParts("package", context.packageName, null)
                                    context.startActivity(intent)
                                }
                            }

                            else -> {
                            }
                        }
                    }
                } else if (toggleType == ToggleType.BLUETOOTH) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(intent)
                }
            }

            is ErrorResult -> {
                // 不支持的设置类型，不做处理
            }
        }
    }

    /**
     * @return 分支列表中的 item 数量
     */
    override fun getViewType(): Int {
        // Returns the adapter's item count, or 0 while no adapter is attached.
        val adapter = branchSearchList?.adapter
        return if (adapter != null) {
            adapter.itemCount
        } else {
            0 // 如果adapter为null，返回一个默认值
        }
    }

    companion object {
        const val NONE: Int = 0
    }
}
