/*
 * builds picker data requests and sends them through Retrofit. buildRequestBody puts together the
 * page, the filter ids, the reported package versions, the widget implementation codes and a
 * terminal type taken from the channel. It then turns that into JSON and AES-encrypts it with the
 * timestamp. buildCommonParams builds the query map and signs it with an MD5 over the sorted
 * entries. ActivityResultCallback passes one timestamp to both builders and then calls api.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.request.bean.PackageList;
import com.mi.globalminusscreen.picker.repository.request.bean.PageInfo;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerDataRequestBody;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerSearchRequestBody;
import com.mi.globalminusscreen.service.cricket.allscores.RetrofitBuilder;
import com.mi.globalminusscreen.utiltools.util.DeviceInfoUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.DeviceUtils2;
import app.util.ImageUtil;
import app.common2.LauncherFavoritesHelper;

import com.xiaomi.utils.MD5Util;

import widget.WidgetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import network.BaseApiClient;
import network.ResponseConverterFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import remote.PickerDataApi;

import app.widget4.MamlDatabaseHelper;
import app.utils.CommonUtils;

public final class PickerRequest extends BaseApiClient {

    public final PickerDataApi api;

    /**
     * the Retrofit instance uses BASE_URL and mOkHttpClient from BaseApiClient plus a converter
     * created under the "pickerData" name, and api is created once for each PickerRequest.
     */
    public PickerRequest() {
        RetrofitBuilder build = new RetrofitBuilder();
        build.baseUrl(BASE_URL);
        build.client(mOkHttpClient);
        ResponseConverterFactory converterFactory = ResponseConverterFactory.create("pickerData");
        ((ArrayList) build.converterFactories).add(converterFactory);
        api = (PickerDataApi) build.build().create(PickerDataApi.class);
    }

    public static HashMap buildCommonParams(Context context, String from, long timestamp) {
        MethodRecorder.i(14253);
        HashMap params = new HashMap();

        params.put("timestamp", String.valueOf(timestamp));
        params.put("version_code", String.valueOf(20251111));
        params.put("server_code", "100");
        params.put("pkg", context.getPackageName());
        // client_info is added only when PrivacyConsent.needsPrivacyFlow() is false, and its value
        // is derived from the timestamp string.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            NewsFlowUtils.getInstance(context);
            params.put("client_info", NewsFlowUtils.encryptClientInfo(String.valueOf(timestamp)));
        }
        params.put("r", DeviceUtils2.getRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("version_name", "13.60.2");
        params.put("t", DeviceInfoUtils.getTimeZone());
        params.put("n", CommonUtils.getNetworkType(context));
        params.put("d", Build.DEVICE);
        MethodRecorder.i(182);
        String miuiCode = ImageUtil.getSystemProperty("ro.miui.ui.version.code");
        // an empty property becomes "0", so miui_code and likewise hyper_code are always present
        // in the signed string.
        if (TextUtils.isEmpty(miuiCode)) {
            miuiCode = "0";
        }
        MethodRecorder.o(182);
        params.put("miui_code", miuiCode);
        MethodRecorder.i(183);
        String hyperCode = ImageUtil.getSystemProperty("ro.mi.os.version.code");
        if (TextUtils.isEmpty(hyperCode)) {
            hyperCode = "0";
        }
        MethodRecorder.o(183);
        params.put("hyper_code", hyperCode);
        // keyword is present only for a non-empty from.
        if (!TextUtils.isEmpty(from)) {
            params.put("keyword", from);
        }

        // Sign the parameters sorted by key
        Set<String> allKeys = new TreeSet(params.keySet());
        StringBuilder signBuilder = new StringBuilder();
        for (String key : allKeys) {
            signBuilder.append(key).append("=").append((String) params.get(key)).append("&");
        }
        signBuilder.append("key=YOUR_SIGN_KEY");

        String sign = MD5Util.md5(signBuilder.toString());
        // sign is added after hashing, so it is not part of its own input.
        params.put("sign", sign);
        MethodRecorder.o(14253);

        return params;
    }

    /**
     * gathers widget implementation codes into one set from the MAML database widgets and from the
     * launcher's widget and MAML upload infos, so a code found in several sources is sent once.
     * Any null source is skipped, and each source gets its own ImplCodeCollector with a distinct
     * integer, all writing into the same set.
     */
    public static HashSet collectImplCodes() {
        MethodRecorder.i(14258);
        HashSet codes = new HashSet();

        Iterable installedWidgets = MamlDatabaseHelper.getInstance(PAApplication.getInstance()).getAllWidgets();
        if (installedWidgets != null) {
            installedWidgets.forEach(new ImplCodeCollector(codes, 0));
        }

        ArrayList widgetUploadInfo = LauncherFavoritesHelper.getWidgetUploadInfos(PAApplication.getInstance());
        if (widgetUploadInfo != null) {
            widgetUploadInfo.forEach(new ImplCodeCollector(codes, 1));
        }

        ArrayList widgetUploadList = LauncherFavoritesHelper.getMamlUploadInfos(PAApplication.getInstance());
        if (widgetUploadList != null) {
            widgetUploadList.forEach(new ImplCodeCollector(codes, 2));
        }

        MethodRecorder.o(14258);

        return codes;
    }

    public static RequestBody buildRequestBody(String channel, ArrayList localSearch, int pageIndex, long timestamp, int size, int count, List extraList) {
        MethodRecorder.i(14255);
        AppLog.debug("PickerDataRequest",
            "getPickerRequestBody: Channel:" + channel + "; localSearch:" + (localSearch == null ? -1 : localSearch.size())
                + ", pageIndex:" + pageIndex);

        ArrayList useInfoList;
        // the first page sends no filter ids, and later pages send a copy of the ids
        // PickerDataManager holds for this channel, or an empty list if it has none.
        if (pageIndex == 1) {
            useInfoList = new ArrayList();
        } else {
            PickerDataManager pickerDataStore = PickerDataManager.getInstance();
            MethodRecorder.i(14178);
            Set useLinks = (Set) pickerDataStore.filterIds.get(channel);
            useInfoList = useLinks != null ? new ArrayList(useLinks) : new ArrayList();
            MethodRecorder.o(14178);
        }

        ArrayList usageStatsList = new ArrayList();
        List checkPackages = PackageListProvider.getInstance().getCheckPackages();
        if (checkPackages != null) {
            for (String pkg : (Iterable<String>)checkPackages) {
                AppInfo appInfo = WidgetHelper.getAppInfo(PAApplication.getInstance(), pkg);
                // a package is reported only if it resolves to an AppInfo with a version name or a
                // non-zero version code.
                if (appInfo != null && (appInfo.versionName != null || appInfo.versionCode != 0)) {
                    usageStatsList.add(new PackageList(pkg, appInfo.versionCode, appInfo.versionName));
                }
            }
        }

        PageInfo pageInfo = new PageInfo(pageIndex);

        MethodRecorder.i(14259);
        int terminalType;
        // turns the channel into a terminal type number, for example "desk" gives 4 and "ixbeno_s"
        // shares 1 with "ixbeno"; any other channel gives -1, and a null channel throws
        // NullPointerException at the switch.
        switch (channel) {
            case "ixbeno_s":
            case "ixbeno":
                terminalType = 1;
                break;
            case "desk":
                terminalType = 4;
                break;
            case "icon":
                terminalType = 3;
                break;
            case "push":
                terminalType = 6;
                break;
            case "theme":
                terminalType = 2;
                break;
            case "selletec":
                terminalType = 5;
                break;
            default:
                terminalType = -1;
                break;
        }

        MethodRecorder.o(14259);

        PickerDataRequestBody pickerDataRequestBody;
        // a null localSearch builds a data body with implementation codes, size, count and the
        // excluded widget ids, with null ids becoming an empty list. Otherwise a search body
        // carries localSearch with an empty code list and ignores size, count and extraList.
        if (localSearch == null) {
            List exWeidgetUids = extraList;
            if (exWeidgetUids == null) {
                exWeidgetUids = new ArrayList();
            }

            pickerDataRequestBody = new PickerDataRequestBody(usageStatsList, useInfoList, new ArrayList(collectImplCodes()), pageInfo, terminalType, size, count, exWeidgetUids);
        } else {
            pickerDataRequestBody = new PickerSearchRequestBody(usageStatsList, useInfoList, new ArrayList(), pageInfo, localSearch, terminalType);
        }

        // the timestamp string is the second encryption input, and ActivityResultCallback passes
        // the same value to buildCommonParams.
        String requestJson = ImageUtil.aesEncrypt(GsonUtil.toJson(pickerDataRequestBody),
                SECRET_DECRYPT_KEY, String.valueOf(timestamp));
        // when encryption yields null, the method returns null instead of a body.
        if (requestJson != null) {
            RequestBody requestBody = RequestBody.create(
                    MediaType.k("application/json"), requestJson);
            MethodRecorder.o(14255);
            return requestBody;
        }
        MethodRecorder.o(14255);
        return null;
    }
}
