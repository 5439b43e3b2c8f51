/*
 * Base for loaders that fetch a list of T with a signed request, unwrap the BaseResponse envelope,
 * decrypt the data with the reply time, and pass the text to the subclass's parseData. Subclasses
 * supply the key, URL, local path and parser; optional hooks add query parameters and a post body
 * through buildRequestParams. The GET path also caches the decrypted text in a local file for
 * loadDataFromLocal. notifyDataInit marks the data as ready and calls the registered callbacks.
 */
package com.dalrero.repository.loader.base;

import android.text.TextUtils;

import com.dalrero.init.MiCTSdk;
import com.dalrero.repository.EncryptionHelper;
import com.dalrero.repository.net.HttpMethods;
import com.dalrero.repository.net.RequestParams;
import com.dalrero.utils.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public abstract class DataLoader<T> implements Configurator, Parser<List<T>>, Request<List<T>>, Decoder {

    private static final String TAG = "DataLoader";

    /**
     * A set, so adding the same callback twice registers it once; iteration order is unspecified.
     */
    private Set<OnDataInitCallback> mOnDataInitCallbacks = new HashSet<>();

    /**
     * Set only by notifyDataInit and never cleared.
     */
    private boolean mDataInit = false;

    @Override
    public List<T> performRequest(RequestParams params) {
        String respond = HttpMethods.get(params);

        // An empty reply, a non-200 code and a JSONException all end with a null result.
        if (TextUtils.isEmpty(respond)) {
            return null;
        }

        List<T> data = null;
        try {

            final BaseResponse baseResponse = BaseResponse.parse(respond);

            if (baseResponse.isOk()) {
                String resContent;
                if (baseResponse.getSupportEncrypt()) {
                    // The time field, as text, becomes the IV seed; decrypt pads it with three
                    // zeros.
                    resContent = decryptData(baseResponse.getData(), String.valueOf(baseResponse.getTime()));
                } else {
                    resContent = baseResponse.getData();
                }

                //2. 解析
                data = parseData(resContent);

                //3. 保存数据
                if (data != null && data.size() > 0) {
                    // Only a non-empty parsed list is cached, and the cached text is the decrypted
                    // content, so local reads skip decryption.
                    saveDataToLocal(resContent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public List<T> performRequestByPost(RequestParams params) {
        String respond = HttpMethods.post(params);

        if (TextUtils.isEmpty(respond)) {
            return null;
        }

        List<T> data = null;
        try {
            final BaseResponse baseResponse = BaseResponse.parse(respond);

            if (baseResponse.isOk()) {
                String resContent;
                if (baseResponse.getSupportEncrypt()) {
                    resContent = decryptData(baseResponse.getData(), String.valueOf(baseResponse.getTime()));
                } else {
                    resContent = baseResponse.getData();
                }

                // Unlike the GET path, POST results are not saved locally.
                data = parseData(resContent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String decryptData(String encryptData, String time) {
        return EncryptionHelper.decrypt(encryptData, getSecretKey(), time);
    }


    public abstract String getKey();

    private String getTag() {
        return TAG + "-" + getKey();
    }

    public String getLocalRootPath() {
        if (MiCTSdk.INSTANCE.getAppContext() != null){
            // Returns the files directory with a trailing separator, or null before the SDK holds
            // a context.
            return MiCTSdk.INSTANCE.getAppContext().getFilesDir()+ File.separator;
        }
        return null;
    }

    public String getPostBody() {
        return null;
    }

    @Override
    public String getSignKey() {
        return EncryptionHelper.SIGN_SALT;
    }

    @Override
    public String getSecretKey() {
        return EncryptionHelper.SECRET_KEY;
    }

    //添加加载回调
    public void addDataCallback(OnDataInitCallback callback) {
        if (callback != null) {
            mOnDataInitCallbacks.add(callback);
        }
    }

    //移除加载回调
    public void removeDataCallback(OnDataInitCallback callback) {
        if (callback != null) {
            mOnDataInitCallbacks.remove(callback);
        }
    }

    //是否正在加载中
    public boolean isLoading() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    //数据是否初始化
    public boolean isDataInit() {
        return mDataInit;
    }

    //构造网络请求的参数
    public RequestParams buildRequestParams() {
        // Each value comes from an overridable hook; getUrlParams and getPostBody default to null.
        return new RequestParams.RequestParamsBuilder(getUrl())
                .setQueries(getUrlParams())
                .setSignSalt(getSignKey())
                .setSecretKey(getSecretKey())
                .setPostBody(getPostBody())
                .build();
    }

    public Map<String, String> getUrlParams() {
        return null;
    }

    //1. 从本地读取数据
    public List<T> loadDataFromLocal() {
        // With no local path, readDataFormLocal returns null, so parseData must accept null input.
        return parseData(readDataFormLocal());
    }

    //3. 保存数据到本地
    public boolean saveDataToLocal(String data) {
        if (TextUtils.isEmpty(getLocalDataPath())) {
            return false;
        }
        return FileUtil.INSTANCE.writeData(getLocalDataPath(), data);
    }

    //2. 从网络读取数据
    public List<T> loadDataFromRemote() {
        RequestParams requestParams = buildRequestParams();
        return performRequest(requestParams);
    }

    //2. 通过 post 从网络读取数据
    public List<T> loadDataFromRemoteByPost() {
        RequestParams requestParams = buildRequestParams();
        return performRequestByPost(requestParams);
    }

    //数据初式化完成通知
    public void notifyDataInit() {
        // The flag is set before the callbacks run, so each one sees isDataInit as true; callbacks
        // must not add or remove callbacks here, since the HashSet iterator would throw
        // ConcurrentModificationException.
        mDataInit = true;
        for (OnDataInitCallback onDataInitCallback : mOnDataInitCallbacks) {
            onDataInitCallback.onDataInit();
        }
    }

    public String readDataFormLocal() {
        if (TextUtils.isEmpty(getLocalDataPath())) {
            return null;
        }
        return FileUtil.INSTANCE.readData(getLocalDataPath());
    }

    //删除 本地文件
    public boolean removeDataFromLocal() {
        return FileUtil.INSTANCE.remove(getLocalDataPath());
    }

    //数据回调
    public interface OnDataInitCallback {
        void onDataInit();
    }


}
