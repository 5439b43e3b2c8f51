/*
 * A repository variant for MaMl widget lists. It carries suit settings (icon, expansion type, tag,
 * group id and single-suit flag) for callers to set, while its data load yields no items.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import android.content.Context

import com.mi.globalminusscreen.picker.business.list.PickerListRepository
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlDataWrapper
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder

import java.util.HashMap

class PickerListMaMlRepository(applicationContext: Context) : PickerListRepository(applicationContext) {

    /**
     * Groups MamlWidget lists under string keys; it starts empty.
     */
    private val localMamlFileInfo: HashMap<String, MutableList<MamlWidget>> = hashMapOf()

    internal var suitIcon: String? = null
    internal var expansionType: Int = 0
    internal var tag: String? = null
    internal var groupId: Long? = null
    internal var isSingleSuit: Boolean = false

    /**
     * Always returns an empty list, never null, whatever isFromIxbeNo is.
     */
    override suspend fun loadDataFromPickerData(isFromIxbeNo: Boolean): List<PickerListMaMlDataWrapper>? {
        MethodRecorder.i(6834)
        MethodRecorder.o(6834)
        return emptyList()
    }
}
