/*
 * Builds the Retrofit client for picker requests, the signed query parameters and the encrypted
 * JSON bodies sent with them. buildCommonParams collects app, locale, device and OS values, then
 * signs them, with the timestamp feeding both the parameter map and client_info.
 * buildPickerRequestBody gathers per-channel filter ids for later pages, the versions of
 * configured packages and a numeric channel type. For a data request it adds implementation codes
 * from collectImplCodes, and for a search request it adds the caller's local list. The result is
 * serialized to JSON, AES-encrypted with the timestamp and wrapped as a request body.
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
import com.mi.globalminusscreen.utiltools.util.AppUtil;
import com.mi.globalminusscreen.utiltools.util.ClientInfoHelper;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import api.PickerApi;
import cloud.BaseCloudService;
import cloud.MaMlTagInterceptor;
import app.crypto2.BrowserUtils;
import http.RetrofitBuilder;
import app.picker4.WidgetUtils;
import app.util4.DeviceUtils2;
import app.util.ImageUtil;
import app.util4.Logger2;
import app.util.UploadInfoRepository;
import app.home.widget.LandaVexStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import okhttp3.c0_2;
import okhttp3.n0_2;
import okhttp3.w;
import app.utils.CommonUtils;

/**
 * BASE_URL, mOkHttpClient and SECRET_DECRYPT_KEY are not declared here, so they come from
 * BaseCloudService.
 */
public final class PickerRequestFactory extends BaseCloudService {

    /**
     * Created once in the constructor and never reassigned.
     */
    public final PickerApi api;

    public PickerRequestFactory() {
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(2);
        retrofitBuilder.baseUrl(BASE_URL);
        retrofitBuilder.client(mOkHttpClient);
        // The interceptor is added to the builder's factories list before build(), so the created
        // api gets it.
        MaMlTagInterceptor interceptor = MaMlTagInterceptor.create("pickerData");
        ((ArrayList) retrofitBuilder.factories).add(interceptor);
        this.api = (PickerApi) retrofitBuilder.build().create(PickerApi.class);
    }

