// Stand-in for the ad SDK's price helpers (outside ad SDK), written from AdImpressValue's and the dynamic-floor managers' calls: the SDK's 10-decimal half-up price form and ISO currency codes.
package com.xiaomi.miglobaladsdk.internal.price;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class PriceUtils {
    private PriceUtils() {
    }

    /**
     * Ten decimals, half up, as the SDK keeps its ranking prices; NaN and infinities pass unchanged.
     */
    public static double roundPrice(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return price;
        }
        return BigDecimal.valueOf(price).setScale(10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Currency codes trimmed and upper-cased ("usd " gives "USD"); null stays null.
     */
    public static String normalizeCurrency(String currencyCode) {
        return currencyCode == null ? null : currencyCode.trim().toUpperCase(Locale.ROOT);
    }
}
