/*
 * Declares a marker interface with no methods, so implementing it adds no behavior.
 */
package com.mi.selletec.ui.privacy.listener;

public interface NeedShowGuideListener {
}
