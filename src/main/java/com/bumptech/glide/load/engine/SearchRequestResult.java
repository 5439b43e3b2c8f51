package com.bumptech.glide.load.engine;

/**
 * One search request's result as its listeners receive it: a result code (1 success, 2 and 6
 * to be filled, 20 empty fill, 21 empty), a message and the container list.
 */
public class SearchRequestResult {
    /** The result code. */
    public final int h_2;
    /** The container list (List of FinderContainer), or null. */
    public final Object i;
    /** The message. */
    public final Object j;

    public SearchRequestResult(int code, String message, Object data) {
        this.h_2 = code;
        this.j = message;
        this.i = data;
    }
}
