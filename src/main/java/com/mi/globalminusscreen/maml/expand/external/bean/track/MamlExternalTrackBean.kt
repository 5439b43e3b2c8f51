/*
 * Holds ten nullable lists of track detail beans, one per picker or widget-center event kind, and
 * implements the base bean's validity check. isValid walks the lists in declaration order and
 * returns true at the first list that is non-null, non-empty and whose items all report valid;
 * lists after that one are not examined. Every exit is bracketed by MethodRecorder.i and
 * MethodRecorder.o calls with the same id.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track

import com.mi.globalminusscreen.maml.expand.external.bean.track.base.ExternalTrackBaseBean
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackEnterWidgetCenter
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailAdd
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerDetailSlide
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerItemClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerSearchClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerSearchShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerShow
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerWidgetClick
import com.mi.globalminusscreen.maml.expand.external.bean.track.detail.MamlExternalTrackPickerWidgetShow
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

/**
 * Lists of external MaML track events.
 */
data class MamlExternalTrackBean(
    val enterWidgetCenter: List<MamlExternalTrackEnterWidgetCenter>?,
    val pickerShow: List<MamlExternalTrackPickerShow>?,
    val pickerWidgetShow: List<MamlExternalTrackPickerWidgetShow>?,
    val pickerWidgetClick: List<MamlExternalTrackPickerWidgetClick>?,
    val pickerSearchShow: List<MamlExternalTrackPickerSearchShow>?,
    val pickerSearchClick: List<MamlExternalTrackPickerSearchClick>?,
    val pickerDetailShow: List<MamlExternalTrackPickerDetailShow>?,
    val pickerDetailAdd: List<MamlExternalTrackPickerDetailAdd>?,
    val pickerDetailSlide: List<MamlExternalTrackPickerDetailSlide>?,
    val pickerItemClick: List<MamlExternalTrackPickerItemClick>?,
) : ExternalTrackBaseBean(), Serializable {
    // Valid as soon as one non-empty list holds only valid items.
    override fun isValid(): Boolean {
        // Every return below calls MethodRecorder.o with this same id first, so any added return
        // path must do the same to keep the pair balanced.
        MethodRecorder.i(6173)
        // The emptiness check matters because all() returns true on an empty list, so without it
        // an empty list would make the bean valid. For example, with enterWidgetCenter null and
        // pickerShow holding one invalid item, both branches fail; a pickerWidgetShow with one
        // valid item then returns true, despite the invalid item in pickerShow.
        if (!enterWidgetCenter.isNullOrEmpty() && enterWidgetCenter.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerShow.isNullOrEmpty() && pickerShow.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerWidgetShow.isNullOrEmpty() && pickerWidgetShow.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerWidgetClick.isNullOrEmpty() && pickerWidgetClick.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerSearchShow.isNullOrEmpty() && pickerSearchShow.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerSearchClick.isNullOrEmpty() && pickerSearchClick.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerDetailShow.isNullOrEmpty() && pickerDetailShow.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerDetailAdd.isNullOrEmpty() && pickerDetailAdd.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerDetailSlide.isNullOrEmpty() && pickerDetailSlide.all { it.isValid() }) {
            MethodRecorder.o(6173)
            return true
        } else if (!pickerItemClick.isNullOrEmpty() && pickerItemClick.all { it.isValid() }) {
            // This is the last list checked, so the false path below is the only one left if it
            // fails.
            MethodRecorder.o(6173)
            return true
        }
        // Reached when every list is null, empty or holds at least one invalid item, so a bean
        // with all ten lists null is invalid.
        MethodRecorder.o(6173)
        return false
    }
}
