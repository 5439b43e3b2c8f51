/*
 * Gates MaML extension requests behind two checks before any subclass code runs. query and call
 * first reject the request when the privacy flow is still pending, and then when the calling
 * package fails the package filter; the calling package is resolved from the Binder calling UID.
 * Only after both checks pass do they hand off to the overridable queryData or handleCall hooks,
 * which return null here. A rejected query comes back as a one-row cursor with result "fail" and a
 * reason in the data column, and a rejected call comes back as a Bundle whose result is "fail".
 * The static cursor builders give subclasses the same result/data layout for their own answers,
 * and resolveLocalPair turns the URI's localId parameter into widget info.
 */
package com.mi.globalminusscreen.maml.expand;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.provider.BaseContentProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.filter.PackageFilter;

import app.util4.Logger2;

import kotlin.Pair;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

/**
 * MaML 扩展功能 Provider 基类
 * <p>
 * 所有 MaML 扩展 Provider 的父类，提供通用的：
 * <ul>
 *   <li>隐私协议检查</li>
 *   <li>包名白名单控制</li>
 *   <li>调用方包名获取</li>
 * </ul>
 * <p>
 * 子类只需实现 {@link #queryData(Uri)} 方法来处理具体的查询逻辑。
 */
public class BaseMaMlProvider extends BaseContentProvider {

    /**
     * Builds a one-row cursor whose result column holds the status word and whose data column
     * holds the payload, so readers can look the payload up by the column name data.
     */
    public static MatrixCursor createResultCursor(Object data, String result) {
        MethodRecorder.i(16067);
        String[] columns = {"result", "data"};
        MatrixCursor matrixCursor = new MatrixCursor(columns, 2);
        Object[] row = new Object[2];
        row[0] = result;
        row[1] = data;
        matrixCursor.addRow(row);
        MethodRecorder.o(16067);
        return matrixCursor;
    }

    /**
     * Same layout as createResultCursor plus a third column whose name the caller supplies, so the
     * single row holds result, data and extraData in that order.
     */
    public static MatrixCursor createExtraCursor(String result, String key, Object data, Object extraData) {
        MethodRecorder.i(16068);
        String[] columns = {"result", "data", key};
        MatrixCursor matrixCursor = new MatrixCursor(columns, 3);
        Object[] row = new Object[3];
        row[0] = result;
        row[1] = data;
        row[2] = extraData;
        matrixCursor.addRow(row);
        MethodRecorder.o(16068);
        return matrixCursor;
    }

    /**
     * Bundle counterpart of the failure cursor, returned by call for both rejection cases; it
     * carries only result = "fail" and gives no reason.
     */
    public static Bundle createFailBundle() {
        MethodRecorder.i(16050);
        Bundle bundle = new Bundle();
        bundle.putString("result", "fail");
        MethodRecorder.o(16050);
        return bundle;
    }

    /**
     * 创建简单的失败 Cursor（无详细信息）
     */
    public static MatrixCursor createFailCursor() {
        // The cursor has only the result column, so a reader that looks up a data column on it
        // finds no such column.
        MethodRecorder.i(16062);
        MethodRecorder.i(16066);
        String[] columns = {"result"};
        MatrixCursor matrixCursor = new MatrixCursor(columns, 1);
        matrixCursor.addRow(new String[]{"fail"});
        MethodRecorder.o(16066);
        MethodRecorder.o(16062);
        return matrixCursor;
    }

    /**
     * 创建错误 Cursor，包含错误信息
     *
     * @param errorMsg 错误信息
     */
    public static MatrixCursor createErrorCursor(String errorMsg) {
        MethodRecorder.i(16064);
        MethodRecorder.i(16056);
        MethodRecorder.o(16056);
        // Logs the message as a warning before wrapping it, so each rejection in query leaves a
        // log entry with its reason.
        Logger2.warn("MaMlEx:BaseProvider", errorMsg);
        // For example createErrorCursor("packageName is empty") gives one row with result "fail"
        // and data "packageName is empty".
        MatrixCursor matrixCursor = createResultCursor(errorMsg, "fail");
        MethodRecorder.o(16064);
        return matrixCursor;
    }

    /**
     * 从 URI 中获取 localId（组件 ID）
     *
     * @param uri Content URI
     * @return 组件 ID，如果不存在则返回 null
     */
    @Nullable
    public static String getLocalId(@NonNull Uri uri) {
        MethodRecorder.i(16051);
        // Reads the raw localId query parameter and converts it through
        // MamlWidgetCompat.getGadgetId; resolveLocalPair treats a null from this as no widget.
        String id = MamlWidgetCompat.getGadgetId(uri.getQueryParameter("localId"));
        MethodRecorder.o(16051);
        return id;
    }

