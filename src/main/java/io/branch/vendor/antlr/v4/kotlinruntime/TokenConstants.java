/*
 * Exposes one shared constant, SKIP_TOKEN, taken from AppWidgetDelegate.TOKEN.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public interface TokenConstants {

    AppWidgetDelegate SKIP_TOKEN = AppWidgetDelegate.TOKEN;
}
