// Stand-in for the ad SDK's bid reply entry of one dsp, written from its callers.
package com.xiaomi.miglobaladsdk.bid.bean;

/**
 * Sorting puts the highest price first: the list order is the auction ranking.
 */
public class BidDspListBean implements Comparable<BidDspListBean> {
    private String dsp;
    private double price;
    private String dspPlacementId;
    private int priceType;
    private double ratio;
    private String adInfos;

    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDspPlacementId() {
        return dspPlacementId;
    }

    public void setDspPlacementId(String dspPlacementId) {
        this.dspPlacementId = dspPlacementId;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(String adInfos) {
        this.adInfos = adInfos;
    }

    @Override
    public int compareTo(BidDspListBean other) {
        return Double.compare(other.price, price);
    }
}
