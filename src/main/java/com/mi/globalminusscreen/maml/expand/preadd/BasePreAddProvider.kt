/*
 * Runs the steps shared by the pre-add providers on each query: find the widget entity behind the
 * query Uri, find the pre-add item info for its product, then fill that item info in for the given
 * local id. getEntityFromUri gives null when resolveLocalPair finds no pair or no entity, and
 * subclasses then return a fail cursor. The item info comes from an in-memory map keyed by product
 * id, with the local cache as a fallback. prepareItemInfo either fills in the item info it is
 * given or builds a new one from the entity.
 */
package com.mi.globalminusscreen.maml.expand.preadd

import android.net.Uri
import logging.WidgetLog
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.createLink

private const val TAG_BASE_PRE_ADD = "PreAdd-Base"

open class BasePreAddProvider : BaseMaMlProvider() {
    companion object {
        @JvmStatic
        fun getPreAddItemInfo(entity: WidgetInfoEntity): MaMlItemInfo? {
            val productId = entity.productId
            // In-memory pre-add data first, then the locally stored data
            val dataBean = PickerPreAddUtils.preAddDataMap[productId!!]
                ?: PickerPreAddUtils.readFromLocalCache()[productId]
            val itemInfo = dataBean?.itemInfo
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_BASE_PRE_ADD, "productId: $productId, itemInfo : $itemInfo")
            }
            return itemInfo
        }
    }

    fun getEntityFromUri(uri: Uri): WidgetInfoEntity? {
        val pair = resolveLocalPair(uri)
        if (pair == null) {
            WidgetLog.debug(TAG_BASE_PRE_ADD, "not found maml info: $uri")
            return null
        }
        if (pair.first == null) {
            WidgetLog.debug(TAG_BASE_PRE_ADD, "2 not found maml info:$uri")
            return null
        }
        return pair.first
    }

    /**
     * Returns the item info it was given, changed in place, or else a new one built from the
     * entity; gadgetId must parse as an Int ("12" becomes 12), or toInt throws
     * NumberFormatException.
     */
    fun prepareItemInfo(itemInfo: MaMlItemInfo?, entity: WidgetInfoEntity, gadgetId: String, isNeedReqState: Boolean): MaMlItemInfo {
        var mutableItemInfo: MaMlItemInfo? = itemInfo
        var returnItemInfo: MaMlItemInfo? = null
        if (mutableItemInfo == null) {
            // also stores the same new object in returnItemInfo, so the !! on return cannot fail.
            mutableItemInfo = MaMlItemInfo(PAApplication.instance, entity).also {
                returnItemInfo = it
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_BASE_PRE_ADD, "itemInfo = null, from entity : $mutableItemInfo")
            }
            // A versionCode of -1 is set to 0; any other value is kept.
            if (mutableItemInfo.versionCode == -1) {
                mutableItemInfo.versionCode = 0
            }
            mutableItemInfo.gadgetId = gadgetId.toInt()
            if (mutableItemInfo.isEditable) {
                // The config path is set first because createLink takes it as an argument; items
                // that are not editable get neither a config path nor an edit link.
                mutableItemInfo.configPath = MamlWidgetCompat.getConfigPath(mutableItemInfo.gadgetId, context)
                mutableItemInfo.editUri = createLink(mutableItemInfo.productId, mutableItemInfo.type, mutableItemInfo.resPath, mutableItemInfo.configPath, true)
            }
            // Only item info built here from the entity can be cached; a passed-in item info is
            // never saved, whatever the flag.
            if (isNeedReqState) {
                PickerPreAddUtils.saveToLocalCache(mutableItemInfo)
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_BASE_PRE_ADD, "returnItemInfo: $returnItemInfo")
            }
            return returnItemInfo!!
        } else {
            if (mutableItemInfo.versionCode == -1) {
                mutableItemInfo.versionCode = 0
            }
            mutableItemInfo.gadgetId = gadgetId.toInt()
            if (mutableItemInfo.isEditable) {
                mutableItemInfo.configPath = MamlWidgetCompat.getConfigPath(mutableItemInfo.gadgetId, context)
                mutableItemInfo.editUri = createLink(mutableItemInfo.productId, mutableItemInfo.type, mutableItemInfo.resPath, mutableItemInfo.configPath, true)
            }
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_BASE_PRE_ADD, "itemInfo: $mutableItemInfo")
            }
            return mutableItemInfo
        }
    }
}
