/*
 * A Runnable that carries one of two jobs, picked by the constructor that built it. The first
 * constructor sets mode 0, and run passes the stored arguments to
 * PickerDetailRepository.loadDetail. The second sets mode 1, and run builds a Bundle and reports a
 * widget detail click through TrackReporter. Typed values are kept in shared Object slots and cast
 * back in run.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.os.Bundle;

import com.mi.globalminusscreen.database.dao.DaoUtils;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public final class PickerDetailSaveTask implements Runnable{
    public final int mode;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final String arg4;
    public final String arg6;
    /**
     * These fields are typed Object so each constructor can store different types in them; run
     * casts them according to mode.
     */
    public final Object arg5;
    public final Object arg7;
    public final Object arg8;

    public PickerDetailSaveTask(String arg1,  String arg2, String arg3, String arg4, Integer arg5, String arg6, DetailParamCallback arg7, PickerDetailRepository arg8){
        mode = 0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
    }

    public PickerDetailSaveTask(String arg1, String arg2, String arg3, List arg5, String arg4, String arg6, String arg7, String arg8){
        mode = 1;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg5 = arg5;
        this.arg4 = arg4;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
    }

    @Override
    public final void run(){
        // Only 0 and 1 are ever assigned, so default is the mode-1 tracking path.
        switch(mode) {
            case 0:
                PickerDetailRepository.loadDetail(arg1, arg2, arg3, arg4, (Integer) arg5, arg6, (DetailParamCallback) arg7, (PickerDetailRepository) arg8);
                return;
            default:
                Bundle bundle = DaoUtils.newTrackedBundle(10230);
                TrackReporter.trackWidgetClickDetail(bundle, arg1, arg2, arg3, arg4, arg6, (String) arg7, "content", (String) arg8, (List) arg5);
                // Takes the same number that was passed to newTrackedBundle above.
                MethodRecorder.o(10230);
                return;
        }
    }
}
