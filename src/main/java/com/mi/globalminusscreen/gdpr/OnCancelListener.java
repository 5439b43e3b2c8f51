/*
 * Single-method callback for a cancel event, taking no arguments.
 */
package com.mi.globalminusscreen.gdpr;

public abstract interface OnCancelListener
{
    public abstract void onCancel();
}
