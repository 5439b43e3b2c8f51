/*
 * Handles the network reply for a widget detail request, choosing between the cached JSON body and
 * the fresh server body by comparing data versions, and storing a fresh body along with its
 * version. It then walks the returned app infos, collecting the items whose codes were requested,
 * and hands the sorted result to the listener. Every path that ends without items, including a
 * network failure, goes through onFailure, which logs the error and calls listener.onFail.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.database.dao.DaoUtils;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppWidgetDetailCallback implements Callback {
    public final PickerDataManager dataManager;
    public final List requestedCodes;
    public final PickerDataManager.OnPickerDetailLoadListener listener;
    public final String localVersion;
    // When set, every widget and maml of a matched app is returned, not only the requested ones.
    public final boolean loadWholeApp;

    public AppWidgetDetailCallback(PickerDataManager pickerDataManager, String str, List list, boolean z, PickerDataManager.OnPickerDetailLoadListener pickerDataManager$OnPickerDetailLoadListener) {
        this.dataManager = pickerDataManager;
        this.localVersion = str;
        this.requestedCodes = list;
        this.loadWholeApp = z;
        this.listener = pickerDataManager$OnPickerDetailLoadListener;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        Logger2.error("Picker-DataManager", DaoUtils.newRecordedBuilder(8531, "requestSingleAppWidget onFailure....").append(t.getMessage()).toString());
        this.listener.onFail();
        MethodRecorder.o(8531);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AppWidgetsResponse appWidgetsResponse;
        Logger2.info("Picker-DataManager", DaoUtils.newRecordedBuilder(8530, "requestSingleAppWidget onResponse....").append(response.code()).toString());
        // The server's data version comes from the raw response headers, so it is available even
        // when the cached body is used instead of the parsed one.
        String dataVersion = com.bumptech.glide.AppExtensions.getDataVersionFromHeaders(response.raw().headers());
        String str = this.localVersion;
        boolean isEmpty = TextUtils.isEmpty(str);
        PickerDataManager.OnPickerDetailLoadListener pickerDataManager$OnPickerDetailLoadListener = this.listener;
        boolean z = this.loadWholeApp;
        List list = this.requestedCodes;
        PickerDataManager pickerDataManager = this.dataManager;
        // The cached body is used when the server reports the same data version as the local one.
        if (!isEmpty && TextUtils.equals(str, dataVersion)) {
            String mamlResponseBody = PickerDataManager.getMamlResponseBody("infos");
            // A stored body that is empty or just "{}" counts as missing, so a matching version
            // with nothing cached fails here instead of parsing nothing.
            if (TextUtils.isEmpty(mamlResponseBody) || TextUtils.equals("{}", mamlResponseBody)) {
                onFailure(call, new RuntimeException("Empty data on local items"));
                MethodRecorder.o(8530);
                return;
            } else {
                AppWidgetsResponse appWidgetsResponse3 = (AppWidgetsResponse) PickerDataManager.fromJson2(mamlResponseBody, new PickerDataManager$5$1().getType());
                appWidgetsResponse = appWidgetsResponse3;
            }
        } else {
            // The new version is saved along with the body, and a null body is stored as an empty
            // string, which the check above treats as missing on a later matching-version call.
            PickerDataManager.saveMamlDataVersion(dataVersion, "infos");
            AppWidgetsResponse appWidgetsResponse2 = (AppWidgetsResponse) response.body();
            String json = appWidgetsResponse2 != null ? GsonUtil.toJson(appWidgetsResponse2) : "";
            PickerDataManager.saveMamlResponseBody(json, "infos");
            appWidgetsResponse = appWidgetsResponse2;
        }
        // Both branches join here, so a cached body whose infos list is empty fails the same way
        // as an empty server reply.
        if (appWidgetsResponse == null || !PickerDataManager.isNonEmpty(appWidgetsResponse.infos)) {
            onFailure(call, new RuntimeException("Empty data on local items"));
            MethodRecorder.o(8530);
            return;
        }
        // The full info list is handed to updateInfo before any filtering, so codes that were not
        // requested are recorded too.
        pickerDataManager.updateInfo(appWidgetsResponse.infos);
        ArrayList arrayList = new ArrayList();
        // This copy holds the codes not yet matched; matched keys are removed from it, so each
        // code is claimed by the first info that matches it.
        ArrayList arrayList2 = new ArrayList(list);
        for (PickerDataResponse.Info info2 : appWidgetsResponse.infos) {
            HashMap matchedItems = PickerDataManager.collectMatchedItems(pickerDataManager, arrayList2, info2);
            if (matchedItems.isEmpty()) {
                continue;
            }
            arrayList2.removeAll(matchedItems.keySet());
            arrayList.addAll(matchedItems.values());
            // Infos are merged under their package name, or under their id when the package is
            // empty.
            pickerDataManager.mergeInfo(!TextUtils.isEmpty(info2.appPackage) ? info2.appPackage : info2.id, info2);
            // Without the whole-app mode, the loop stops once the result count reaches the
            // requested count: for example, with three codes requested, infos yielding two items
            // and then one item give a size of three, and the loop breaks.
            if (!z) {
                if (arrayList.size() != list.size()) {
                    continue;
                }
            } else {
                // In whole-app mode, the matched app's other widgets and mamls are appended, but
                // only those with impl info and not in the original request, so requested ones are
                // not added twice.
                if (PickerDataManager.isNonEmpty(info2.widgets)) {
                    for (PickerDataResponse.Widget widget : info2.widgets) {
                        if (widget != null && widget.widgetImplInfo != null && !list.contains(widget.implUniqueCode)) {
                            arrayList.add(PickerDataManager.createWidgetItem(widget.implUniqueCode, info2, widget));
                        }
                    }
                }
                if (PickerDataManager.isNonEmpty(info2.mamls)) {
                    for (PickerDataResponse.Maml maml : info2.mamls) {
                        if (maml != null && maml.mamlImplInfo != null && !list.contains(maml.implUniqueCode)) {
                            arrayList.add(PickerDataManager.createMamlItem(maml.implUniqueCode, info2, maml));
                        }
                    }
                }
                // In whole-app mode the loop goes on until no requested code is left unmatched.
                if (!arrayList2.isEmpty()) {
                    continue;
                }
            }
            break;
        }
        if (!arrayList.isEmpty()) {
            // Results are ordered ascending by the integer key that SortKeyExtractor produces.
            arrayList.sort(Comparator.comparingInt(new SortKeyExtractor(0)));
        }
        if (arrayList.isEmpty()) {
            onFailure(call, new RuntimeException("Empty data on local items"));
        } else {
            pickerDataManager$OnPickerDetailLoadListener.onLoaded(arrayList);
        }
        MethodRecorder.o(8530);
    }
}
