/*
 * Carries the app and MaML lists to report asynchronously, tagged with an action type, and isEmpty
 * tells callers whether there is anything to send.
 */
package com.mi.globalminusscreen.picker.repository.params;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

/**
 * 异步上报信息
 */
public class PickerAsyncParams extends BasicParams {
    public Info info;

    /**
     * True when info is null, or when appInfos and mamlInfos are both null or empty; for example,
     * empty appInfos with one MaML entry gives false.
     */
    public boolean isEmpty() {
        MethodRecorder.i(16913);
        if (info == null) {
            MethodRecorder.o(16913);
            return true;
        }

        boolean appInfoEmpty = info.appInfos == null || info.appInfos.isEmpty();
        boolean mamlException = info.mamlInfos == null || info.mamlInfos.isEmpty();

        MethodRecorder.o(16913);
        // 当前两个都是空时，表示没有要上报的
        return appInfoEmpty && mamlException;
    }

    /**
     * Values for Info.actionType, where EVENT_FULL 0 means the full set, matching the field's own
     * comment.
     */
    public static final int EVENT_FULL = 0;
    public static final int EVENT_INSTALL = 1;//安装应用
    public static final int EVENT_UPGRADE = 2;//升级
    public static final int EVENT_UNINSTALL = 3;//卸载

    public static class Info {
        public List<UploadAppInfo> appInfos;
        public List<UploadMaMlInfo> mamlInfos;

        public int actionType; // 0全量，1安装应用,2升级,3卸载
    }

    public static class UploadAppInfo {
        public String packageName;
        public long versionCode;
        public long firstInstallTime;

        public UploadAppInfo(String packageName, long versionCode, long firstInstallTime) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.firstInstallTime = firstInstallTime;
        }
    }

    public static class UploadMaMlInfo {
        public String productId;
        public String modelId;
        /**
         * MaML versions are kept as a float, unlike the long versionCode kept for apps.
         */
        public float versionCode;

        public UploadMaMlInfo(String productId, String modelId, float versionCode) {
            this.productId = productId;
            this.modelId = modelId;
            this.versionCode = versionCode;
        }
    }
}
