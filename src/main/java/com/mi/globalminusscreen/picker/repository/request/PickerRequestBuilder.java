/*
 * Builds the pieces of picker requests: a map of common query parameters describing client, device
 * and locale, and a JSON body. The body combines the server-configured check packages with their
 * installed versions, paging state, a numeric channel code and, for non-search requests, the
 * implementation codes of widgets already present. Installed codes come from the local widget
 * repository and two launcher database readers, merged through WidgetImplCodeCollector into one
 * set. The body builder reads shared state from PickerDataManager and
 * PickerServerConfigDataManager, so its output depends on what those have loaded.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import widget.DbRepositoryProvider;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.request.bean.PackageList;
import com.mi.globalminusscreen.picker.repository.request.bean.PageInfo;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerDataRequestBody;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerSearchRequestBody;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.util4.LauncherDbReader;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.MiuiVersionInfo;
import app.picker4.WidgetUtils;

import app.utils.CommonUtils;

import network.BsrBaseRequest;

/**
 * 数据请求封装类
 */
public final class PickerRequestBuilder extends BsrBaseRequest {

    /**
     * Returns a new map on each call. curTime is sent as the timestamp and, when allowed,
     * encrypted into client_info; callers such as PickerMamlRequestTask pass the same value on to
     * postAsync.
     */
    public static HashMap buildCommonParams(Context context, String keyWord, long curTime) {
        MethodRecorder.i(16927);
        HashMap params = new HashMap();
        params.put("timestamp", String.valueOf(curTime));
        params.put("version_code", String.valueOf(20260722));
        params.put("server_code", "100");
        params.put("pkg", context.getPackageName());
        // client_info is included only when PrivacyConsent.needsPrivacyFlow() returns false;
        // otherwise the key is absent from the map.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            String encryptTime = EncryptUtils.getInstance(context).encryptWithUuid(String.valueOf(curTime));
            params.put("client_info", encryptTime);
        }
        params.put("r", DeviceUtils2.getCachedRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("version_name", "13.73.0");
        params.put("t", AppUtils.getDeviceType());
        params.put("n", CommonUtils.getNetworkType(context));
        params.put("d", android.os.Build.DEVICE);

        MethodRecorder.i(342);
        // A null or empty system property is sent as miui_code "0", so the value is never empty.
        String miuiVersionName = androidx.camera.core.impl.utils.CommonUtils.getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(miuiVersionName)) {
            miuiVersionName = "0";
        }
        MethodRecorder.o(342);
        params.put("miui_code", miuiVersionName);
        params.put("hyper_code", MiuiVersionInfo.getOsVersionCode());

        // keyword is added only for a non-empty search term; a null or empty keyWord leaves it
        // out.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }

        MethodRecorder.o(16927);

        return params;
    }

    /**
     * Gathers implementation codes from three sources, each passed to a collector with its own
     * source type. The HashSet merges codes that appear in more than one source, and a null source
     * is skipped.
     */
    public static HashSet getInstalledImplCodes() {
        MethodRecorder.i(16932);
        HashSet installedImplCodes = new HashSet();
        Iterable iterable = DbRepositoryProvider.getInstance(PAApplication.getInstance()).getAll();
        if (iterable != null) {
            iterable.forEach(new WidgetImplCodeCollector(installedImplCodes, 0));
        }
        List arrayList = LauncherDbReader.getWidgetInfos(PAApplication.getInstance());
        if (arrayList != null) {
            arrayList.forEach(new WidgetImplCodeCollector(installedImplCodes, 1));
        }
        List arrayList2 = LauncherDbReader.getMamlUploadInfos(PAApplication.getInstance());
        if (arrayList2 != null) {
            arrayList2.forEach(new WidgetImplCodeCollector(installedImplCodes, 2));
        }
        MethodRecorder.o(16932);
        return installedImplCodes;
    }

    /**
     * A non-null localSearch produces a search body, and null produces a paged data body. The
     * debug log shows the localSearch size as -1 when it is null.
     */
    public static String buildPickerRequestBody(String channel, ArrayList localSearch, int pageIndex, int sortType, int filterType, List packageNames, String clientTag, int pageCount, String sessionId) {
        MethodRecorder.i(16929);
        StringBuilder sb = new StringBuilder();
        sb.append("getPickerRequestBody: Channel:");
        sb.append(channel);
        sb.append("; localSearch:");
        sb.append(localSearch == null ? -1 : localSearch.size());
        sb.append(", pageIndex:");
        sb.append(pageIndex);
        Logger2.debug("PickerDataRequest", sb.toString());
        final ArrayList filterIds;
        // Page 1 starts with no filter ids. Later pages send a copy of the ids PickerDataManager
        // holds for this channel, or none if the channel has no entry.
        if (pageIndex == 1) {
            filterIds = new ArrayList();
        } else {
            PickerDataManager pickerDataManager = PickerDataManager.getInstance();
            MethodRecorder.i(17046);
            Set filterIdSet = (Set) pickerDataManager.filterIds.get(channel);
            if (filterIdSet != null) {
                filterIds = new ArrayList(filterIdSet);
            } else {
                filterIds = new ArrayList();
            }
            MethodRecorder.o(17046);
        }
        final ArrayList packages = new ArrayList();
        // A check package is sent only if it resolves to an AppInfo with a version name or a
        // non-zero version code; for example, a package with a null name and code 0 is dropped.
        List checkPackages = PickerServerConfigDataManager.getInstance().getCheckPackages();
        if (checkPackages != null) {
            Iterator iterator = checkPackages.iterator();
            while (iterator.hasNext()) {
                String checkPackage = (String) iterator.next();
                AppInfo appInfo = WidgetUtils.getAppInfo(PAApplication.getInstance(), checkPackage);
                if (appInfo != null) {
                    final String versionName = appInfo.versionName;
                    if (versionName != null || appInfo.versionCode != 0) {
                        packages.add(new PackageList(checkPackage, appInfo.versionCode, versionName));
                    }
                }
            }
        }
        final PageInfo pageInfo = new PageInfo(pageIndex);

        MethodRecorder.i(16933);
        int channelCode;
        // A switch on a null String throws NullPointerException. Unknown channels map to -1, and
        // ixbeno and ixbeno_s share code 1.
        switch (channel) {
            case "desk":
                channelCode = 4;
                break;
            case "theme":
                channelCode = 2;
                break;
            case "ixbeno":
            case "ixbeno_s":
                channelCode = 1;
                break;
            case "push":
                channelCode = 6;
                break;
            case "icon":
                channelCode = 3;
                break;
            case "selletec":
                channelCode = 5;
                break;
            default:
                channelCode = -1;
                break;
        }
        MethodRecorder.o(16933);
        PickerDataRequestBody pickerDataRequestBody;

        // Only the data body carries installed implementation codes, sort and filter options, and
        // package names; the search body sends an empty code list and the search entries instead.
        if (localSearch == null) {
            // A null packageNames becomes an empty list before it goes into the body.
            if (packageNames == null) {
                packageNames = new ArrayList<>();
            }
            pickerDataRequestBody = new PickerDataRequestBody(packages, filterIds, new ArrayList(getInstalledImplCodes()), pageInfo, channelCode, sortType, filterType, clientTag, packageNames, pageCount, sessionId);
        } else {
            pickerDataRequestBody = new PickerSearchRequestBody(packages, filterIds, new ArrayList<>(), pageInfo, localSearch, channelCode);
        }
        String json = GsonUtil.toJson(pickerDataRequestBody);
        MethodRecorder.o(16929);
        return json;
    }
}
