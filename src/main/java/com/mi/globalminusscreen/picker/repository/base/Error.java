/*
 * Constants for the failure that execute reports when the device has no network connection.
 */
package com.mi.globalminusscreen.picker.repository.base;

public class Error {

    private Error(){}

    public static final class Message {
        public static final String NETWORK_DISCONNECTED = "network is not connecting";

        private Message() {}
    }

    public static final class Code {
        /**
         * Negative, so it cannot be mistaken for an HTTP status code.
         */
        public static final int NETWORK_DISCONNECTED = -100;

        private Code() {}
    }

}
