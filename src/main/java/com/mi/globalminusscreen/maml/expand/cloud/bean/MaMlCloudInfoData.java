/*
 * Wrapper that lets Gson map a JSON object whose mamlData key holds the MaMlCloudInfo payload. The
 * getter and setter only read and replace that one field.
 */
package com.mi.globalminusscreen.maml.expand.cloud.bean;

import com.google.gson.annotations.SerializedName;
import com.miui.ixnefen.block.core.MethodRecorder;

public class MaMlCloudInfoData {
    @SerializedName("mamlData")
    MaMlCloudInfo mamlData;

    public MaMlCloudInfo getMamlData() {
        MethodRecorder.i(16090);
        MaMlCloudInfo maMlCloudInfo = mamlData;
        MethodRecorder.o(16090);
        return maMlCloudInfo;
    }

    public void setMamlData(MaMlCloudInfo mamlData) {
        MethodRecorder.i(16091);
        this.mamlData = mamlData;
        MethodRecorder.o(16091);
    }
}
