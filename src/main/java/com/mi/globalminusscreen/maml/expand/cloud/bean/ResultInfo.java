/*
 * Holds a query outcome: a status code, the cloud JSON or an error message in maMlCloudJson, and
 * the dataIsStorage string passed on to the cursor.
 */
package com.mi.globalminusscreen.maml.expand.cloud.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

public class ResultInfo {
    /**
     * Only SUCCESS counts as success in MaMlCloudProvider.toCursor; SUCCESS_NO_CLOUD_DATA goes
     * through its fail branch.
     */
    public static final int SUCCESS = 1;
    public static final int SUCCESS_NO_CLOUD_DATA = 2; // 请求成功但云端无数据
    public static final int TIME_OUT = -1;
    public static final int UNKNOWN_ERROR = -1000;
    public static final int NO_STORE_NO_NETWORK = -101;
    public static final int NO_STORE_NETWORK_ERROR = -102;
    public static final int PARAMS_ERROR = -10;
    public int status;
    public String maMlCloudJson;
    public String dataIsStorage;

    public ResultInfo(
            int status,
            String maMlCloudJson,
            String dataIsStorage) {
        this.status = status;
        this.maMlCloudJson = maMlCloudJson;
        this.dataIsStorage = dataIsStorage;
    }

    @Override
    public String toString() {
        MethodRecorder.i(16095);
        String resultInfoString = "ResultInfo{" +
                "status=" + status +
                ", maMlCloudJson='" + maMlCloudJson + '\'' +
                ", dataIsStorage=" + dataIsStorage +
                '}';
        MethodRecorder.o(16095);
        return resultInfoString;
    }
}
