// Stand-in for the Columbus SDK's QueryBuilder: a GET request's parameters as a URL query
// (name=value pairs joined by '&', both URL-encoded as UTF-8).
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import com.zeus.gmc.sdk.mobileads.columbus.internal.net.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static String buildQuery(List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (NameValuePair pair : params) {
            if (pair == null || pair.getName() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
