/*
 * Start, stop and liveness contract for recorders, plus integer event-type codes; EventRecorder
 * tags view clicks with LIFECYCLE_TYPE_VIEW_CLICK.
 */
package com.miui.ixnefen.record;

public interface RecorderLifecycle {
    void onStart();

    void onStop();

    boolean isAlive();

    int LIFECYCLE_TYPE_CUSTOM = 0;
    int LIFECYCLE_TYPE_APPLICATION = 1;
    int LIFECYCLE_TYPE_ACTIVITY = 2;
    int LIFECYCLE_TYPE_SERVICE = 3;
    int LIFECYCLE_TYPE_RECEIVER = 4;
    int LIFECYCLE_TYPE_FRAGMENT = 5;
    int LIFECYCLE_TYPE_CONTENT_PROVIDER = 6;
    int LIFECYCLE_TYPE_VIEW_CLICK = 7;
    int LIFECYCLE_TYPE_COLD_START = 8;

}
