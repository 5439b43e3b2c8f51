/*
 * Loads expandable MaMl content from the cloud, decides whether to keep it or reuse the locally
 * stored copy, and gets its images ready. fetchMaMlInfo builds the request parameters, calls the
 * content service and passes the response to handleResult. handleResult compares the cloud
 * versionSign with the JSON stored under "expand_maml_cloud_content_" plus the key, and reports
 * through the MaMlPageController with "1" for local data or "2" for cloud data. isQueryAllowed
 * throttles requests per key using a timestamp kept in preferences. checkNeedDownload sets the
 * needDownload flag, which prepareImages then reads to either download images or convert the
 * content and notify the callback.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import android.text.TextUtils;

import androidx.camera.camera2.internal.MaMlImgRequest;

import app.util6.FloatingWindowUtils;

import app.privonex.widget.MaMlPageController;

import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.SharedStatics;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudImgBean;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfoData;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;
import com.mi.globalminusscreen.maml.expand.cloud.download.MaMlImgDownload;
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper;
import com.miui.ixnefen.block.core.MethodRecorder;

import football.cache.FootballCardCache;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.util4.Logger2;


import app.privonex.MaMlContentRequest;

import app.core.CommonUtils;

import app.ads.Strings;

public final class MaMlCloudDataSource extends FloatingWindowUtils {

    /**
     * handlerResult, handles the cloud response
     *
     * @param requestInfo    request info
     * @param response       cloud response
     * @param mamlLocalConte local content
     * @param dataSource     callback
     */
    public static void handleResult(MaMlRequestInfo requestInfo, JsonObject response, String mamlLocalConte, MaMlPageController dataSource) {
        MethodRecorder.i(16108);
        MaMlCloudInfoData maMlCloudInfoData = new Gson().fromJson(response, MaMlCloudInfoData.class);
        JsonObject mamlDataJsonData = response.getAsJsonObject("mamlData");
        String key = requestInfo.key;
        MethodRecorder.i(16086);
        // The stored content is read before anything is written, so the comparison below sees the
        // previous version for this key.
        String localContent = PrefHelpers.getString("expand_maml_cloud_content_" + key);
        MethodRecorder.o(16086);
        if (maMlCloudInfoData != null && mamlDataJsonData != null) {
            MaMlCloudInfo maMlCloudInfo = maMlCloudInfoData.getMamlData();
            // Keeps the raw mamlData JSON text on the bean, beside the fields Gson mapped.
            maMlCloudInfo.originJsonData = mamlDataJsonData.toString();
            maMlCloudInfo.productId = requestInfo.productId;
            LogAndPrefShortcuts.v(new StringBuilder("originJsonData:"), maMlCloudInfo.originJsonData, "MaMlEx:CloudDataSource");
            // add for soccer data cache
            String templateCode = requestInfo.templateCode;
            String contentCode = requestInfo.contentCode;
            MethodRecorder.i(16119);
            // Both codes must match exactly, so football caching only happens for this one
            // template and content pair.
            boolean isSoccerCard = "sports_card".equals(templateCode) && "soccer_card".equals(contentCode);
            MethodRecorder.o(16119);
            if (isSoccerCard) {
                // A caching failure is only logged, and the result is still stored and returned
                // below.
                try {
                    FootballCardCache.cacheData(mamlDataJsonData);
                } catch (Exception e) {
                    Logger2.error("MaMlEx:CloudDataSource", "cacheFootballData failed", e);
                }
            }
            // With no stored content there is nothing to compare, so the cloud data is always
            // stored.
            if (!TextUtils.isEmpty(localContent)) {
                MaMlCloudInfo localMaMlCloudInfo = new Gson().fromJson(localContent, MaMlCloudInfo.class);
                // same version already stored locally, return the local content
                if (maMlCloudInfo.versionSign != null && maMlCloudInfo.versionSign.equals(localMaMlCloudInfo.versionSign)) {
                    Logger2.info("MaMlEx:CloudDataSource",
                            Strings.newBuilderThree("key :", key, " version").append(maMlCloudInfo.versionSign).append(" has local store")
                            .toString());
                    CommonUtils.updateMaMlContentStoreTime(key);
                    // The stored bean is deserialized without maMlContent, so it is rebuilt before
                    // it is handed back.
                    localMaMlCloudInfo.maMlContent = localMaMlCloudInfo.toConvertMaMlContent();
                    LogAndPrefShortcuts.v(new StringBuilder("local content :"), localMaMlCloudInfo.maMlContent, "MaMlEx:CloudDataSource");
                    dataSource.onSuccess(localMaMlCloudInfo, "1");
                    MethodRecorder.o(16108);
                    return;
                }
            }
            // The key is set before storing, so the saved JSON and the returned bean both carry
            // it.
            maMlCloudInfo.key = key;
            CommonUtils.storeMaMlCloudInfo(maMlCloudInfo, key);
            CommonUtils.updateMaMlContentStoreTime(key);
            Logger2.info("MaMlEx:CloudDataSource", "key:" + key + "store data, and return cloud data");
            dataSource.onSuccess(maMlCloudInfo, "2");
            MethodRecorder.o(16108);
            // 返回数据
        } else {
            Logger2.warn("MaMlEx:CloudDataSource",
                    "handlerResult: maMlCloudInfoData = " + maMlCloudInfoData + ", mamlDataJsonData = " + mamlDataJsonData);
            dataSource.onError2(requestInfo, -104, mamlLocalConte, new Throwable(), TextUtils.isEmpty(mamlLocalConte) ? "0" : "1");
            MethodRecorder.o(16108);
        }
    }

    /**
     * Allows at most one query per key in any 2000 ms window. Example: last query at 10000 and now
     * 11500 gives 1500 < 2000, so it is refused and the stored time stays 10000. At 12000 it is
     * allowed and 12000 is saved.
     */
    public static boolean isQueryAllowed(MaMlRequestInfo requestInfo) {
        MethodRecorder.i(16104);
        long lastQueryTime = PrefHelpers.getLong("expand_maml_cloud_query_time_" + requestInfo.key);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastQueryTime < 2000L) {
            Logger2.info("MaMlEx:DataRepository", "query too fast");
            MethodRecorder.o(16104);
            return false;
        } else {
            // The timestamp is written only when a query is allowed, so refused calls do not
            // extend the waiting time.
            PrefHelpers.putLong("expand_maml_cloud_query_time_" + requestInfo.key, currentTime);
            MethodRecorder.o(16104);
            return true;
        }
    }

    /**
     * needDownload is reset to false first, and a null or empty image list leaves it false.
     * Otherwise it becomes true at the first image with an empty fileUri or filePath, or whose
     * file is missing or zero bytes, and the rest of the list is not checked.
     */
    public static void checkNeedDownload(MaMlCloudInfo cloudInfo) {
        MethodRecorder.i(16103);
        cloudInfo.needDownload = false;
        List<MaMlCloudImgBean> maMlCloudImgList = cloudInfo.maMlCloudImgList;
        if (maMlCloudImgList != null && maMlCloudImgList.size() != 0) {
            for (MaMlCloudImgBean maMlCloudImgBean : maMlCloudImgList) {
                String fileUrl = maMlCloudImgBean.fileUri;
                String filePath = maMlCloudImgBean.filePath;
                if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(filePath)) {
                    cloudInfo.needDownload = true;
                    Logger2.info("MaMlEx:DataRepository", "fileUri or filePath is null");
                    MethodRecorder.o(16103);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists() || file.length() == 0) {
                    cloudInfo.needDownload = true;
                    MethodRecorder.o(16103);
                    return;
                }
            }
            MethodRecorder.o(16103);
        } else {
            MethodRecorder.o(16103);
        }
    }

    /**
     * Reads the needDownload flag, so checkNeedDownload must run before this call. With no
     * network, it reports -101 instead of downloading.
     */
    public void prepareImages(MaMlRequestInfo requestInfo, MaMlCloudInfo mamlData, String localContent,
                              MultiRoleWrapper repCallback, String dataSource) {
        MethodRecorder.i(16101);
        Logger2.info("MaMlEx:DataRepository", "prepareImg need download:" + mamlData.needDownload);
        if (mamlData.needDownload) {
            boolean isNetworkConnected = app.utils.CommonUtils.isNetworkConnected(PAApplication.getInstance());
            if (isNetworkConnected) {
                // Packs the images and every piece of this request's context into the download and
                // request configs, so startDownload has all it needs to finish the request.
                androidx.core.view.MaMlImgDownloadInfo imgConfig = new androidx.core.view.MaMlImgDownloadInfo(2);
                imgConfig.key = mamlData.key;
                imgConfig.images = mamlData.maMlCloudImgList;
                imgConfig.productId = mamlData.productId;
                MaMlImgDownload downloadManager = new MaMlImgDownload(PAApplication.getInstance(), imgConfig);
                MaMlImgRequest config = new MaMlImgRequest(0);
                config.source = this;
                config.cloudInfo = mamlData;
                config.callback = repCallback;
                config.dataSource = dataSource;
                config.requestInfo = requestInfo;
                config.localContent = localContent;
                downloadManager.startDownload(config);
            } else {
                reportRequestError(requestInfo, -101,
                        new Exception("no network"), localContent, repCallback, TextUtils.isEmpty(localContent) ? "0" : "1");
            }
        } else {
            // With nothing to download, the content is converted here. A null repCallback means no
            // one is notified.
            mamlData.maMlContent = mamlData.toConvertMaMlContent();
            if (repCallback != null) {
                repCallback.onCloudInfoLoaded(mamlData, dataSource);
            }
        }
        MethodRecorder.o(16101);
    }

    /**
     * The controller holds this source, the request and the state, and it receives both the
     * success and the error results. The response is returned directly from requestContent and
     * handled in the same call.
     */
    public void fetchMaMlInfo(MaMlRequestInfo requestInfo, String localContent, MultiRoleWrapper state) {
        MethodRecorder.i(16102);
        MaMlPageController config = new MaMlPageController();
        config.setThird(this);
        config.setFirst(requestInfo);
        config.setSecond(state);
        MethodRecorder.i(16107);
        HashMap<String, Object> params = new HashMap<>();
        params.put("implUniqueCode", requestInfo.implUniqueCode);
        params.put("productId", requestInfo.productId);
        params.put("contentCode", requestInfo.contentCode);
        params.put("templateCode", requestInfo.templateCode);
        params.put("querySource", requestInfo.querySource);
        params.put("pkgList", requestInfo.pkgList);
        Gson gson = new Gson();
        Type type = new StringMapTypeToken().getType();
        // Gson returns null for a null or empty contentExtra, and the check below turns that into
        // an empty map.
        HashMap<String, String> bundleMap = gson.fromJson(requestInfo.contentExtra, type);
        if (bundleMap == null) {
            bundleMap = new HashMap<>();
        }
        // Location is added only when the request asks for it, and it defaults to false when the
        // param is absent.
        Boolean needLocation = (Boolean) requestInfo.getParam("needLocationPermission", false);
        if (needLocation) {
            bundleMap.put("longitude", SharedStatics.getLongitude());
            bundleMap.put("latitude", SharedStatics.getLatitude());
            Logger2.debug("MaMlEx:CloudDataSource", "longitude" + SharedStatics.getLongitude() + " latitude" + SharedStatics.getLatitude());
        }
        // contentExtra is sent as a JSON string, not as a nested object.
        params.put("contentExtra", new Gson().toJsonTree(bundleMap).toString());
        Logger2.info("MaMlEx:CloudDataSource", "getMaMlInfo key:" + requestInfo.key);
        Logger2.debug("MaMlEx:CloudDataSource", "getMaMlInfo params:" + params);
        try {
            MaMlContentRequest request = new MaMlContentRequest();
            JsonObject response = request.requestContent(requestInfo.personalId, params);
            // A null response and any exception thrown by the request both end in onError2 with
            // code -1000.
            if (response == null) {
                Logger2.debug("MaMlEx:CloudDataSource", "on request, response is null, has local content, return with local content, mamlLocalContent : " + localContent);
                config.onError2(requestInfo, -1000,
                        localContent, new Exception("response is null"), TextUtils.isEmpty(localContent) ? "0" : "1");
            } else {
                Logger2.debug("MaMlEx:CloudDataSource", "on request, response is : " + response);
                handleResult(requestInfo, response, localContent, config);
            }
        } catch (Exception e) {
            Logger2.debug("MaMlEx:CloudDataSource", "on error, has local content, return with local content, mamlLocalContent : " + localContent);
            config.onError2(requestInfo, -1000, localContent, e, TextUtils.isEmpty(localContent) ? "0" : "1");
        }
        MethodRecorder.o(16107);
        MethodRecorder.o(16102);
    }

}