    /**
     * Default hook, reached from call only after both checks pass; returning null here makes call
     * return null, so subclasses override this to answer their own method names.
     */
    public Bundle handleCall(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        MethodRecorder.i(16055);
        MethodRecorder.o(16055);
        return null;
    }

    @Nullable
    @Override
    public final Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        MethodRecorder.i(16049);
        Bundle bundle;
        // The privacy check comes before the caller lookup, and either failure gives the same bare
        // fail Bundle, so the caller cannot tell which check failed.
        if (PrivacyConsent.needsPrivacyFlow()) {
            bundle = createFailBundle();
            MethodRecorder.o(16049);
            return bundle;
        }
        // The filter sees the first package registered for the calling UID, or an empty string
        // when the UID maps to no package.
        if (!PackageFilter.isPackageAllowed(getCallerPackage())) {
            bundle = createFailBundle();
            MethodRecorder.o(16049);
            return bundle;
        }
        // Because call is final, subclasses cannot skip the two checks and can customise only
        // handleCall.
        Bundle handleRet = handleCall(method, arg, extras);
        MethodRecorder.o(16049);
        return handleRet;
    }

    /**
     * 查询数据，子类需要重写此方法以实现具体的查询逻辑
     *
     * @param uri Content URI
     * @return 查询结果 Cursor，如果不需要处理返回 null
     */
    public Cursor queryData(@NonNull Uri uri) {
        // Returning null here makes query hand a null cursor to a caller that passed both checks.
        MethodRecorder.i(16054);
        MethodRecorder.o(16054);
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "delete");
        MethodRecorder.i(16059);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "delete");
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "delete");
        MethodRecorder.o(16059);
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "getType");
        MethodRecorder.i(16057);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "getType");
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "getType");
        MethodRecorder.o(16057);
        return null;
    }

    /**
     * 根据 URI 中的 localId 获取对应的组件信息
     *
     * @param uri Content URI
     * @return 组件信息 Pair，如果 localId 不存在则返回 null
     */
    @Nullable
    public final Pair<WidgetInfoEntity, Boolean> resolveLocalPair(@NonNull Uri uri) {
        MethodRecorder.i(16053);
        // A missing or unconvertible localId returns null before any widget lookup, so callers
        // must null-check the pair before reading it.
        String id = getLocalId(uri);
        if (id == null) {
            MethodRecorder.o(16053);
            return null;
        }
        Pair<WidgetInfoEntity, Boolean> widgetInfo = MamlWidgetCompat.getWidgetInfo(getContext(), id);
        MethodRecorder.o(16053);
        return widgetInfo;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "insert");
        MethodRecorder.i(16058);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "insert");
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "insert");
        MethodRecorder.o(16058);
        return null;
    }

    @Override
    public boolean onCreate() {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "onCreate");
        MethodRecorder.i(16047);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "onCreate");
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "onCreate");
        MethodRecorder.o(16047);
        // The base returns false; AppVersionQueryProvider's override calls this method and then
        // returns true itself.
        return false;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                              @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "query");
        MethodRecorder.i(16048);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "query");
        Cursor createErrorCursor;
        // Same two checks as call, but each rejection puts its reason in the cursor's data column.
        if (PrivacyConsent.needsPrivacyFlow()) {
            createErrorCursor = createErrorCursor("not agree privacy!");
            LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "query");
            MethodRecorder.o(16048);
            return createErrorCursor;
        }
        // callerPackage is used only to build the rejection message.
        String callerPackage = getCallerPackage();
        if (!PackageFilter.isPackageAllowed(getCallerPackage())) {
            createErrorCursor = createErrorCursor("not in allowlist, caller is " + callerPackage);
            LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "query");
            MethodRecorder.o(16048);
            return createErrorCursor;
        }
        // Reached only for callers that pass both checks; the subclass cursor, possibly null, is
        // returned unchanged.
        createErrorCursor = queryData(uri);
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "query");
        MethodRecorder.o(16048);
        return createErrorCursor;
    }

    /**
     * 获取调用方包名
     *
     * @return 调用方包名
     */
    @NonNull
    public final String getCallerPackage() {
        MethodRecorder.i(16061);
        // Binder.getCallingUid reports the process behind the current IPC call, so this is
        // meaningful only while call or query is handling a request.
        int uid = Binder.getCallingUid();
        PackageManager packageManager = getContext().getPackageManager();
        String[] packagesForUid = packageManager.getPackagesForUid(uid);
        // A UID can be shared by several packages and only the first entry is used; an unknown UID
        // yields an empty string rather than null, which keeps the @NonNull contract.
        String callerPackageName = packagesForUid != null && packagesForUid.length > 0 ? packagesForUid[0] : "";
        MethodRecorder.o(16061);
        return callerPackageName;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "update");
        MethodRecorder.i(16060);
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "update");
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/BaseMaMlProvider", "update");
        MethodRecorder.o(16060);
        return 0;
    }
}
