/*
 * Loads the detail data for one picker gadget screen. getPickerDetailList reads the gadget type
 * and category from the launching Intent, and for types 53 and 52 it starts getGadgetListData.
 * That method fetches templates from GadgetDataManager on viewModelScope, stores the matching one
 * in currentTemplate, tags its items with the source channel, appends them to mDataList and moves
 * _dataLoading to failed or idle. pagetTitle and categoryDesc derive their text from this shared
 * state, so they reflect a load only after it has run.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.core.content.ContextCompat
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.viewmodel.PAViewModelLifecycleBase
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.picker.business.gadget.GadgetDataManager
import com.mi.globalminusscreen.picker.business.gadget.LauncherDeviceConfig
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.widget.entity.GadgetInfo
import com.mi.globalminusscreen.widget.entity.GadgetItem
import com.mi.globalminusscreen.widget.entity.ShortcutPlaceholderProviderInfo
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch

class PickerGadgetDetailViewModel(application: Application) :
    PAViewModelLifecycleBase(application) {

    private val TAG = "PickerGadgetDetailViewModel"
    /**
     * Filled only in getGadgetListData; getMDataList hands out this same instance, not a copy.
     */
    private val mDataList: ArrayList<GadgetItem> = ArrayList()

    private var mLimitCountCondition = CountDownLatch(1)

    /**
     * Both stay -1 until getPickerDetailList runs, and categpryId is read from the Intent only
     * when gatgetType is 53 or 52.
     */
    private var gatgetType: Int = -1
    private var categpryId: Int = -1

    /**
     * Null before a load and after a load where no template matches.
     */
    var currentTemplate: PickerStreamTemplate? = null
        get() {
            MethodRecorder.i(7431)
            return field.also {
                MethodRecorder.o(7431)
            }
        }
        set(value) {
            MethodRecorder.i(7432)
            field = value
            MethodRecorder.o(7432)
        }


    init {
        LauncherDeviceConfig.checkIsTetheringSupported()
    }

    private fun getGadgetListData(gadgetType: Int, categoryId: Int, sourceChannel: String?) {
        MethodRecorder.i(7434)

        // The method can return before this block finishes, so currentTemplate, mDataList and
        // _dataLoading may change after the call.
        viewModelScope.launch {

            val tempData = GadgetDataManager.loadGadget()


            // For type 53 the first template of that type wins. For any other type, the template's
            // first item must also carry the requested category: type 52 with categoryId 4 skips a
            // type 52 template whose first item has category 2.
            currentTemplate = if (gadgetType == 53) {
                tempData.firstOrNull {
                    it.templateType == gadgetType
                }
            } else {
                tempData.firstOrNull {
                    it.templateType == gadgetType && it.gadgetItems.getOrNull(0)?.categoryId == categoryId
                }
            }

            currentTemplate?.gadgetItems?.let { items ->
                for (item in items) {
                    if (item.itemInfo is GadgetInfo) {
                        (item.itemInfo as GadgetInfo).setTrackAddSource(sourceChannel)
                    }
                    if (item.itemInfo is ShortcutPlaceholderProviderInfo) {
                        (item.itemInfo as ShortcutPlaceholderProviderInfo).setTrackAddSource(
                            sourceChannel
                        )
                    }
                }

                mDataList.addAll(items)
            }

            // Failed covers both a missing template and a null or empty item list.
            if (currentTemplate?.gadgetItems.isNullOrEmpty()) {
                _dataLoading.value = ViewModelSignal.failed
            } else {
                _dataLoading.value = ViewModelSignal.idle
            }

        }
        MethodRecorder.o(7434)
    }


    /**
     * Each call swaps in a fresh latch of count 1 and returns it, so holders of the previous latch
     * do not share the new one.
     */
    fun createLimitCountDown(): CountDownLatch {
        MethodRecorder.i(7436)
        mLimitCountCondition = CountDownLatch(1)
        MethodRecorder.o(7436)
        return mLimitCountCondition
    }


    /**
     * Type 53 always gets the generic text. Otherwise categpryId 2, 4, 10, 7 or 8 picks a category
     * string, and any other value, including the initial -1, falls back to the generic one.
     */
    val categoryDesc: String
        get() {


            MethodRecorder.i(7437)
            return if (gatgetType == 53) {
                ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc)
            } else {
                when (categpryId) {
                    2 -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc_clock)
                    }
                    4 -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc_weather)
                    }
                    10 -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc_search)
                    }
                    7 -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc_notes)
                    }
                    8 -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc_calculator)
                    }
                    else -> {
                        ContextCompat.getString(PAApplication.instance, R.string.picker_gadget_desc)
                    }
                }
            }.also {
                MethodRecorder.o(7437)
            }
        }

    /**
     * Empty when no template is loaded or its title is null.
     */
    val pagetTitle: String
        get() {
            MethodRecorder.i(7435)
            return (currentTemplate?.title ?: "").also {
                MethodRecorder.o(7435)
            }
        }

    internal fun getMDataList(): ArrayList<GadgetItem> {
        MethodRecorder.i(7430)
        return mDataList.also {
            MethodRecorder.o(7430)
        }
    }

    fun getPickerDetailList(intent: Intent, sourceChannel: String?) {
        MethodRecorder.i(7433)
        val type = intent.getIntExtra("type", -1)
        gatgetType = intent.getIntExtra("gadget_type", -1)
        // The signal is set to done before the type check, so types other than 53 and 52 stay at
        // done and start no load.
        _dataLoading.value = ViewModelSignal.done

        if (gatgetType == 53 || gatgetType == 52) {
            categpryId = intent.getIntExtra("gadget_category_id", -1)
            getGadgetListData(gatgetType, categpryId, sourceChannel)
        }
        MethodRecorder.o(7433)
    }
}
