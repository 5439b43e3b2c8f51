/*
 * Builds the parts of a picker request: a Retrofit API bound to the base URL and HTTP client, a
 * map of query parameters with a sign entry computed over them, and an encrypted JSON body. The
 * body combines page data already seen for the channel, installed versions of the server's
 * check-list apps, and impl codes gathered from the widget database and stored upload records.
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
import com.mi.globalminusscreen.utiltools.util.ClientInfoCrypto;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.device.DeviceInfo2;
import app.util.ImageUtil;
import app.util.UploadInfoStore;
import app.picker4.WidgetUtils;
import app.widget3.WidgetDatabase;

import builder.ConverterBuilder;

import net.request.BrsBaseRequest;
import network.NamedConverterFactory;
import net.pelvenor.api.PickerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.utils.CommonUtils;

public final class PickerRequestManager extends BrsBaseRequest {

    public final PickerApi pickerApi;

    public PickerRequestManager() {
        // BASE_URL and mOkHttpClient come from BrsBaseRequest; the named converter factory is
        // appended to the builder's list before build, so the created PickerApi uses it.
        ConverterBuilder builder = new ConverterBuilder(3);
        builder.baseUrl(BASE_URL);
        builder.client(mOkHttpClient);
        NamedConverterFactory converterFactory = NamedConverterFactory.create("pickerData");
        ((ArrayList) builder.converterFactories).add(converterFactory);
        pickerApi = (PickerApi) builder.build().create(PickerApi.class);
    }

    /**
     * Each call returns a new map. A null or empty keyword adds no keyword entry; context supplies
     * the package name and the network type.
     */
    public static HashMap buildCommonParams(Context context, String keyword, long currentTimeMillis) {
        MethodRecorder.i(13214);
        HashMap map = new HashMap<>();
        map.put("timestamp", String.valueOf(currentTimeMillis));
        map.put("version_code", "20260209");
        map.put("server_code", "100");
        map.put("pkg", context.getPackageName());
        // client_info is present only once the privacy flow is no longer needed, so the signed key
        // set differs before and after consent.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            ClientInfoCrypto.getInstance(context);
            map.put("client_info", ClientInfoCrypto.encryptWithUuid(String.valueOf(currentTimeMillis)));
        }
        map.put("r", DeviceInfo2.getRegion());
        map.put("l", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("version_name", "13.64.1");
        map.put("t", AppUtils.getDeviceType());
        map.put("n", CommonUtils.getNetworkType(context));
        map.put("d", Build.DEVICE);
        MethodRecorder.i(539);
        // Missing system properties are sent as "0", so both code entries always exist and take
        // part in the signature.
        String miuiCode = ImageUtil.getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(miuiCode)) {
            miuiCode = "0";
        }
        MethodRecorder.o(539);
        map.put("miui_code", miuiCode);
        MethodRecorder.i(540);
        String hyperCode = ImageUtil.getSystemProperty("ro.mi.os.version.code");
        if (TextUtils.isEmpty(hyperCode)) {
            hyperCode = "0";
        }
        MethodRecorder.o(540);
        map.put("hyper_code", hyperCode);
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        // Sign the parameters in sorted key order
        TreeSet treeSet = new TreeSet(map.keySet());
        StringBuilder sb = new StringBuilder();
        Iterator it = treeSet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            sb.append(str);
            sb.append("=");
            sb.append((String) map.get(str));
            sb.append("&");
        }
        sb.append("key=SIGN_KEY_PLACEHOLDER");
        map.put("sign", androidx.camera.core.impl.utils.o_2.a(sb.toString()));
        MethodRecorder.o(13214);
        return map;
    }

    /**
     * Merges impl codes from three sources into one HashSet: widget database rows, then MIUI
     * widget uploads, then MIUI MaML uploads. A null source is skipped, so the result may be empty
     * but is never null, and duplicates across sources collapse.
     */
    public static HashSet collectUniqueCodes() {
        MethodRecorder.i(13219);
        HashSet treeSet = new HashSet();
        Iterable widgetInfos = WidgetDatabase.getInstance(PAApplication.getInstance2()).getAllWidgets();
        if (widgetInfos != null) {
            widgetInfos.forEach(new ImplCodeCollector(treeSet, 0));
        }
        ArrayList widgetUploadInfos = UploadInfoStore.getWidgetUploadInfos(PAApplication.getInstance2());
        if (widgetUploadInfos != null) {
            widgetUploadInfos.forEach(new ImplCodeCollector(treeSet, 1));
        }
        ArrayList mamlUploadInfos = UploadInfoStore.getMamlUploadInfos(PAApplication.getInstance2());
        if (mamlUploadInfos != null) {
            mamlUploadInfos.forEach(new ImplCodeCollector(treeSet, 2));
        }
        MethodRecorder.o(13219);
        return treeSet;
    }

    /**
     * Returns null when encryption yields null. localSearch picks the body type: null gives a data
     * body with pageSize, sourceType, extraParam and the unique codes, while any list gives a
     * search body carrying localSearch and an empty code list.
     */
    public static RequestBody buildRequestBody(String channel, ArrayList localSearch, int pageIndex, long ts, int pageSize,
                               int sourceType, List packageNames, String extraParam) {
        ArrayList arrayList;
        PickerDataRequestBody dataRequestBody;
        MethodRecorder.i(13216);
        AppLog.logDebug("PickerDataRequest", "getPickerRequestBody: Channel:" + channel + "; localSearch:" + (localSearch == null ? -1 : localSearch.size()) + ", pageIndex:" + pageIndex);
        // Page 1 starts with no page history; later pages send a copy of the set PickerDataManager
        // keeps for this channel, or an empty list if it has none.
        if (pageIndex == 1) {
            arrayList = new ArrayList();
        } else {
            PickerDataManager pickerDataManager = PickerDataManager.getInstance();
            MethodRecorder.i(13336);
            Set pageSet = (Set) pickerDataManager.pageData.get(channel);
            if (pageSet != null) {
                arrayList = new ArrayList<>(pageSet);
            } else {
                arrayList = new ArrayList();
            }
            MethodRecorder.o(13336);
        }
        ArrayList arrayList2 = new ArrayList();
        List<String> checkPackages = PickerServerConfigDataManager.getInstance().getCheckPackages();
        // getCheckPackages may return null, for example when the stored JSON is malformed, and
        // then no packages are sent.
        if (checkPackages != null) {
            // An app is listed only when WidgetUtils finds it and it has a version name or a
            // non-zero version code.
            for (String str2 : checkPackages) {
                AppInfo appInfo = WidgetUtils.getAppInfo(PAApplication.getInstance2(), str2);
                if (appInfo != null && (appInfo.versionName != null || appInfo.versionCode != 0)) {
                    arrayList2.add(new PackageList(str2, appInfo.versionCode, appInfo.versionName));
                }
            }
        }
        PageInfo pageInfo = new PageInfo(pageIndex);
        MethodRecorder.i(13220);
        int i = -1;
        // A channel not listed here keeps -1. "ixbeno_s" and "ixbeno" both map to 1.
        switch (channel) {
            case "ixbeno_s":
            case "ixbeno":
                i = 1;
                break;
            case "desk":
                i = 4;
                break;
            case "icon":
                i = 3;
                break;
            case "push":
                i = 6;
                break;
            case "theme":
                i = 2;
                break;
            case "selletec":
                i = 5;
                break;
        }
        MethodRecorder.o(13220);
        if (localSearch == null) {
            // A null packageNames is replaced by an empty list, so the body always carries a list.
            List extraPackages = packageNames == null ? new ArrayList() : packageNames;
            dataRequestBody = new PickerDataRequestBody(arrayList2, arrayList, new ArrayList(collectUniqueCodes()),
                    pageInfo, i, pageSize, sourceType, extraParam, extraPackages);
        } else {
            dataRequestBody = new PickerSearchRequestBody(arrayList2, arrayList, new ArrayList(), pageInfo, localSearch, i);
        }
        // The timestamp, as a string, is the third encryption argument, matching the timestamp
        // parameter when the caller uses one value for both.
        String encrypt = ImageUtil.aesEncrypt(GsonUtil.toJson(dataRequestBody), SECRET_DECRYPT_KEY, String.valueOf(ts));
        if (encrypt == null) {
            MethodRecorder.o(13216);
            return null;
        }
        RequestBody create = RequestBody.create(MediaType.k("application/json"), encrypt);
        MethodRecorder.o(13216);
        return create;
    }
}
