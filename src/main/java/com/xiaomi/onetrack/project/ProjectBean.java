/*
 * Holds one project's settings and keeps its token both as a parsed TokenBean and as JSON text, so
 * it can be stored as text and parsed only when first read.
 */
package com.xiaomi.onetrack.project;

import android.text.TextUtils;

import com.xiaomi.onetrack.token.TokenBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectBean {

    public long timestamp;

    public String tokenJson;
    private TokenBean token;
    public String projectId;
    public List<String> topics = new ArrayList<>();

    public String privateKeyId;

    public String appId;

    public TokenBean getToken() {
        if (this.token != null) {
            return this.token;
        }
        if (!TextUtils.isEmpty(this.tokenJson)) {
            this.token = TokenBean.parse(this.tokenJson);
        }
        return this.token;
    }

    /**
     * A null argument is ignored, and a token whose JSON is empty replaces the parsed form but
     * keeps the old text.
     */
    public void setToken(TokenBean tokenBean) {
        if (tokenBean != null) {
            this.token = tokenBean;
            if (!TextUtils.isEmpty(tokenBean.json)) {
                this.tokenJson = tokenBean.json;
            }
        }
    }

    /**
     * Setting the text to empty rather than null means saving writes an empty token column, and
     * getToken will not parse anything.
     */
    public void clear() {
        this.token = null;
        this.tokenJson = "";
    }
}
