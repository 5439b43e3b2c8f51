/*
 * Parses a JSON reply string into a holder for the head's time, the "data" payload as a string,
 * and whether that payload is flagged as encrypted. parse fills a new instance through its
 * setters, and callers read it back with the getters. A null return from parse means the input
 * could not be read.
 */
package com.mi.globalminusscreen.service.cricket.pojo;

import com.miui.ixnefen.block.core.MethodRecorder;

import org.json.JSONException;
import org.json.JSONObject;

public class CricketResponse {
    private String data;
    private Head head;
    private boolean supportEncrypt = true;


    /**
     * Any failure is caught and turned into null, so the declared JSONException does not escape.
     * This covers malformed JSON, a missing "head" or "data" key, and a "head" that is not an
     * object, which throws ClassCastException.
     */
    public static CricketResponse parse(String result) throws JSONException {
        MethodRecorder.i(11057);
        try {
            CricketResponse response = new CricketResponse();
            JSONObject rootJson = new JSONObject(result);
            JSONObject headJson = (JSONObject) rootJson.get("head");
            String time = headJson.optString("time");
            // finishEncryption falls back to true when the key is absent or not a boolean, so by
            // default the payload is treated as encrypted.
            boolean needEnc = headJson.optBoolean("finishEncryption", true);
            response.setEncrypt(needEnc);
            // In the encrypted case optString yields an empty string for a missing key. Otherwise
            // get() requires the key, and toString() serializes a nested object or array back to
            // JSON text.
            String data = needEnc ? rootJson.optString("data") : rootJson.get("data").toString();
            Head head = new Head();
            head.setTime(time);
            response.setHead(head);
            response.setData(data);
            MethodRecorder.o(11057);
            return response;
        } catch (Exception e) {
            MethodRecorder.o(11057);
            return null;
        }
    }

    public String getData() {
        MethodRecorder.i(11054);
        String data = this.data;
        MethodRecorder.o(11054);
        return data;
    }

    public Head getHead() {
        MethodRecorder.i(11052);
        Head head = this.head;
        MethodRecorder.o(11052);
        return head;
    }

    public boolean getSupportEncrypt() {
        MethodRecorder.i(11056);
        boolean supportEncrypt = this.supportEncrypt;
        MethodRecorder.o(11056);
        return supportEncrypt;
    }

    public void setData(String data) {
        MethodRecorder.i(11055);
        this.data = data;
        MethodRecorder.o(11055);
    }

    public void setEncrypt(boolean encrypt) {
        MethodRecorder.i(11051);
        this.supportEncrypt = encrypt;
        MethodRecorder.o(11051);
    }

    public void setHead(Head head) {
        MethodRecorder.i(11053);
        this.head = head;
        MethodRecorder.o(11053);
    }
}
