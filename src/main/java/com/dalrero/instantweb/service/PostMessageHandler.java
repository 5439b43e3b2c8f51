package com.dalrero.instantweb.service;

import android.net.Uri;

import com.dalrero.customtabs.PostMessageBackend;

/**
 * Holds the postMessage source and target origins for one session.
 */
public class PostMessageHandler {
    private static final String TAG = "PostMessageHandler";
    private static final String POST_MESSAGE_ORIGIN = "androidx.browser.customtabs.POST_MESSAGE_ORIGIN";

    private Uri mPostMessageSourceUri;
    private Uri mPostMessageTargetUri;

    /**
     * The backend argument is not stored.
     */
    public PostMessageHandler(PostMessageBackend webMessageSender) {
    }

    /**
     * @param sourceUri App's uri.
     * @param targetUri Web uri that the client wants to use.
     */
    public void initializeWithPostMessageUri(Uri sourceUri, Uri targetUri) {
        mPostMessageSourceUri = sourceUri;
        mPostMessageTargetUri = targetUri;
    }

}
