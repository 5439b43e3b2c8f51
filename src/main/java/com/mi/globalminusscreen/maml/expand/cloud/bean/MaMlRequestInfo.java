/*
 * Carries the parameters of one cloud query. The constructor stores the fields and derives key
 * from them. Extra values go into a string-keyed map through addParam and getParam, and the caller
 * fills pkgList later.
 */
package com.mi.globalminusscreen.maml.expand.cloud.bean;

import com.mi.globalminusscreen.maml.expand.appversion.bean.AppVersionInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaMlRequestInfo {
    public String productId;
    public String templateCode;
    public String contentCode;
    public String contentExtra;
    public String authPackageName;
    public String key;
    public Boolean forceUpdate;
    public String gadgetId;
    public String querySource;
    public String implUniqueCode;
    public String personalId;

    private Map<String, Object> params = new HashMap<>();
    public List<AppVersionInfo> pkgList;

    public MaMlRequestInfo(
            String querySource,
            String templateCode,
            String contentCode,
            String contentExtra,
            String authPackageName,
            Boolean forceUpdate,
            String gadgetId,
            String productId,
            String implUniqueCode,
            String personalId) {
        this.querySource = querySource;
        this.templateCode = templateCode;
        this.contentCode = contentCode;
        this.contentExtra = contentExtra;
        this.authPackageName = authPackageName;
        this.forceUpdate = forceUpdate;
        this.gadgetId = gadgetId;
        this.productId = productId;
        this.implUniqueCode = implUniqueCode;
        // createKey must run after productId, templateCode, contentCode and querySource are
        // assigned. For example, "p1", "t", "c" and "pkg" give "p1_t_c_pkg", and a null part
        // becomes "null". Later field changes do not update key.
        this.key = createKey();
        this.personalId = personalId;
    }

    private String createKey() {
        MethodRecorder.i(16089);
        String result = this.productId + "_" + this.templateCode + "_" + this.contentCode + "_" + this.querySource;
        MethodRecorder.o(16089);
        return result;
    }

    public void addParam(String key, Object value) {
        MethodRecorder.i(16087);
        // A repeated key overwrites the earlier value.
        params.put(key, value);
        MethodRecorder.o(16087);
    }

    public Object getParam(String key, Object defaultValue) {
        MethodRecorder.i(16088);
        // The default is returned only when the key is absent; a key stored with a null value
        // returns null.
        Object value = params.getOrDefault(key, defaultValue);
        MethodRecorder.o(16088);
        return value;
    }
}
