/*
 * Serves a content query for a MaMl widget's cloud data. queryData reads the template, content and
 * other parameters from the Uri and looks up the widget record by local id. It then builds a
 * MaMlRequestInfo, attaches version info for packages listed in contentExtra, gets a ResultInfo
 * from ServiceHolder and turns it into a cursor through toCursor. Every outcome, including
 * validation failures and exceptions, comes back as a cursor rather than a thrown error. Each
 * method pairs MethodRecorder.i and MethodRecorder.o with the same number, and every return path
 * calls o first.
 */
package com.mi.globalminusscreen.maml.expand.cloud;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider;
import com.mi.globalminusscreen.maml.expand.appversion.bean.AppVersionInfo;
import com.mi.globalminusscreen.maml.expand.appversion.bean.AppVersionResult;
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;
import com.mi.globalminusscreen.maml.expand.cloud.bean.ResultInfo;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;

import kotlin.Pair;

import org.json.JSONObject;

import app.sdk.host.ServiceHolder;

import appversion.AppVersionCacheManager;

public class MaMlCloudProvider extends BaseMaMlProvider {
    private static final String TAG = "MaMlEx:CloudDataProvider";

    /**
     * 根据逗号分隔的字符串依次查询各应用的版本信息，有结果时存入 info.pkgList
     *
     * @param info  MaMl 请求对象，最终会填充 pkgList 字段
     * @param input 逗号分隔的包名字符串（来自 contentExtra 的 packageName 字段）
     *              例如 "com.app1,com.app2,com.app3"
     */
    public static void attachPkgList(MaMlRequestInfo info, String input) {
        MethodRecorder.i(16099);
        // An empty or null input returns at once, so a freshly built request keeps a null pkgList.
        if (TextUtils.isEmpty(input)) {
            MethodRecorder.o(16099);
            return;
        }

        List<AppVersionInfo> pkgList = new ArrayList<>();

        // 按逗号分隔，逐一查询
        String[] pkgArray = input.split(",");

        // Example: "com.app1, ,com.app2 " splits into three pieces, and trimming gives "com.app1",
        // "" and "com.app2". The blank piece is skipped.
        for (String raw : pkgArray) {
            String pkgName = raw.trim();
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }

            // A failed lookup for one package is logged and the loop moves on, so one bad name
            // does not drop the others.
            try {
                AppVersionResult result =
                        AppVersionCacheManager.getInstance().getAppVersion(pkgName);

                // Only results marked found are kept; a null result or found == false adds
                // nothing.
                if (result != null && result.found) {
                    pkgList.add(result.toAppVersionInfo());
                    Logger2.debug(TAG, "成功添加应用版本: " + pkgName + ", versionCode: " + result.versionCode);
                } else {
                    Logger2.debug(TAG, "应用未安装或查询失败: " + pkgName);
                }

            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, pkgName, e);
            }
        }

        // 最终结果（Logcat 一行输出）
        if (!pkgList.isEmpty()) {
            // The list is assigned only when at least one package resolved, so pkgList is never
            // set to an empty list.
            info.pkgList = pkgList;
            Logger2.info(TAG, "pkgList 最终结果: " + pkgList.toString());
        }

        MethodRecorder.o(16099);
    }

    // 解析服务端返回结果
    public static MatrixCursor toCursor(ResultInfo resultInfo) {
        MethodRecorder.i(16097);
        // Any status other than SUCCESS, SUCCESS_NO_CLOUD_DATA included, takes the fail branch,
        // and the message joins the text with the status, e.g. "param error | status=-10".
        if (resultInfo.status != ResultInfo.SUCCESS) {
            String message = resultInfo.maMlCloudJson + " | status=" + resultInfo.status;
            Logger2.warn("MaMlEx:BaseProvider", message);
            MatrixCursor cursor = createExtraCursor("fail", "dataIsStorage", message, resultInfo.dataIsStorage);
            MethodRecorder.o(16097);
            return cursor;
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "resultInfo data:" + resultInfo.toString());
        }
        MatrixCursor cursor = createExtraCursor("success", "dataIsStorage", resultInfo.maMlCloudJson, resultInfo.dataIsStorage);
        MethodRecorder.o(16097);
        return cursor;
    }

    // 从 json 字符串中读取指定字段，为空或解析失败时返回 null
    private static String getJsonField(String json, String key) {
        MethodRecorder.i(16098);
        String value = null;
        try {
            // Null or empty json, an absent key, or text that fails to parse as a JSON object all
            // yield null, which attachPkgList treats as no package list.
            if (!TextUtils.isEmpty(json)) {
                value = new JSONObject(json).optString(key, null);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "解析contentExtra失败", e);
        }
        MethodRecorder.o(16098);
        return value;
    }

    // 请求云端数据
    @Override
    public final Cursor queryData(Uri uri) {
        MethodRecorder.i(16096);
        // Any exception below, including one from reading the Uri, is caught and reported as an
        // UNKNOWN_ERROR cursor carrying the exception message.
        try {
            // 获取参数
            String localId = getLocalId(uri);
            String stampCode = uri.getQueryParameter("templateCode");
            String contentCode = uri.getQueryParameter("contentCode");
            String contentExtra = uri.getQueryParameter("contentExtra");
            String authPackageName = uri.getQueryParameter("authPackageName");
            String personalId = uri.getQueryParameter("personalId");
            Boolean forceUpdate = uri.getBooleanQueryParameter("forceUpdate", false);
            Boolean needLocationPermission = uri.getBooleanQueryParameter("needLocationPermission", false);

            Pair<WidgetInfoEntity, ?> info = MamlWidgetCompat.getWidgetInfo(getContext(), localId);
            Logger2.info(TAG, "t code:" + stampCode + "c code : " + contentCode + "id:" + localId + "forceUpdate : " + forceUpdate);
            if (Logger2.isDebugEnabled()) {
                Logger2.info(TAG, "info = " + info);
                Logger2.debug(TAG, "contentExtra = " + contentExtra);
            }
            // The widget lookup runs before the code check, so an unknown local id reports "maml
            // not exist" even when the codes are missing too. Errors built here pass "0" as
            // dataIsStorage.
            if (info == null || info.getFirst() == null) {
                MatrixCursor cursor = toCursor(new ResultInfo(ResultInfo.PARAMS_ERROR, "maml not exist", "0"));
                MethodRecorder.o(16096);
                return cursor;
            }

            // 校验参数
            if (TextUtils.isEmpty(stampCode) || TextUtils.isEmpty(contentCode)) {
                MatrixCursor cursor = toCursor(new ResultInfo(ResultInfo.PARAMS_ERROR, "param error", "0"));
                MethodRecorder.o(16096);
                return cursor;
            }

            // 调用maml接口
            String callerPackageName = getCallerPackage();
            // callerPackageName becomes querySource and so part of the request key, while
            // productId and implUniqueCode come from the widget record found above.
            ServiceHolder cloudService = new ServiceHolder();
            //构建请求远端的参数模型
            MaMlRequestInfo requestInfo = new MaMlRequestInfo(
                    callerPackageName,
                    stampCode,
                    contentCode,
                    contentExtra,
                    authPackageName,
                    forceUpdate,
                    localId,
                    info.getFirst().productId,
                    info.getFirst().implUniqueCode,
                    personalId);
            requestInfo.addParam("needLocationPermission", needLocationPermission);
            // contentExtra is read as a JSON object whose packageName field holds a
            // comma-separated package list; anything else leaves pkgList unset.
            attachPkgList(requestInfo, getJsonField(contentExtra, "packageName"));
            ResultInfo resultInfo = cloudService.queryMaMlBlocking(requestInfo);
            MatrixCursor cursor = toCursor(resultInfo);
            MethodRecorder.o(16096);
            return cursor;
        } catch (Exception e) {
            //错误信息返回
            MatrixCursor cursor = toCursor(new ResultInfo(
                    ResultInfo.UNKNOWN_ERROR,
                    "maml query exception:" + e.getMessage(),
                    "0"));
            MethodRecorder.o(16096);
            return cursor;
        }
    }
}
