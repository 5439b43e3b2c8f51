/*
 * Single-method callback taking no arguments and returning nothing, invoked on completion.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

public interface OnCompleteListener2 {
    void onComplete();
}
