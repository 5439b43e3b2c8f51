/*
 * Supplies DiffUtil with item identity, content equality and change payloads for several zero-page
 * lists. The kind value picks how elements are cast and compared. DiffUtil first asks for both
 * sizes and then calls areItemsTheSame for candidate pairs. It calls areContentsTheSame only for
 * pairs that match, and getChangePayload only for matched pairs whose contents differ. Kind 0
 * reads BranchMaskListItem entries and tolerates null lists, kind 1 reads FootballDataProvider,
 * kinds 2 and 3 read AppEntity, and any other kind reads FinderEntity. Every kind except 0 throws
 * when a list it reads is null.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.recyclerview.widget.DiffUtil
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.widget.adapter.entity.PayLoads
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.miui.ixnefen.block.core.MethodRecorder
import football.data.FootballDataProvider

// kind 决定比对方式；kind 为 0 时 newList 存放旧数据，oldList 存放新数据
class ZeroPageDiffCallback(val kind: Int, val oldList: List<*>?, val newList: List<*>?) :
    DiffUtil.Callback() {
    /**
     * Kind 0 reports newList's size as the old size because that kind stores its old data in
     * newList, and a null list counts as 0. Other kinds throw on a null oldList.
     */
    override fun getOldListSize(): Int {
        // 旧列表的大小
        var result: Int
        when (this.kind) {
            0 -> {
                result = 0
                val list = this.newList
                if (list != null) {
                    result = list.size
                }
            }

            1 -> {
                MethodRecorder.i(2439)
                // 计算旧列表的大小
                result = this.oldList!!.size
                MethodRecorder.o(2439)
            }

            2 -> {
                result = this.oldList!!.size
            }

            3 -> {
                result = this.oldList!!.size
            }

            else -> {
                result = this.oldList!!.size
            }
        }

        return result
    }

    /**
     * Mirrors getOldListSize: kind 0 reads oldList, which holds its new data.
     */
    override fun getNewListSize(): Int {
        // 新列表的大小
        var result: Int
        when (this.kind) {
            0 -> {
                result = 0
                val list = this.oldList
                if (list != null) {
                    result = list.size
                }
            }

            1 -> {
                MethodRecorder.i(2440)
                // 获取新列表大小
                result = this.newList!!.size
                MethodRecorder.o(2440)
            }

            2 -> {
                result = this.newList!!.size
            }

            3 -> {
                result = this.newList!!.size
            }

            else -> {
                result = this.newList!!.size
            }
        }

        return result
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 比对两个item是不是同一个item
        val result: Boolean
        when (this.kind) {
            0 -> {
                var newType: Int? = null
                val list = this.newList
                // Kind 0 matches items by itemType alone, so any two entries of the same type
                // count as the same item. Two null entries or null types also match.
                val oldType: Int? = (list?.get(oldItemPosition) as BranchMaskListItem<*>?)?.itemType
                val list1 = this.oldList
                if (list1 != null) {
                    val item = list1[newItemPosition] as BranchMaskListItem<*>?
                    if (item != null) {
                        newType = item.itemType
                    }
                }

                result = oldType == newType
            }

            1 -> {
                MethodRecorder.i(2441)
                val oldItem = this.oldList!![oldItemPosition] as FootballDataProvider
                val newItem = this.newList!![newItemPosition] as FootballDataProvider?
                MethodRecorder.i(2997)
                MethodRecorder.i(2344)
                // Kind 1 matches on runtime class only, so any two providers of the same class are
                // the same item. A null new item never matches.
                result = oldItem.javaClass == newItem?.javaClass
                MethodRecorder.o(2344)
                MethodRecorder.o(2997)
                MethodRecorder.o(2441)
            }

            2 -> {
                // Kinds 2 and 3 identify an app by packageName. For example, two entries with the
                // same package but different titles are the same item, so DiffUtil goes on to
                // compare their contents.
                result = (oldList!![oldItemPosition] as AppEntity).packageName ==
                    (newList!![newItemPosition] as AppEntity).packageName
            }

            3 -> {
                result = (oldList!![oldItemPosition] as AppEntity).packageName ==
                    (newList!![newItemPosition] as AppEntity).packageName
            }

            else -> {
                // Any other kind casts both entries to FinderEntity and identifies them by
                // packageName.
                result = (oldList!![oldItemPosition] as FinderEntity).packageName ==
                    (newList!![newItemPosition] as FinderEntity).packageName
            }
        }

        return result
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 比对oldItem和newItem的具体内容是否相同，返回true不会调用getChangePayload，因此这里生效后getChangePayload方法是不生效的
        var result: Boolean
        when (this.kind) {
            0 -> {
                // The default is false, so kind 0 entries that match neither rule below are always
                // reported as changed.
                result = false
                val list1 = this.oldList
                val list = this.newList
                if (list != null) {
                    val item = list[oldItemPosition] as BranchMaskListItem<*>?
                    if (item != null && item.itemType == 7 && list1 != null) {
                        val item1 = list1[newItemPosition] as BranchMaskListItem<*>?
                        if (item1 != null && item1.itemType == 7) {
                            // When both items have itemType 7, they are compared by hashCode and
                            // the method returns at once, skipping the single-data rule.
                            return (list[oldItemPosition] as BranchMaskListItem<*>).hashCode() ==
                                (list1[newItemPosition] as BranchMaskListItem<*>).hashCode()
                        }
                    }
                }

                if (list != null) {
                    val item = list[oldItemPosition] as BranchMaskListItem<*>?
                    if (item != null) {
                        val data = item.data
                        // Otherwise, contents count as equal only when both items hold exactly one
                        // data entry and those data lists are equal. For example, two items that
                        // each have data of size 2 stay false even if their data is identical.
                        if (data != null && data.size == 1 && list1 != null) {
                            val item1 = list1[newItemPosition] as BranchMaskListItem<*>?
                            if (item1 != null) {
                                val data1 = item1.data
                                if (data1 != null && data1.size == 1) {
                                    result = (list[oldItemPosition] as BranchMaskListItem<*>).data ==
                                        (list1[newItemPosition] as BranchMaskListItem<*>).data
                                }
                            }
                        }
                    }
                }
            }

            1 -> {
                MethodRecorder.i(2442)
                val oldItem = oldList!![oldItemPosition] as FootballDataProvider
                val newItem = newList!![newItemPosition] as FootballDataProvider?
                MethodRecorder.i(2999)
                MethodRecorder.i(2346)
                // Kind 1 relies on FootballDataProvider's equals, and a null new item compares
                // unequal.
                result = oldItem == newItem
                MethodRecorder.o(2346)
                MethodRecorder.o(2999)
                MethodRecorder.o(2442)
            }

            2 -> {
                val oldItem = oldList!![oldItemPosition] as AppEntity
                val newItem = newList!![newItemPosition] as AppEntity
                // Kind 2 needs both title and spanTitle to be equal, which is the same test its
                // getChangePayload uses.
                result = oldItem.title == newItem.title && oldItem.spanTitle == newItem.spanTitle
            }

            3 -> {
                // Kind 3 compares only the title, so a change in spanTitle alone is not reported
                // as a content change.
                result = (oldList!![oldItemPosition] as AppEntity).title ==
                    (newList!![newItemPosition] as AppEntity).title
            }

            else -> {
                val oldItem = oldList!![oldItemPosition] as FinderEntity
                val newItem = newList!![newItemPosition] as FinderEntity
                // Other kinds compare FinderEntity title and spanTitle the same way kind 2
                // compares AppEntity.
                result = oldItem.title == newItem.title && oldItem.spanTitle == newItem.spanTitle
            }
        }

        return result
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // 重写这个方法，返回具体的payloads（负载包），也就是一些局部刷新的参数，比对oldItem和newItem的部分内容是为了部分刷新真正的变化
        val result: Any?
        when (this.kind) {
            1 -> {
                MethodRecorder.i(2443)
                val oldItem = oldList!![oldItemPosition] as FootballDataProvider
                val newItem = newList!![newItemPosition] as FootballDataProvider?
                MethodRecorder.i(2998)
                MethodRecorder.i(2345)
                MethodRecorder.o(2345)
                MethodRecorder.o(2998)
                MethodRecorder.o(2443)
                // Kind 1 reads both items but always returns null, so the adapter receives no
                // payload for kind 1 changes.
                result = null
            }

            2 -> {
                val oldItem = oldList!![oldItemPosition] as AppEntity
                val newItem = newList!![newItemPosition] as AppEntity
                // This is the same test areContentsTheSame applies for kind 2, so when DiffUtil
                // calls this after a mismatch, the result is TITLE.
                if (oldItem.title == newItem.title && oldItem.spanTitle == newItem.spanTitle) {
                    result = null
                } else {
                    result = PayLoads.TITLE
                }
            }

            3 -> {
                val oldItem = oldList!![oldItemPosition] as AppEntity
                val newItem = newList!![newItemPosition] as AppEntity
                // Kind 3 sends TITLE only when the title differs. For example, an old title "Maps"
                // and a new title "Map" yield TITLE.
                if (oldItem.title != newItem.title) {
                    result = PayLoads.TITLE
                } else {
                    result = null
                }
            }

            4 -> {
                // Kind 4 is the only FinderEntity kind that returns a payload, while higher kinds
                // reach the default branch.
                val oldItem = oldList!![oldItemPosition] as FinderEntity
                val newItem = newList!![newItemPosition] as FinderEntity
                if (oldItem.title == newItem.title && oldItem.spanTitle == newItem.spanTitle) {
                    result = null
                } else {
                    result = PayLoads.TITLE
                }
            }

            else -> {
                // Kind 0 and any kind above 4 use DiffUtil's default implementation, which returns
                // null.
                result = super.getChangePayload(oldItemPosition, newItemPosition)
            }
        }

        return result
    }
}
