/*
 * Holds one server reply envelope, parsed from JSON with a head object that carries code, time,
 * msg and an encryption flag, plus a sibling data string.
 */
package com.dalrero.repository.loader.base;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    private int code;

    private String msg;

    private String data;

    private long time;

    /**
     * Defaults to true, so replies are treated as encrypted unless head sets finishEncryption to
     * false.
     */
    private boolean supportEncrypt = true;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isOk() {
        // Only code 200 counts as success; a missing head code reads as 0.
        return code == 200;
    }

    public boolean getSupportEncrypt() {
        return supportEncrypt;
    }

    public void setEncrypt(boolean supportEncrypt) {
        this.supportEncrypt = supportEncrypt;
    }

    public static BaseResponse parse(String jsonStr) throws JSONException {
        BaseResponse baseResponseBean = new BaseResponse();

        JSONObject jsonObj = new JSONObject(jsonStr);

        // A missing head makes get throw JSONException; a head that is not an object fails the
        // cast with ClassCastException.
        JSONObject contentObj = (JSONObject) jsonObj.get("head");
        int code = contentObj.optInt("code");
        long time = contentObj.optLong("time");
        String msg = contentObj.optString("msg");

        // Absent data yields an empty string rather than null.
        String data = jsonObj.optString("data");
        boolean supportEncrypt = contentObj.optBoolean("finishEncryption", true);

        baseResponseBean.setEncrypt(supportEncrypt);
        baseResponseBean.setCode(code);
        baseResponseBean.setMsg(msg);
        baseResponseBean.setData(data);
        baseResponseBean.setTime(time);

        return baseResponseBean;
    }
}
