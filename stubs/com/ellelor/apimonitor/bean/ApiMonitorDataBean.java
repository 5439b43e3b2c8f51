// Stand-in for the maker's API-monitor SDK: the timings and outcome of one monitored HTTP request, as reported (its fields become the report's keys).
package com.ellelor.apimonitor.bean;

import android.text.TextUtils;

public class ApiMonitorDataBean {
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String api;
    private String appId;
    private String userId;
    private int appVersionCode;
    private int sdkVersionCode;
    private String channel;
    private long dateTime;
    private String packageName;
    private String protocol;
    private String ips;
    private String localIP;
    private long dns;
    private long connect;
    private long handShake;
    private long proxy;
    private long requestDataSend;
    private long ttfb;
    private long responseFirstByte;
    private long responseAllByte;
    private long finishDuration;
    private long failedDuration;
    private Float lastRequestHeadLength;
    private Float lastRequestBodyLength;
    private Float lastResponseByteLength;
    private Integer netCode;
    private String cdnAddress;
    private String cdnCache;
    private String cdnProvider;
    private String errorMsg;
    private String errorMsgDesc;
    private String errorCauseDesc;
    private String connectErrorMsg;
    private String connectErrorMsgDesc;
    private String step;
    private boolean success;
    private boolean useGet;
    private int fakeNet;

    public String getScheme() {
        return scheme;
    }

    /**
     * Host and path of the request: the API that reports are counted by.
     */
    public String getApi() {
        return api;
    }

    /**
     * 1 while the network is checked for being really reachable, else 0.
     */
    public void setFakeNet(int fakeNet) {
        this.fakeNet = fakeNet;
    }

    /**
     * Collects one request's values as its events arrive; durations of repeated phases (a retried
     * DNS lookup or connect) add up.
     */
    public static class Builder {
        private ApiMonitorDataBean bean = new ApiMonitorDataBean();

        public Builder setScheme(String scheme) {
            bean.scheme = scheme;
            return this;
        }

        public Builder setHost(String host) {
            bean.host = host;
            return this;
        }

        public Builder setPort(int port) {
            bean.port = port;
            return this;
        }

        public Builder setPath(String path) {
            bean.path = path;
            return this;
        }

        public Builder setAppId(String appId) {
            bean.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            bean.userId = userId;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            bean.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            bean.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder setChannel(String channel) {
            bean.channel = channel;
            return this;
        }

        public Builder setDateTime(long dateTime) {
            bean.dateTime = dateTime;
            return this;
        }

        public Builder setPackageName(String packageName) {
            bean.packageName = packageName;
            return this;
        }

        public Builder setProtocol(String protocol) {
            bean.protocol = protocol;
            return this;
        }

        public Builder addIp(String ip) {
            if (!TextUtils.isEmpty(ip)) {
                bean.ips = TextUtils.isEmpty(bean.ips) ? ip : bean.ips + "," + ip;
            }
            return this;
        }

        public Builder setLocalIP(String localIP) {
            bean.localIP = localIP;
            return this;
        }

        public Builder addDns(long time) {
            bean.dns += time;
            return this;
        }

        public Builder addConnect(long time) {
            bean.connect += time;
            return this;
        }

        public Builder addHandShake(long time) {
            bean.handShake += time;
            return this;
        }

        public Builder addProxy(long time) {
            bean.proxy += time;
            return this;
        }

        public Builder addRequestDataSend(long time) {
            bean.requestDataSend += time;
            return this;
        }

        public Builder addttfb(long time) {
            bean.ttfb += time;
            return this;
        }

        public Builder addResponseFirstByte(long time) {
            bean.responseFirstByte += time;
            return this;
        }

        public Builder addResponseAllByte(long time) {
            bean.responseAllByte += time;
            return this;
        }

        public Builder setFinishDuration(long duration) {
            bean.finishDuration = duration;
            return this;
        }

        public Builder setFailedDuration(long duration) {
            bean.failedDuration = duration;
            return this;
        }

        public Builder setLastRequestHeadLength(Float length) {
            bean.lastRequestHeadLength = length;
            return this;
        }

        public Builder setLastRequestBodyLength(Float length) {
            bean.lastRequestBodyLength = length;
            return this;
        }

        public Builder setLastResponseByteLength(Float length) {
            bean.lastResponseByteLength = length;
            return this;
        }

        public Builder setNetCode(int netCode) {
            bean.netCode = netCode;
            return this;
        }

        public Builder setCdnAddress(String cdnAddress) {
            bean.cdnAddress = cdnAddress;
            return this;
        }

        public Builder setCdnCache(String cdnCache) {
            bean.cdnCache = cdnCache;
            return this;
        }

        public Builder setCdnProvider(String cdnProvider) {
            bean.cdnProvider = cdnProvider;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            bean.errorMsg = errorMsg;
            return this;
        }

        public Builder setErrorMsgDesc(String errorMsgDesc) {
            bean.errorMsgDesc = errorMsgDesc;
            return this;
        }

        public Builder setErrorCauseDesc(String errorCauseDesc) {
            bean.errorCauseDesc = errorCauseDesc;
            return this;
        }

        public Builder setConnectErrorMsg(String connectErrorMsg) {
            bean.connectErrorMsg = connectErrorMsg;
            return this;
        }

        public Builder setConnectErrorMsgDesc(String connectErrorMsgDesc) {
            bean.connectErrorMsgDesc = connectErrorMsgDesc;
            return this;
        }

        public Builder setStep(String step) {
            bean.step = step;
            return this;
        }

        public Builder setSuccess(boolean success) {
            bean.success = success;
            return this;
        }

        /**
         * The addresses the request went to, comma-separated; null before the first.
         */
        public String getIps() {
            return bean.ips;
        }

        /**
         * The response code; null before a response.
         */
        public Integer getNetCode() {
            return bean.netCode;
        }

        public long getFinishDuration() {
            return bean.finishDuration;
        }

        public long getFailedDuration() {
            return bean.failedDuration;
        }

        public Builder setUseGet(boolean useGet) {
            bean.useGet = useGet;
            return this;
        }

        /**
         * The request's data, and a fresh builder for the next request; null before a host is
         * known (nothing to report).
         */
        public ApiMonitorDataBean build() {
            ApiMonitorDataBean result = bean;
            bean = new ApiMonitorDataBean();
            if (TextUtils.isEmpty(result.host)) {
                return null;
            }
            result.api = result.host + (result.path == null ? "" : result.path);
            return result;
        }
    }
}
