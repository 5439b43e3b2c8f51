/*
 * Holds either data or an error from a request. A success counts only when its data is non-null,
 * so success(null) still fails isSuccess. The state field stays STATE_EMPTY unless the result is
 * built through withState.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.request;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

/**
 * Holds either the data or the error of a request.
 *
 * @param <T> the data type
 */
public class Result2<T> {
    public static final int STATE_EMPTY = 0X00;
    public static final int STATE_SUCCESS = 0X01;
    public static final int STATE_ERROR = 0X02;

    public final T data;
    public final NativeAdError error;
    /**
     * Mutable, unlike data and error.
     */
    public int state;

    private Result2(T data) {
        this.data = data;
        this.error = null;
    }

    public boolean isSuccess() {
        return data != null && error == null;
    }

    public static <T> Result2<T> success(T data) {
        return new Result2<T>(data);
    }

    private Result2(T data, int state) {
        this.data = data;
        this.error = null;
        this.state = state;
    }

    public static <T> Result2<T> withState(T data, int state) {
        return new Result2<T>(data, state);
    }

    private Result2(NativeAdError error) {
        this.data = null;
        this.error = error;
    }

    public static <T> Result2<T> error(NativeAdError error) {
        return new Result2<T>(error);
    }
}
