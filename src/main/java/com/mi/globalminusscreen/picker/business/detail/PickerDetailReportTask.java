/*
 * Carries eight values for one of two deferred calls and replays them when run. The constructor
 * used fixes kind and decides what each field holds. Kind 0 passes its values to
 * PickerDetailRepository.runPickerDataTask. Kind 1 builds a Bundle and passes its values to
 * TrackReporter.trackWidgetClickDetail.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import com.mi.globalminusscreen.utils.DebugLog;

public  final class PickerDetailReportTask implements Runnable {

    /**
     * The same fields hold different values per kind. For example, fifth is the package name for
     * kind 0 but the version for kind 1, and sixth is the install status or the lang list.
     */
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final int kind;

    public PickerDetailReportTask(String first, String second, String third, String fourth, Integer installStatus,
             String packageName, DetailParamCallback callback, PickerDetailRepository pickerDetailRepository) {
        kind = 0;
        this.first = first;
        this.second=second;
        this.third=third;
        this.fourth=fourth;
        this.sixth=installStatus;
        this.fifth=packageName;
        this.seventh=callback;
        this.eighth=pickerDetailRepository;
     }

    public PickerDetailReportTask(String device, String adid, String region, List lang,String imei ,String version, String oaid,String miuVersion) {
        // Kind 1 sends run to its tracking branch, which casts sixth to a List and seventh and
        // eighth to String, matching what this constructor stores.
        kind = 1;
         this.first = device;
        this.second=adid;
        this.third=region;
        this.fourth=imei;
        this.sixth=lang;
        this.fifth=version;
        this.seventh=oaid;
        this.eighth=miuVersion;
    }

    @Override
    public final void run() {
        switch(kind) {
            // Any kind other than 1 lands here, so these casts assume the first constructor's
            // types.
            default:
                DetailParamCallback seventh = (DetailParamCallback)this.seventh;
                PickerDetailRepository eight = (PickerDetailRepository)this.eighth;
                // sixth (the install status) is passed before fifth (the package name), restoring
                // the constructor's argument order.
                PickerDetailRepository.runPickerDataTask( first, second, third, fourth, (Integer)sixth, fifth, seventh, eight);
                return;
            case 1:
                // The same number goes to newBundle here and to MethodRecorder.o after the
                // tracking call. The o call is reached only if tracking returns normally.
                Bundle bundle = DebugLog.newBundle(13195);
                String device = first;
                String adid = second;
                String region = third;
                List lang = (List)sixth;
                String imei = fourth;
                String version = fifth;
                String oaid = (String)this.seventh;
                String miuVersion = (String)eighth;
                String contentType = "content";
                // The order differs from the constructor: imei and version come before oaid, and
                // lang is last.
                TrackReporter.trackWidgetClickDetail(bundle, device, adid, region, imei, version, oaid, contentType, miuVersion, lang);
                MethodRecorder.o(13195);
        }
    }

}
