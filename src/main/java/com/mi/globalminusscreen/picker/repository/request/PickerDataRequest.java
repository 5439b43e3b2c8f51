/*
 * Builds the Retrofit picker-data service and assembles the two parts of each picker request: a
 * signed map of common query parameters and an AES-encrypted JSON body. buildCommonParams gathers
 * app, locale, region, network, device and OS-code values, then signs them by hashing the sorted
 * key=value pairs with a sign key appended. buildRequestBody picks the filter ids for the page,
 * lists the check packages with their installed versions, maps the channel name to a numeric id,
 * and builds either a data body carrying installed impl codes or a search body. Callers pass the
 * same timestamp to both methods, as PickerDataTask does, because it enters the signature and the
 * body encryption.
 */
package com.mi.globalminusscreen.picker.repository.request;

import app.util5.AppLogger;
import app.util.FavoritesHelper;
import app.util.IoUtils;
import app.util.MiuiVersionUtil;
import app.util.AppRegionHelper;
import app.widget5.RepositoryHolder;

import net.api.BrsBaseRequest;
import net.api.ResponseConverterFactory;

import picker.api.PickerDataService;
import app.picker4.WidgetUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.xiaomi.utils.MD5Util;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.request.bean.PackageList;
import com.mi.globalminusscreen.picker.repository.request.bean.PageInfo;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerDataRequestBody;
import com.mi.globalminusscreen.picker.repository.request.bean.PickerSearchRequestBody;
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresManager;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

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

public final class PickerDataRequest extends BrsBaseRequest {

    /**
     * Created once in the constructor; PickerDataTask calls requestPickerData on it.
     */
    public final PickerDataService api;

    /**
     * Uses the base URL and OkHttp client held by BrsBaseRequest and adds a converter keyed
     * "pickerData" before building Retrofit. The cast assumes converterFactories holds an
     * ArrayList.
     */
    public PickerDataRequest() {
        AllScoresManager allScoresManager = new AllScoresManager();
        allScoresManager.setBaseUrl(BASE_URL);
        allScoresManager.setClient(mOkHttpClient);
        ResponseConverterFactory converterFactory = ResponseConverterFactory.create("pickerData");
        ((ArrayList) allScoresManager.converterFactories).add(converterFactory);
        this.api = ((PickerDataService) allScoresManager.buildRetrofit().create(PickerDataService.class));
    }

    /**
     * Returns a new mutable map whose values are all Strings, which the cast in the signing loop
     * relies on; "sign" is put last, so it covers every other entry.
     */
    public static HashMap buildCommonParams(Context context, String source, long timestamp) {
        MethodRecorder.i(10164);
        HashMap params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("version_code", String.valueOf(20251015));
        params.put("server_code", "100");
        params.put("pkg", context.getPackageName());
        // client_info is only added once no privacy flow is pending.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            // Derived from the timestamp, so client_info differs on each request.
            params.put("client_info", NewsFlowUtils.getInstance(context).encryptWithUuid(String.valueOf(timestamp)));
        }
        params.put("r", AppRegionHelper.getRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("version_name", "13.59.0");
        params.put("t", AppUtils.getTerminalType());
        params.put("n", IoUtils.getNetworkType(context));
        params.put("d", Build.DEVICE);
        boolean isSupport = MiuiVersionUtil.isSupport;
        MethodRecorder.i(369);
        // A missing or empty property becomes "0", so miui_code is always sent.
        String code = IoUtils.getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(code)) {
            MethodRecorder.o(369);
            code = "0";
        } else {
            MethodRecorder.o(369);
        }
        params.put("miui_code", code);

