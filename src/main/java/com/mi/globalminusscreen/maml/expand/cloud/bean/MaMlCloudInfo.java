/*
 * Models the cloud payload for a MaMl widget. Gson fills maMlCloudImgList from the JSON key
 * imgList, while transient fields are never read or written by Gson. toConvertMaMlContent rebuilds
 * the content string from originJsonData, replacing its imgList with the in-memory image list
 * minus the url, filePath and tempFilePath fields.
 */
package com.mi.globalminusscreen.maml.expand.cloud.bean;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.Logger2;

public class MaMlCloudInfo {
    private static final String TAG = "MaMlEx:CloudInfo";
    @SerializedName("imgList")
    public List<MaMlCloudImgBean> maMlCloudImgList;
    /**
     * originJsonData is the full JSON object text, and every key except imgList passes through
     * toConvertMaMlContent unchanged.
     */
    public String originJsonData;
    public String versionSign;
    public String key;
    public transient int gadgetId;
    public transient String productId;
    public transient String maMlContent;
    public transient boolean needDownload;

    /**
     * 远端传过来的是一个json结构 包含imgList 等字段
     * 这里仅替换其中的imgList 并且去掉图片的url filePath tempFilePath字段
     */
    public String toConvertMaMlContent() {
        MethodRecorder.i(16094);
        try {
            String result = "";
            // With no images the original text is returned as is, even when it is null.
            if (maMlCloudImgList == null || maMlCloudImgList.size() == 0) {
                MethodRecorder.o(16094);
                return originJsonData;
            }
            //原始数据
            JsonObject dataJsonObject = new Gson().fromJson(originJsonData, JsonObject.class);
            // The strategy matches by field name alone, in any class being serialized. So an entry
            // with name "a", url "u", filePath "f" and fileUri "c" comes out as
            // {"name":"a","fileUri":"c"}.
            ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    MethodRecorder.i(16092);
                    if (f == null) {
                        MethodRecorder.o(16092);
                        return true;
                    }
                    //序列化时去掉url filePath tempFilePath
                    boolean shouldSkip = TextUtils.equals(f.getName(), "url")
                            || TextUtils.equals(f.getName(), "filePath")
                            || TextUtils.equals(f.getName(), "tempFilePath");
                    MethodRecorder.o(16092);
                    return shouldSkip;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    MethodRecorder.i(16093);
                    MethodRecorder.o(16093);
                    return false;
                }
            };
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(exclusionStrategy)
                    .create();
            String imgListString = gson.toJson(maMlCloudImgList);
            // Serializing to a string and parsing it back yields a JsonArray that can be placed
            // into the Gson tree.
            JsonArray imgListJson = new Gson().fromJson(imgListString, JsonArray.class);
            //删除原始数据字段
            dataJsonObject.remove("imgList");
            dataJsonObject.add("imgList", imgListJson);
            result = dataJsonObject.toString();
            MethodRecorder.o(16094);
            return result;
        } catch (Exception e) {
            // Any failure, such as originJsonData not parsing as a JSON object, returns an empty
            // string rather than the original text.
            Logger2.errorWithThrowable(TAG, "toConvertMaMlContent", e);
            MethodRecorder.o(16094);
            return "";
        }
    }
}
