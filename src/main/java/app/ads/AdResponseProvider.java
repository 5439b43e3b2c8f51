/*
 * Contract for one ad response that loads through a Kotlin continuation, then exposes its
 * identity, price, size and response info until destroy releases it.
 */
package app.ads;

import dramerex.hb3;
import dramerex.x82;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import kotlin.coroutines.Continuation;

public interface AdResponseProvider {
    void destroy();

    dramerex.h1_2 getAdUnit();

    hb3 getSpec();

    x82 getAdSize();

    String getAdId();

    double getPrice();

    ResponseInfo getResponseInfo();

    void setResponseInfo(ResponseInfo info);

    Object load(Continuation frame);
}
