/*
 * Carries the success flag of an HTTP call, and toString renders it after the
 * "AHHttpDefaultSuccess{status=" prefix, closed by a brace.
 */
package p.haeg.adapters;

import app.dispatch2.StringBuilderUtil;

public class HttpSuccessResult {
    public boolean success;

    @Override
    public String toString() {
        return StringBuilderUtil.appendBoolChar(new StringBuilder("AHHttpDefaultSuccess{status="), success, '}');
    }
}
