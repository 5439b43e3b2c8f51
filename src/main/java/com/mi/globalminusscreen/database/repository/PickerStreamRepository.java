/*
 * Caches one picker stream string through PickerStreamDao, which getDao takes from a PADatabase.
 * Both read and write check for a missing DAO first and log a warning instead of throwing.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao;
import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

public class PickerStreamRepository extends BaseRepository<PickerStreamDao> {
    private static final String TAG = "PickerStreamRepository";

    @Override
    public PickerStreamDao getDao(PADatabase database) {
        MethodRecorder.i(10231);
        PickerStreamDao pickerStreamDao = database.getPickerStreamDao();
        MethodRecorder.o(10231);
        return pickerStreamDao;
    }

    public PickerStreamRepository(Context context) {
        super(context);
    }

    /**
     * Returns the cached stream content, or an empty string when there is no DAO or no stored
     * entity. Callers therefore cannot tell "nothing cached" apart from "no database access" by
     * the value alone.
     */
    public String getPickerStreamFromCache() {
        MethodRecorder.i(10232);
        String str = "";
        if (this.mDao == null) {
            WidgetLog.warn(TAG, "getPickerStreamFromCache failed: mDao == null");
            MethodRecorder.o(10232);
            return str;
        }
        PickerStreamEntity pickerStreamEntity = this.mDao.getPickerStream();
        if (pickerStreamEntity == null) {
            WidgetLog.warn(TAG, "getPickerStreamFromCache failed: no cache found");
            MethodRecorder.o(10232);
            return str;
        }

        String string = pickerStreamEntity.streamContent;
        MethodRecorder.o(10232);
        return string;
    }

    /**
     * Wraps the string in a new PickerStreamEntity and hands it to updatePickerStream.
     */
    public boolean putPickerStreamToCache(@NonNull String stream) {
        MethodRecorder.i(10233);
        if (this.mDao == null) {
            WidgetLog.warn(TAG, "putPickerStreamToCache failed: dao == null");
        } else {
            this.mDao.updatePickerStream(new PickerStreamEntity(stream));
        }
        // true only means a DAO existed and the update call returned without throwing. It does not
        // report how many rows changed.
        boolean z = this.mDao != null;
        MethodRecorder.o(10233);
        return z;
    }
}
