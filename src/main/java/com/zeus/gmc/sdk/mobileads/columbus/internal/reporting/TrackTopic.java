/*
 * Contract for a group of events that share one topic id and table name.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reporting;

/**
 * 用于管理 TrackTopic 事件
 */
public interface TrackTopic {
    String getTopicId();

    TrackEvent getEvent(String eventName);

    String getTableName();

    void init();
}
