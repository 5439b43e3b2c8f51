/*
 * Builds the URL, body and headers for one HTTP request. RequestParamsBuilder collects a base URL,
 * queries, headers, a body, a secret key and a sign salt. build adds language, region, package and
 * timestamp queries and appends every query to the URL, encrypting client_info with the secret
 * key. It adds an MD5 sign when a salt is set and encrypts the body with the same timestamp. The
 * resulting RequestParams is read-only and hands out copies or non-null defaults.
 */
package com.dalrero.repository.net;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrero.init.MiCTSdk;
import com.dalrero.repository.EncryptionHelper;
import com.xiaomi.utils.MD5Util;
import com.dalrero.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public final class RequestParams {

    private String mUrl;
    private byte[] mPostBody;
    private Map<String, String> mHeaders;

    public byte[] getPostBody() {
        // A missing body is reported as an empty array, so callers never get null here.
        return mPostBody == null ? new byte[0] : mPostBody;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        // Returns a fresh map each time, so changes made by the caller do not reach the stored
        // headers.
        return mHeaders == null ? new HashMap<>() : new HashMap<>(mHeaders);
    }

    public static class RequestParamsBuilder {
        private String url;
        private String secretKey;
        private String signSalt;
        private String postBody;
        private boolean mEnableBodyEncryption;
        private Map<String, String> headers;
        /**
         * Accumulates across setQueries calls and is emptied at the end of each build.
         */
        private Map<String, String> queries = new HashMap<>();

        public RequestParamsBuilder(String url) {
            this.url = url;
        }

        public RequestParamsBuilder setPostBody(String postBody) {
            return setPostBody(postBody, true);
        }

        public RequestParamsBuilder setPostBody(String postBody, boolean enableBodyEncryption) {
            // The encryption flag is stored even when the body is null or empty; such a body
            // leaves any earlier body in place.
            mEnableBodyEncryption = enableBodyEncryption;
            if (!TextUtils.isEmpty(postBody))
                this.postBody = postBody;
            return this;
        }

        public RequestParams build() {
            // Must run first: assembleUrl and encryptionBody both read the timestamp put here, so
            // client_info and the body are encrypted with one timestamp.
            addUrlBasicParams();
            RequestParams requestParams = new RequestParams();
            requestParams.mUrl = assembleUrl();
            requestParams.mPostBody = encryptionBody();
            requestParams.mHeaders = headers == null ? new HashMap<>() : new HashMap<>(headers);
            // Cleared only after the body is encrypted, because encryptionBody reads the timestamp
            // from this map; a second build on the same builder loses the earlier custom queries
            // but gets new basic ones.
            queries.clear();
            return requestParams;
        }

        public RequestParamsBuilder setHeaders(Map<String, String> headers) {
            // Keeps the caller's map by reference; build copies it into the result.
            if (headers != null)
                this.headers = headers;
            return this;
        }

        public RequestParamsBuilder setQueries(Map<String, String> queries) {
            if (queries != null)
                this.queries.putAll(queries);
            return this;
        }

        private void addUrlBasicParams() {
            // Runs inside build, so these four keys replace any of the same name passed to
            // setQueries.
            queries.put("l", SystemUtil.getLanguage());
            queries.put("r", SystemUtil.getRegion());
            queries.put("pkg", MiCTSdk.INSTANCE.getAnchorPackageName());
            queries.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }

        public RequestParamsBuilder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        /**
         * append the queries to the url; the sign is computed over the keys sorted by TreeSet
         */
        private String assembleUrl() {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : queries.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // client_info is encrypted only when a secret key is set; the timestamp check
                // always passes after addUrlBasicParams.
                if (!TextUtils.isEmpty(secretKey) && TextUtils.equals(key, "client_info") && queries.containsKey("timestamp")) {
                    value = EncryptionHelper.encryptToStr(value, secretKey, queries.get("timestamp"));
                }
                uriBuilder.appendQueryParameter(key, value);
            }
            // The sign covers every query key in ascending order plus the salt. For example, with
            // keys l, pkg, r and timestamp it hashes "l=..&pkg=..&r=..&timestamp=..&key=salt".
            if (!TextUtils.isEmpty(signSalt)) {
                TreeSet<String> treeSet = new TreeSet<>(queries.keySet());
                StringBuilder signBuilder = new StringBuilder();
                for (String key : treeSet) {
                    // The sign reads the raw map values, so client_info enters the hash before it
                    // is encrypted.
                    signBuilder.append(key).append("=").append(queries.get(key)).append("&");
                }
                signBuilder.append("key=").append(signSalt);
                String signMd5 = MD5Util.md5(signBuilder.toString());
                if (!TextUtils.isEmpty(signMd5))
                    uriBuilder.appendQueryParameter("sign", signMd5);
            }
            return uriBuilder.build().toString();
        }

        private byte[] encryptionBody() {
            // Null when no body was set; getPostBody then reports an empty array.
            if (postBody == null) return null;
            // Encrypts only when enabled and a secret key exists; otherwise the body is sent as
            // bytes in the platform default charset.
            if (mEnableBodyEncryption && !TextUtils.isEmpty(secretKey)) {
                return EncryptionHelper.encryptToChar(secretKey, queries.get("timestamp"), postBody);
            }
            return postBody.getBytes();
        }

        public RequestParamsBuilder setSignSalt(String signSalt) {
            this.signSalt = signSalt;
            return this;
        }
    }
}
