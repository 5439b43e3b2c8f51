/*
 * Single-method callback for a dismiss event, taking no arguments.
 */
package com.mi.globalminusscreen.gdpr;

public abstract interface OnDismissListener
{
    public abstract void onDismiss();
}
