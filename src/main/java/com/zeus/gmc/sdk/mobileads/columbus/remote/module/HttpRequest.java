/*
 * Holds a request's URL, method, query parameters and headers, and rebuilds the URL with the
 * parameters appended. The constructor parses host and path from the URL only once. Later setUrl
 * calls change only url, so getHost and getPath keep the values parsed at construction.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module;

import app.util4.Logger2;

import com.zeus.gmc.sdk.mobileads.columbus.internal.util.QueryBuilder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.net.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRequest {

    private static final String TAG = "HttpRequest";

    public enum Method {
        POST,GET
    }

    private String host;
    private String path;
    private List<NameValuePair> params;
    private List<NameValuePair> headers;
    private String url;
    /**
     * Defaults to GET, so getFullUrl appends the parameters unless setMethod(POST) is called.
     */
    private Method method = Method.GET;

    public void addParam(String key, String value){
       this.params.add(new NameValuePair(key, value));
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value){
        this.headers.add(new NameValuePair(name, value));
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * For GET, appends the query from QueryBuilder to url and adds a separator only where one is
     * needed. For POST, url is returned unchanged and params play no part.
     */
    public String getFullUrl(){
        if(method == Method.GET){
            String query = QueryBuilder.buildQuery(params);
            String url = this.url;
            if (!url.contains("?")) {
                url = url.concat("?");
            } else if (!params.isEmpty() && !url.endsWith("?") && !url.endsWith("&")) {
                url = url.concat("&");
            }
            url = url + query;
            return url;
        }else{
            return url;
        }
    }

    /**
     * Both lists start empty, so addParam and addHeader work right after construction. A url
     * without "://" leaves host and path null.
     */
    public HttpRequest(String url){
        this.params = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.url = url;

        try {
            int index = url.indexOf("://");
            if(index >= 0){
                index += 3;
                String value = this.url.substring(index, this.url.length());
                index = value.indexOf("/");
                this.host = value.substring(0, index);

                if(value.contains("?")){
                    this.path = value.substring(index, value.indexOf("?"));
                }else{
                    this.path = value.substring(index, value.length());
                }
            }

        } catch (Exception e) {
            Logger2.logError(HttpRequest.class.getName(), TAG, e);
        }

    }

    public String getHost(){
        return host;
    }

    public String getPath() {
        return path;
    }

    public List<NameValuePair> getParams(){
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod(){
        return method;
    }

    @Override
    public String toString() {
        // Joins params as name=value pairs with "&", writing the names and values as they are.
        // Unlike getFullUrl, it ignores the method and adds no "&" when url already has a query.
        // Any exception returns url alone.
        try {
            String query = "";
            boolean first = true;
            for (NameValuePair pari : params){

                if(first){
                    first = false;
                }else {
                    query += "&";
                }
                query += pari.getName() + "=" + pari.getValue();
            }

            String url = this.url;
            if (!url.contains("?")) {
                url = url + "?";
            }
            url = url + query;
            return url;
        } catch (Exception e) {
            return url;
        }
    }
}
