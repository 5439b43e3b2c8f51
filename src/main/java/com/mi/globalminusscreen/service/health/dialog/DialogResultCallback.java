/*
 * Receives a result as a request code, a result code and a Bundle of data.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.os.Bundle;

public interface DialogResultCallback {
    void onResult(int requestCode, int resultCode, Bundle data);
}
