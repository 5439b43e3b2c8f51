/*
 * Answers MaML app-version queries through the base provider's checks, which call queryData once
 * the caller is allowed. queryData reads the packageName URI parameter, asks
 * AppVersionCacheManager for that package's version, and returns the result's JSON in a success
 * cursor. A missing or empty packageName, or any exception during the lookup or serialisation,
 * becomes a fail cursor carrying the message.
 */
package com.mi.globalminusscreen.maml.expand.appversion;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider;
import com.mi.globalminusscreen.maml.expand.appversion.bean.AppVersionResult;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import appversion.AppVersionCacheManager;

/**
 * MaML 扩展功能 - 应用版本查询 Provider
 * <p>
 * 提供应用版本号查询功能，作为 MaML 扩展功能的一部分。
 * <p>
 * 返回：查询结果的 JSON 字符串。
 */
public class AppVersionQueryProvider extends BaseMaMlProvider {

    @Override
    public final Cursor queryData(@NonNull Uri uri) {
        MethodRecorder.i(16070);
        try {
            String packageName = uri.getQueryParameter("packageName");

            // TextUtils.isEmpty covers both an absent parameter, which gives null, and
            // packageName= with no value.
            if (TextUtils.isEmpty(packageName)) {
                MatrixCursor emptyCursor = createErrorCursor("packageName is empty");
                MethodRecorder.o(16070);
                return emptyCursor;
            }

            AppVersionResult result = AppVersionCacheManager.getInstance().getAppVersion(packageName);

            // The result column reads success whenever a result object comes back; the found flag
            // inside the JSON says whether the app exists.
            String jsonResult = result.toJson();
            MatrixCursor resultCursor = createResultCursor(jsonResult, "success");
            MethodRecorder.o(16070);
            return resultCursor;

        } catch (Exception e) {
            // The exception message is appended as is and may be null, giving for example "查询异常:
            // null".
            String errorMsg = "查询异常: " + e.getMessage();
            MatrixCursor errorCursor = createErrorCursor(errorMsg);
            MethodRecorder.o(16070);
            return errorCursor;
        }
    }

    @Override
    public final boolean onCreate() {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/appversion/AppVersionQueryProvider", "onCreate");
        MethodRecorder.i(16069);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/appversion/AppVersionQueryProvider", "onCreate");
        // Returns true even though the base onCreate returns false, so the provider reports itself
        // as loaded.
        super.onCreate();
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/appversion/AppVersionQueryProvider", "onCreate");
        MethodRecorder.o(16069);
        return true;
    }

}
