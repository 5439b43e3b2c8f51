package com.dalrero.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Runs a web page's file chooser: starts the picker and hands its result back to the page.
 */
public class UploadFileHandler {
    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;
    private boolean mHandled;

    public UploadFileHandler(Activity activity) {
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> filePathCallback,
                                WebChromeClient.FileChooserParams params, int requestCode) {
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(params.createIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Whether the page has got its answer.
     */
    public boolean handled() {
        return mHandled;
    }

    public void onResult(int resultCode, Intent data) {
        if (mHandled || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mHandled = true;
    }
}
