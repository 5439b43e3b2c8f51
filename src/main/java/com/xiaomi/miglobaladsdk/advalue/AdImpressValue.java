/*
 * Holds the price data for one ad impression and mirrors price and currency into an AdValue. The
 * constructors and the price and currency setters pass their input through PriceUtils before
 * storing it. They then call ensureAdValue so that the AdValue exists before it is updated.
 */
package com.xiaomi.miglobaladsdk.advalue;

import com.xiaomi.miglobaladsdk.internal.price.PriceUtils;

public class AdImpressValue {

    private double price;
    private double rawPrice;
    private int priceType;
    private String currencyCode;
    private String requestId;
    private AdValue adValue;
    private double ratio;

    /**
     * Creates the AdValue from the current price and currency only when none exists yet. After
     * that, the AdValue changes only when a setter pushes a value into it.
     */
    private void ensureAdValue() {
        if (adValue == null) {
            adValue = new AdValue(price, currencyCode);
        }
    }

    public AdImpressValue(double price, int priceType, String currencyCode, String requestId) {
        this.price = PriceUtils.roundPrice(price);
        this.priceType = priceType;
        this.currencyCode = PriceUtils.normalizeCurrency(currencyCode);

        this.requestId = requestId;

        ensureAdValue();
    }

    /**
     * The fields keep their defaults here, so the AdValue starts with price 0.0 and a null
     * currency code.
     */
    public AdImpressValue() {
        ensureAdValue();
    }

    public double getPrice() {
        return price;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getRawPrice() {
        return rawPrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public AdValue getAdValue() {
        return adValue;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPrice(double price) {
        this.price = PriceUtils.roundPrice(price);

        ensureAdValue();
        adValue.setPrice(this.price);
    }

    /**
     * The rounded raw price is kept only on this object. The AdValue is re-sent the current price,
     * not the raw one.
     */
    public void setRawPrice(double rawPrice) {
        this.rawPrice = PriceUtils.roundPrice(rawPrice);

        ensureAdValue();
        adValue.setPrice(this.price);
    }

    /**
     * The price type is never copied into the AdValue, which only tracks price and currency.
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getRatio() {
        return ratio;
    }

    /**
     * Stored exactly as given, without the PriceUtils rounding that both price fields get.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = PriceUtils.normalizeCurrency(currencyCode);

        ensureAdValue();
        adValue.setCurrencyCode(this.currencyCode);
    }

    /**
     * The text is labelled "AdValue" and leaves out rawPrice, ratio and the nested AdValue.
     */
    @Override
    public String toString() {
        return "AdValue{"
                + "price="
                + price
                + ", priceType="
                + priceType
                + ", currencyCode='"
                + currencyCode
                + '\''
                + ", requestId='"
                + requestId
                + '\''
                + '}';
    }
}
