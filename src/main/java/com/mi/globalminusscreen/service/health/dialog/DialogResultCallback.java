package com.mi.globalminusscreen.service.health.dialog;

import android.os.Bundle;

public interface DialogResultCallback {
    void onDialogResult(int requestCode, int resultCode, Bundle data);
}
