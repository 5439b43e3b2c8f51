package com.xiaomi.onetrack;

/** Stand-in for OneTrack's error for a call that must not run on the main thread. */
public class OnMainThreadException extends Exception {
    public OnMainThreadException(String message) {
        super(message);
    }
}
