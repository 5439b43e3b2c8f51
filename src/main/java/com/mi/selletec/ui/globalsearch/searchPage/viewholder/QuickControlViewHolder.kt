/*
 * Shows the quick-control toggle card in search results and keeps each toggle's displayed state in
 * line with the device. bind copies the FinderList items into allItems, replaces titles that match
 * with highlighted copies, cuts a three-item visibleItems list when there are more, syncs states
 * through ToggleStateManager, and then creates or refreshes the ToggleAdapter. updateItems later
 * swaps between the two lists on expand and collapse. onToggleClick runs the toggle's controller,
 * patches the changed row in the adapter, and schedules refreshToggle calls that re-read the real
 * state after a delay. allItems and visibleItems are lateinit, so bind must run before updateItems
 * or either sync method.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.bridge.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import app.tethering.ToggleController
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import app.tethering.ErrorResult
import app.tethering.ToggleDenied
import app.tethering.ToggleSuccess
import app.dialog.UiController
import app.search3.FinderList
import app.permission2.PermissionHost
import app.dispatch2.ActionTask
import app.toggle.ToggleAdapter
import app.toggle.ToggleItem

/**
 * 快捷控制 ViewHolder（ExpandableViewHolder）
 * 用于显示快捷控制列表，支持展开/收起
 */
class QuickControlViewHolder(view: View) : BaseExpandableViewHolder(view) {

    /**
     * Created on the first bind and reused afterward; later binds only submit new lists to it.
     */
    var adapter: ToggleAdapter? = null
    /**
     * Full toggle list for the expanded card; it is the same instance as visibleItems when there
     * are three or fewer entries.
     */
    lateinit var allItems: ArrayList<ToggleItem>
    lateinit var visibleItems: ArrayList<ToggleItem>
    /**
     * Request code used when Bluetooth permission is requested directly through UiController; it
     * stays 0 unless set from outside.
     */
    var permissionRequestCode: Int = 0

    // 该视图不支持此取值
    override val visibleItemCount: Int
        get() = throw NullPointerException()

    /**
     * Re-reads device state before each submit, so switching between the lists never shows stale
     * switches.
     */
    override fun updateItems(expanded: Boolean) {
        if (expanded) {
            syncAllItemStates()
            adapter?.submitSettings(allItems)
        } else {
            syncVisibleItemStates()
            adapter?.submitSettings(visibleItems)
        }
    }

    override fun bind(
        context: Context,
        data: Any?,
        listener: IViewMoreListener,
        position: Int,
        isNoBranch: Boolean
    ) {
        // data must be a FinderList; any other type throws ClassCastException.
        val branchData = data as FinderList
        super.bind(context, branchData, listener, position, isNoBranch)
        // 设置标题翻译
        val appContext = context
        // The card title always comes from the string resource; FinderList.title is used only as
        // the highlight query below.
        val translatedTitle = appContext.getString(R.string.search_result_quick_control)
        titleView.text = translatedTitle


        // 复制原始数据
        val originalItems = ArrayList(branchData.items as List<ToggleItem>)

        // 如果有搜索查询，对原始数据中的 title 进行处理（匹配关键字变色）
        val highlightQuery = branchData.title
        // Example: with a query of "wi", an item titled "Wi-Fi" matches ignoring case and is
        // replaced by a new ToggleItem that keeps the plain title and also carries the highlighted
        // text. An item titled "Bluetooth" is kept as it is.
        allItems = if (!highlightQuery.isNullOrEmpty()) {
            // 遍历原始数据，对匹配的 item 的 title 进行关键字变色
            val processedItems = ArrayList<ToggleItem>()
            for (item in originalItems) {
                // 检查 title 是否包含搜索关键字（忽略大小写）
                if (item.title.contains(highlightQuery, ignoreCase = true)) {
                    // 匹配，对 title 进行关键字变色
                    val originalTitle = item.title
                    val highlightedTitle = SearchUtils.highlightMatch(originalTitle, highlightQuery)
                    // 创建新的 ToggleItem 对象，使用处理后的 title
                    val newItem = ToggleItem(
                        item.iconResId,
                        originalTitle, // 原始文本
                        item.description,
                        item.isEnabled,
                        item.toggleType,
                        highlightedTitle // 处理后的 Spannable
                    )
                    processedItems.add(newItem)
                } else {
                    // 不匹配，使用原始 item
                    processedItems.add(item)
                }
            }
            processedItems
        } else {
            // 无查询关键字，使用原始数据
            originalItems
        }

        // With 5 items, the card shows the first 3 and offers the expand control unless isNoBranch
        // is set. With 3 or fewer items, visibleItems is allItems itself and no expand control is
        // shown.
        visibleItems = if (allItems.size > 3) {
            updateViewMoreVisibility(!isNoBranch)
            ArrayList(allItems.take(3))
        } else {
            updateViewMoreVisibility(false)
            allItems
        }

        // 先同步 allItems 的状态
        syncAllItemStates()

        // 如果 allItems.size > 3，说明 visibleItems 是独立副本，同步 visibleItems 的状态
        if (allItems.size > 3) {
            // Needed because syncAllItemStates replaces entries of allItems with new objects,
            // while the separate visibleItems copy still holds the old ones.
            syncVisibleItemStates()
        }

        // The adapter gets its own copy of visibleItems plus two SettingItemClickHandler
        // instances, told apart by 0 and 1, which receive this holder, the context and the list.
        if (adapter == null) {
            adapter = ToggleAdapter(
                context,
                ArrayList(visibleItems),
                SettingItemClickHandler(this, context, branchData, 0),
                SettingItemClickHandler(this, context, branchData, 1)
            )
            branchRecycler.adapter = adapter
        } else {
            // 如果 adapter 已存在，更新数据
            adapter?.submitSettings(visibleItems)
        }
    }