    /**
     * str is an optional search keyword and timestamp is the request time. The returned map
     * already contains the "sign" entry.
     */
    public static HashMap buildCommonParams(Context context, String str, long timestamp) {
        MethodRecorder.i(8467);
        HashMap hashMap = new HashMap();
        hashMap.put("timestamp", String.valueOf(timestamp));
        hashMap.put("version_code", String.valueOf(20250815));
        hashMap.put("server_code", "100");
        hashMap.put("pkg", context.getPackageName());
        // client_info is added only once no privacy flow is pending, so the signed key set differs
        // between the two cases.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            ClientInfoHelper clientInfoHelper = ClientInfoHelper.getInstance(context);
            String valueOf = String.valueOf(timestamp);
            clientInfoHelper.getClass();
            hashMap.put("client_info", ClientInfoHelper.getClientInfo(valueOf));
        }
        hashMap.put("r", DeviceUtils2.getCachedRegion());
        hashMap.put("l", Locale.getDefault().getLanguage());
        hashMap.put("country", Locale.getDefault().getCountry());
        hashMap.put("version_name", "13.55.2");
        hashMap.put("t", AppUtil.getTParam());
        hashMap.put("n", CommonUtils.getNetworkType(context));
        hashMap.put("d", Build.DEVICE);
        MethodRecorder.i(91);
        // A missing or empty system property falls back to "0", so miui_code and hyper_code are
        // always present and always signed.
        String miuiCode = ImageUtil.getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(miuiCode)) {
            MethodRecorder.o(91);
            miuiCode = "0";
        } else {
            MethodRecorder.o(91);
        }
        hashMap.put("miui_code", miuiCode);
        MethodRecorder.i(92);
        String hyperCode = ImageUtil.getSystemProperty("ro.mi.os.version.code");
        if (TextUtils.isEmpty(hyperCode)) {
            MethodRecorder.o(92);
            hyperCode = "0";
        } else {
            MethodRecorder.o(92);
        }
        hashMap.put("hyper_code", hyperCode);
        // The keyword joins the map, and therefore the signed string, only when it is non-empty.
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("keyword", str);
        }
        // sign over the parameters sorted by key, followed by the key
        TreeSet<String> treeSet = new TreeSet(hashMap.keySet());
        StringBuilder sb = new StringBuilder();
        for (String key : treeSet) {
            sb.append(key);
            sb.append("=");
            sb.append((String) hashMap.get(key));
            sb.append("&");
        }
        sb.append("key=");
        sb.append("YOUR_SIGN_KEY");
        hashMap.put("sign", BrowserUtils.sign(sb.toString()));
        MethodRecorder.o(8467);
        return hashMap;
    }

    /**
     * Merges codes from installed widgets and from the widget and maml upload-info lists into one
     * HashSet, so a code found in several sources appears once. Any source that returns null is
     * skipped, and each source gets its own collector mode index.
     */
    public static HashSet collectImplCodes() {
        MethodRecorder.i(8471);
        HashSet hashSet = new HashSet();
        Iterable allWidgets = LandaVexStore.getInstance(PAApplication.getInstance()).getAllWidgets();
        if (allWidgets != null) {
            allWidgets.forEach(new ImplCodeCollector(hashSet, 0));
        }
        ArrayList widgetUploadInfos = UploadInfoRepository.getWidgetUploadInfos(PAApplication.getInstance());
        if (widgetUploadInfos != null) {
            widgetUploadInfos.forEach(new ImplCodeCollector(hashSet, 1));
        }
        ArrayList mamlUploadInfos = UploadInfoRepository.getMamlUploadInfos(PAApplication.getInstance());
        if (mamlUploadInfos != null) {
            mamlUploadInfos.forEach(new ImplCodeCollector(hashSet, 2));
        }
        MethodRecorder.o(8471);
        return hashSet;
    }

    /**
     * A null arrayList selects a data request and a non-null one selects a search request. Returns
     * null when encryption yields null.
     */
    public static n0_2 buildPickerRequestBody(String str, ArrayList arrayList, int pageIndex, long timestamp) {
        MethodRecorder.i(8468);
        Logger2.debug("PickerDataRequest", "getPickerRequestBody: Channel:" + str + "; localSearch:" + (arrayList == null ? -1 : arrayList.size()) + ", pageIndex:" + pageIndex);
        ArrayList filterIds = new ArrayList();
        // Page 1 always sends an empty filter list. Later pages copy the id set stored for this
        // channel in PickerDataManager, or stay empty if the channel has none.
        if (pageIndex != 1) {
            PickerDataManager pickerDataManager = PickerDataManager.getInstance();
            pickerDataManager.getClass();
            MethodRecorder.i(8582);
            Set set = (Set) pickerDataManager.filterIdsByChannel.get(str);
            if (set != null) {
                filterIds = new ArrayList(set);
                MethodRecorder.o(8582);
            } else {
                MethodRecorder.o(8582);
            }
        }
        ArrayList packageLists = new ArrayList();
        // Only packages that resolve to an AppInfo are reported.
        List<String> checkPackages = PickerServerConfigDataManager.getInstance().getCheckPackages();
        if (checkPackages != null) {
            for (String pkg : checkPackages) {
                AppInfo appInfo = WidgetUtils.getAppInfo(PAApplication.getInstance(), pkg);
                if (appInfo != null) {
                    String versionName = appInfo.versionName;
                    // A package with a null versionName and versionCode 0 carries no version, so
                    // it is left out.
                    if (versionName != null || appInfo.versionCode != 0) {
                        packageLists.add(new PackageList(pkg, appInfo.versionCode, versionName));
                    }
                }
            }
        }
        PageInfo pageInfo = new PageInfo(pageIndex);
        // A channel that matches no case keeps -1.
        int channelType = -1;
        MethodRecorder.i(8472);
        // A null channel throws NullPointerException here, before the switch runs.
        str.getClass();
        switch (str) {
            // Both ixbeno channels map to the same type.
            case "ixbeno_s":
            case "ixbeno":
                channelType = 1;
                break;
            case "desk":
                channelType = 4;
                break;
            case "icon":
                channelType = 3;
                break;
            case "push":
                channelType = 6;
                break;
            case "theme":
                channelType = 2;
                break;
            case "selletec":
                channelType = 5;
                break;
        }
        MethodRecorder.o(8472);
        // Search bodies send an empty implementation-code list, while data bodies send every
        // collected code. The timestamp string is passed to the encryption together with the key.
        String encrypted = ImageUtil.aesEncrypt(GsonUtil.toJson(arrayList == null
                        ? new PickerDataRequestBody(packageLists, filterIds, new ArrayList(collectImplCodes()), pageInfo, channelType)
                        : new PickerSearchRequestBody(packageLists, filterIds, new ArrayList(), pageInfo, arrayList, channelType)),
                SECRET_DECRYPT_KEY, String.valueOf(timestamp));
        // A null encryption result makes the method return null instead of a body.
        if (encrypted != null) {
            Pattern pattern = c0_2.d;
            // The encrypted text is sent as the body content under an application/json media type.
            n0_2 create = n0_2.create(w.k("application/json"), encrypted);
            MethodRecorder.o(8468);
            return create;
        }
        MethodRecorder.o(8468);
        return null;
    }
}
