package app.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.maml.widget.edit.MamlWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import app.evrovan.DispatchTask;
import app.util4.TaskExecutor;
import app.wrapper.ObjectHolder;
import cache.GlobalSearchService;

/**
 * The global search's widget details: the one instance ClassInstanceCache holds under
 * GlobalSearchService's name. The widget search reads a widget's detail through it, and
 * DispatchTask kind 9 stores the details under "app_detail_data_for_global_search". A widget
 * without a detail gets it from the picker's detail request when it is preloaded.
 */
public final class PickerWidgetRepository implements GlobalSearchService {
    // Details by widget id (implUniqueCode).
    public final ConcurrentHashMap<String, PickerDetailResponse> detailCache = new ConcurrentHashMap<>();

    private volatile boolean initialized;

    public volatile boolean personalizedEnabled = true;

    // Loads the stored details once; later calls do nothing.
    public void ensureInit() {
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            String json = com.bumptech.glide.PrefHelpers.getString("app_detail_data_for_global_search");
            if (!TextUtils.isEmpty(json)) {
                for (PickerDetailResponse response : GsonUtil.jsonToList(PickerDetailResponse.class, json)) {
                    if (response != null && response.getImplUniqueCode() != null) {
                        detailCache.put(response.getImplUniqueCode(), response);
                    }
                }
            }
            initialized = true;
        }
    }

    public PickerDetailResponse getDetailResponse(String widgetId) {
        return widgetId == null ? null : detailCache.get(widgetId);
    }

    /**
     * Starts the MaMl download of the widget's detail, without a tip. A widget with no detail yet
     * has it requested first; ObjectHolder hands the loaded details to keepDetails (MultiTaskRunnable
     * kind 22).
     */
    public void preloadWidget(final String widgetId) {
        PickerDetailResponse response = getDetailResponse(widgetId);
        if (response != null) {
            PickerDetailDownloadManager.startMaMlDownload(response, false);
            return;
        }
        PickerDataManager.getInstance().requestSingleAppWidget(Collections.singletonList(widgetId), true,
                new ObjectHolder(this));
    }

    /** Keeps the loaded details, stores them (DispatchTask kind 9) and starts their MaMl downloads. */
    public void keepDetails(ArrayList<?> data) {
        for (Object item : data) {
            PickerDetailResponse loaded = (PickerDetailResponse) item;
            if (loaded != null && loaded.getImplUniqueCode() != null) {
                detailCache.put(loaded.getImplUniqueCode(), loaded);
                PickerDetailDownloadManager.startMaMlDownload(loaded, false);
            }
        }
        TaskExecutor.postToWorker(new DispatchTask(this, 9));
    }

    public void setPersonalizedEnabled(boolean enabled) {
        personalizedEnabled = enabled;
    }

    /**
     * Finds the local MaMl resource of the response's product in its size, as the picker's detail
     * does, and writes its path into the response's mamlImplInfo. Null when none is stored.
     */
    public static MamlWidget createMamlWidget(PickerDetailResponse response) {
        PickerDetailResponseMaml maml = response.getMamlImplInfo();
        if (maml == null) {
            return null;
        }
        SparseArray<MamlWidget> bySize = PickerDetailUtil.collectMaMlSize(
                PickerDetailUtil.queryLocalMaMlFile(maml.getProductId(), maml.getMamlVersion()));
        MamlWidget widget = bySize.get(response.getStyle());
        PickerDetailUtil.resetLocalMamlResToResponsMaml(maml, widget);
        return widget;
    }
}
