/*
 * Interface of overloaded get methods, one for each argument type, plus a no-argument get and
 * getBoolean, getInt and getLong for primitive values; each returns an untyped result.
 */
package app.ads;

import dramerex.db1;
import dramerex.hv_2;
import dramerex.hw2;
import dramerex.jj2;
import dramerex.yn2;
import dramerex.zl2;

import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest;

public interface ValueProvider {
    Object get(BaseRequest request);
    Object get(db1 value);
    Object get(dramerex.h1_2 value);
    Object get(hv_2 value);
    Object get(hw2 value);
    Object get(jj2 value);
    Object get(dramerex.q6_2 value);
    Object get(yn2 value);
    Object get(zl2 value);
    Object get();

    Object getBoolean(boolean value);

    Object getInt(int value);

    Object getLong(long value);
}
