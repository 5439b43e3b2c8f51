/*
 * Holds the fields of one bid response, filled through setters and read through getters, plus a
 * creation timestamp. isExpired compares the time since that timestamp against the expire value,
 * which it treats as minutes.
 */
package com.xiaomi.miglobaladsdk.bid.bean;

import java.util.ArrayList;

public class BidResponse {

    private String requestId;
    private String cur;
    private ArrayList<BidDspListBean> dspList;
    private double dynamicFloorPrice;
    /**
     * Lifetime in minutes as read by isExpired; zero or a negative value means the response never
     * expires.
     */
    private int expire;

    private String winBidder;
    private ArrayList<BidDataBean> bids;
    private String bidid;
    private int skipNtb;

    // 用于过期时间计算
    private long createTime;

    /**
     * Stamps the wall-clock time at construction so expiry counts from when the object was built,
     * unless setCreateTime replaces it later.
     */
    public BidResponse() {
        createTime = System.currentTimeMillis();
    }

    // 判断是否已过期
    public boolean isExpired() {
        // A missing or non-positive expire turns expiry off entirely rather than making the
        // response expire at once.
        if( expire <= 0 ) return false;
        long now = System.currentTimeMillis();
        // Minutes are converted to milliseconds, e.g. expire 5 gives 1000*60*5 = 300000, so the
        // response counts as expired only once more than 300000 ms have passed since createTime.
        return now-createTime > 1000*60*expire;
    }

    public String getBidid() {
        return bidid;
    }

    public ArrayList<BidDataBean> getBids() {
        return bids;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSkipNtb() {
        return skipNtb;
    }

    public String getCur() {
        return cur;
    }

    public String getWinBidder() {
        return winBidder;
    }

    public ArrayList<BidDspListBean> getDspList() {
        return dspList;
    }

    public double getDynamicFloorPrice() {
        return dynamicFloorPrice;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public void setBids(ArrayList<BidDataBean> bids) {
        this.bids = bids;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public void setDspList(ArrayList<BidDspListBean> dspList) {
        this.dspList = dspList;
    }

    public void setDynamicFloorPrice(double dynamicFloorPrice) {
        this.dynamicFloorPrice = dynamicFloorPrice;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSkipNtb(int skipNtb) {
        this.skipNtb = skipNtb;
    }

    public void setWinBidder(String winBidder) {
        this.winBidder = winBidder;
    }

    public long getCreateTime() {
        return createTime;
    }
}