        MethodRecorder.i(370);
        // Same fallback as above: hyper_code is "0" when the property is absent.
        String hyperOsCode = IoUtils.getSystemProperty("ro.mi.os.version.code");
        if (TextUtils.isEmpty(hyperOsCode)) {
            MethodRecorder.o(370);
            hyperOsCode = "0";
        } else {
            MethodRecorder.o(370);
        }
        params.put("hyper_code", hyperOsCode);
        // A null or empty source leaves out "keyword"; PickerDataTask passes null, so its page
        // requests never carry it.
        if (!TextUtils.isEmpty(source)) {
            params.put("keyword", source);
        }
        // Sign: keys in sorted order as key=value&, followed by the sign key, then hashed
        TreeSet<String> sortedKeys = new TreeSet<>(params.keySet());
        StringBuilder signStr = new StringBuilder();
        Iterator<String> it = sortedKeys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // TreeSet orders keys by natural String order, so with only a=1 and b=2 the input
            // would be "a=1&b=2&key=...".
            signStr.append(key).append("=").append((String) params.get(key)).append("&");
        }
        signStr.append("key=").append("YOUR_SIGN_KEY");
        // Any entry put after this line would not be covered by the signature.
        params.put("sign", MD5Util.md5(signStr.toString()));
        MethodRecorder.o(10164);
        return params;
    }

    /**
     * Merges impl codes from the repository's widget entities, the installed widgets and the
     * installed MAML items into one set, so duplicates across sources collapse; a null source is
     * skipped.
     */
    public static HashSet getInstalledImplCodes() {
        MethodRecorder.i(10169);
        HashSet result = new HashSet();
        Iterable widgetEntities = RepositoryHolder.getInstance(PAApplication.getInstance()).getWidgetInfoEntities();
        if (widgetEntities != null) {
            widgetEntities.forEach(new ImplCodeCollector(result, 0));
        }
        ArrayList installedWidgets = FavoritesHelper.getAllWidgetInfos(PAApplication.getInstance());
        if (installedWidgets != null) {
            installedWidgets.forEach(
                new ImplCodeCollector(result, 1));
        }
        ArrayList installedMamls = FavoritesHelper.getAllMamlInfos(PAApplication.getInstance());
        if (installedMamls != null) {
            installedMamls.forEach(
                new ImplCodeCollector(result, 2));
        }
        MethodRecorder.o(10169);
        return result;
    }

    /**
     * Returns null when encryption yields null; otherwise the encrypted JSON wrapped as an
     * application/json body.
     */
    public static RequestBody buildRequestBody(String channel, ArrayList localSearch, int pageIndex, long timestamp, int pageSize, int type, List initItemCode) {
        RequestBody encoded;
        MethodRecorder.i(10166);
        AppLogger.debug("PickerDataRequest", "getPickerRequestBody: Channel:" + channel + "; localSearch:" + (localSearch == null ? -1 : localSearch.size()) + ", pageIndex:" + pageIndex);
        ArrayList filterIds;
        // Page 1 sends no filter ids; later pages copy the ids stored for the channel in
        // PickerDataManager, or send an empty list if the channel has none.
        if (pageIndex == 1) {
            filterIds = new ArrayList<>();
        } else {
            PickerDataManager pickerDataManager = PickerDataManager.getInstance();
            MethodRecorder.i(10074);
            Set filteredSet = (Set) pickerDataManager.channelFilteredIds.get(channel);
            if (filteredSet != null) {
                filterIds = new ArrayList<>(filteredSet);
            } else {
                filterIds = new ArrayList<>();
            }
            MethodRecorder.o(10074);
        }
        ArrayList<PackageList> checkList = new ArrayList<>();
        // A package is skipped when getAppInfo returns null, or when it has both a null
        // versionName and a versionCode of 0.
        List pkgNames = PickerServerConfigDataManager.getInstance().getCheckPackages();
        if (pkgNames != null) {
            for (String pkg : (List<String>) pkgNames) {
                AppInfo app = WidgetUtils.getAppInfo(PAApplication.getInstance(), pkg);
                if (app != null) {
                    String versionName = app.versionName;
                    if (versionName != null || app.versionCode != 0) {
                        checkList.add(new PackageList(pkg, app.versionCode, versionName));
                    }
                }
            }
        }
        PageInfo pageInfo = new PageInfo(pageIndex);
        MethodRecorder.i(10170);
        int channelId = -1;
        // ixbeno and ixbeno_s share one id; any other channel is sent as -1.
        switch (channel) {
            case "ixbeno_s":
            case "ixbeno":
                channelId = 1;
                break;
            case "desk":
                channelId = 4;
                break;
            case "icon":
                channelId = 3;
                break;
            case "push":
                channelId = 6;
                break;
            case "theme":
                channelId = 2;
                break;
            case "selletec":
                channelId = 5;
                break;
        }
        MethodRecorder.o(10170);
        PickerDataRequestBody requestBody = null;
        // With no local search the body carries the installed impl codes, page size, type and init
        // codes (null becomes empty); a search body sends an empty impl-code list and the search
        // items instead.
        if (localSearch == null) {
            if (initItemCode == null) {
                initItemCode = new ArrayList<>();
            }
            requestBody = new PickerDataRequestBody(checkList, (List<String>) filterIds, new ArrayList(getInstalledImplCodes()), pageInfo, channelId, pageSize, type, initItemCode);
        } else {
            requestBody = new PickerSearchRequestBody(checkList, (List<String>) filterIds, new ArrayList(), pageInfo, localSearch, channelId);
        }
        String requestContent = GsonUtil.toJson(requestBody);
        // The timestamp string is an argument to the encryption, so it must match the one given to
        // buildCommonParams.
        String encoded2 = IoUtils.aesEncrypt(requestContent, SECRET_DECRYPT_KEY, String.valueOf(timestamp));
        if (encoded2 == null) {
            MethodRecorder.o(10166);
            encoded = null;
        } else {
            encoded = RequestBody.create(MediaType.parse("application/json"), encoded2);
            MethodRecorder.o(10166);
        }
        return encoded;
    }
}
