/*
 * Called with the revoke dialog; RevokeResultCallback dismisses it and applies the result.
 */
package com.mi.globalminusscreen.gdpr;

import miuix.appcompat.app.h0_2;

public interface PrivacyRevokeCallback {
    void onRevoke(h0_2 dialog);
}
