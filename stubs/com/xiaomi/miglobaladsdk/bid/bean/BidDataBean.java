// Stand-in for the ad SDK's bid reply entry of the winning ad, written from its callers.
package com.xiaomi.miglobaladsdk.bid.bean;

public class BidDataBean {
    private String iid;
    private String impid;
    private String adm;
    private String ext;
    private String notification_data;
    private double price;
    private String lurl;
    private String nurl;
    private String burl;
    private String dsp;
    private String dspPlacementId;

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNotification_data(String notification_data) {
        this.notification_data = notification_data;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getBurl() {
        return burl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public String getDspPlacementId() {
        return dspPlacementId;
    }

    public void setDspPlacementId(String dspPlacementId) {
        this.dspPlacementId = dspPlacementId;
    }
}