    /**
     * 统一处理所有类型的 Toggle 点击事件（包括蓝牙）
     */
    fun onToggleClick(context: Context, item: ToggleItem) {
        val updatedPairedList = emptyList<ToggleItem>()
        val updatedUnpairedList = ArrayList<ToggleItem>()

        val toggleStateManager = ToggleStateManager.getInstance(context)

        // 使用各种 Toggle 控制器处理 Toggle 点击
        val result = when (val type = item.toggleType) {
            ToggleType.BLUETOOTH -> {
                val bluetoothEnabled = item.isEnabled
                val controller = (toggleStateManager.toggleStates as Map<*, *>)[type] as ToggleController?
                if (controller == null) {
                    ErrorResult("不支持的设置类型")
                } else if (controller.getCurrentState() == bluetoothEnabled) {
                    ToggleSuccess(bluetoothEnabled) // 状态已经是目标状态，直接返回成功
                } else {
                    controller.setState(!bluetoothEnabled)
                }
            }

            else -> {
                // 包括 Wi-Fi 和其他 Toggle 类型
                val controller = (toggleStateManager.toggleStates as Map<*, *>)[type] as ToggleController?
                if (controller == null) {
                    ErrorResult("不支持的设置类型")
                } else {
                    controller.setState(controller.getCurrentState())
                }
            }
        }

        // 检查返回值类型
        var itemIndex: Int
        // On ToggleSuccess, non-Wi-Fi rows are replaced at once using the state the controller
        // returned, and every type gets a refresh 3 s later that re-reads the system state.
        if (result is ToggleSuccess) {
            // 成功：WIFI 以外的类型根据实际开关状态更新UI，3秒后再刷新
            if (item.toggleType != ToggleType.WIFI) {
                val updatedItem = (toggleStateManager
                    ?: ToggleStateManager.getInstance(context))
                    .updateToggleItem(item, result.state)

                // A null adapter gives -1, and only a non-negative index is updated, so a row no
                // longer in the list is left alone.
                itemIndex = adapter?.findPosition(item) ?: -1
                if (itemIndex >= 0) {
                    adapter?.updateItem(itemIndex, updatedItem)
                }
            }
            itemView.postDelayed({ refreshToggle(item) }, 3000)
        } else if (result is ToggleDenied) {
            // 被拒绝：按 toggle 类型处理后，根据当前状态更新UI，3秒后再刷新
            when (item.toggleType) {
                ToggleType.BLUETOOTH -> {
                    // On a Bluetooth denial with a PermissionHost that has a checker: if a
                    // rationale should be shown, the permission is requested again through
                    // CommonUtils with a runnable that repeats this click; otherwise the app's
                    // details page opens in system settings. Without a checker, BLUETOOTH_CONNECT
                    // is requested through UiController, and a context that is not a
                    // PermissionHost goes straight to the settings page.
                    if (context is PermissionHost) {
                        val requester = context.getChecker()
                        if (requester != null) {
                            if (requester.shouldShowRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                                CommonUtils.requestPermissions(
                                    context,
                                    requester,
                                    Runnable { onToggleClick(context, item) },
                                    ActionTask(11),
                                    true,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                )
                            } else {
                                // 需要跳转到 App Settings 授予权限
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null))
                                context.startActivity(intent)
                            }
                        } else {
                            val controller = UiController.getController(context)!!
                            controller.requestPermissions(
                                arrayOf<String?>(Manifest.permission.BLUETOOTH_CONNECT),
                                this.permissionRequestCode,
                                BluetoothPermissionCallback(context, this, item)
                            )
                        }
                    } else {
                        // 需要跳转到 App Settings 授予权限
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null))
                        context.startActivity(intent)
                    }
                }
                // A do-not-disturb denial opens the notification policy access screen in a new
                // task and checks the state again after 1 s.
                ToggleType.DO_NOT_DISTURB -> {
                    val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                    itemView.postDelayed({ refreshToggle(item) }, 1000)
                }
                else -> {}
            }
            // After any denial, the row is rebuilt from its unchanged isEnabled value and checked
            // again after 3 s.
            val updatedItem = (toggleStateManager
                ?: ToggleStateManager.getInstance(context))
                .updateToggleItem(item, item.isEnabled)

            itemIndex = adapter?.findPosition(item) ?: -1

            // 如果找到了项，更新适配器
            if (itemIndex >= 0) {
                adapter?.updateItem(itemIndex, updatedItem)
            }

            itemView.postDelayed({ refreshToggle(item) }, 3000)
        } else if (result is ErrorResult) {
            // 其他错误：稍后刷新UI
            itemView.postDelayed({ refreshToggle(item) }, 500)

            itemView.postDelayed({ refreshToggle(item) }, 3000)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * 刷新指定的 ToggleItem
     * 从系统服务重新获取状态，有变化时更新 UI
     */
    fun refreshToggle(item: ToggleItem) {
        // Runs from delayed callbacks: it re-reads state by toggle type and finds the row through
        // the original item, so the adapter is touched only when the state differs and the row is
        // still present.
        val context = itemView.context ?: return

        val toggleStateManager = ToggleStateManager.getInstance(context)
        val actualState = toggleStateManager.isToggleOn(item.toggleType)

        // 比较新旧状态，如果有变化才更新
        if (item.isEnabled != actualState) {
            // 更新 ToggleItem 的状态
            val updatedItem = toggleStateManager.updateToggleItem(item, actualState)

            // 找到该项在列表中的位置并更新
            val itemIndex = adapter?.findPosition(item) ?: -1
            if (itemIndex >= 0) {
                adapter?.updateItem(itemIndex, updatedItem)
            }
        }
    }

    /**
     * 同步 allItems 的 Toggle 状态，使其与系统服务一致
     */
    fun syncAllItemStates() {
        // Replaces changed entries in place with copies from updateToggleItem; any other list that
        // holds the old objects is not updated by this pass.
        val context = itemView.context ?: return
        val toggleStateManager = ToggleStateManager.getInstance(context)

        // 遍历 Toggle，检查状态并更新
        for (i in allItems.indices) {
            val item = allItems[i]

            // 从系统服务获取实际状态
            val toggleOn = toggleStateManager.isToggleOn(item.toggleType)

            // 比较状态，如果有变化则更新
            if (item.isEnabled != toggleOn) {
                val updatedItem = toggleStateManager.updateToggleItem(item, toggleOn)
                allItems[i] = updatedItem
            }
        }
    }

    /**
     * 同步 visibleItems 的 Toggle 状态，使其与系统服务一致
     */
    fun syncVisibleItemStates() {
        // Same pass as syncAllItemStates, applied to visibleItems.
        val context = itemView.context ?: return
        val toggleStateManager = ToggleStateManager.getInstance(context)

        // 遍历 Toggle，检查状态并更新
        for (i in visibleItems.indices) {
            val item = visibleItems[i]

            // 从系统服务获取实际状态
            val toggleOn = toggleStateManager.isToggleOn(item.toggleType)

            // 比较状态，如果有变化则更新
            if (item.isEnabled != toggleOn) {
                val updatedItem = toggleStateManager.updateToggleItem(item, toggleOn)
                visibleItems[i] = updatedItem
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
