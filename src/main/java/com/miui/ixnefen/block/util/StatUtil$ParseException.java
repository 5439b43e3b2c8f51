/*
 * Checked exception that keeps a caller-supplied string, which is not passed on as the message.
 */
package com.miui.ixnefen.block.util;

public class StatUtil$ParseException extends Exception {
    public final String content;

    public StatUtil$ParseException(String content) {
        this.content = content;
    }
}
