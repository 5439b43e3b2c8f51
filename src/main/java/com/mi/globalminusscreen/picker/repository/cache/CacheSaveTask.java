/*
 * Writes picker data out from a background task, choosing the job by mode. Mode 0 takes a
 * PickerDataResponse and requests a preview image download for every maml of every info. Any other
 * mode serializes a map of home track infos to JSON and stores it under home_track_infos, the key
 * CacheLoadTask reads back.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.preadd.PickerPreAddImgHelper;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.util4.DeviceUtils2;

public final class CacheSaveTask implements Runnable {
    public final Object data;
    public final int mode;

    public CacheSaveTask(Object object, int i) {
        this.mode = i;
        this.data = object;
    }

    @Override
    public final void run() {
        Object object = this.data;
        // The data object's type must match the mode: PickerDataResponse for 0, ConcurrentHashMap
        // otherwise, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                List<PickerDataResponse.Info> infos = ((PickerDataResponse) object).infos;
                if (infos == null || infos.isEmpty()) {
                    return;
                }
                for (PickerDataResponse.Info info : infos) {
                    List<PickerDataResponse.Maml> mamls = info.mamls;
                    if (mamls == null || mamls.isEmpty()) {
                        continue;
                    }
                    for (PickerDataResponse.Maml maml : mamls) {
                        PickerDataResponse.MamlImplInfo mamlImplInfo = maml.mamlImplInfo;
                        // Only the preview for the current theme is fetched, under
                        // productId_mamlSize; for example product p1 with size 2x2 gives p1_2x2,
                        // with the dark URL and true in dark mode.
                        if (DeviceUtils2.isDarkModeEnabled()) {
                            PickerPreAddImgHelper.downloadImg(mamlImplInfo.mamlVersion, mamlImplInfo.productId + "_" + mamlImplInfo.mamlSize, mamlImplInfo.darkPreviewUrl, true);
                        } else {
                            PickerPreAddImgHelper.downloadImg(mamlImplInfo.mamlVersion, mamlImplInfo.productId + "_" + mamlImplInfo.mamlSize, mamlImplInfo.lightPreviewUrl, false);
                        }

                    }
                }
                return;
            default:
                /*保存到 home_track_infos */
                String json = GsonUtil.toJson((ConcurrentHashMap) object);
                // An empty JSON result skips the write, so the previously stored value stays.
                if (!TextUtils.isEmpty(json)) {
                    com.bumptech.glide.PrefHelpers.putString("home_track_infos", json);
                    return;
                }
                return;
        }
    }
}
