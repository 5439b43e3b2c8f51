// Stand-in for the ad SDK's ad value (price and currency of one impression), written from AdImpressValue and its readers.
package com.xiaomi.miglobaladsdk.advalue;

/**
 * The price and currency code of an impression; AdImpressValue keeps both in step with its own fields.
 */
public class AdValue {

    private double price;
    private String currencyCode;

    public AdValue(double price, String currencyCode) {
        this.price = price;
        this.currencyCode = currencyCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
