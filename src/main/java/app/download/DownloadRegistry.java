/*
 * Holds two static, shared collections of DownloadTaskInfo: a ConcurrentHashMap keyed by string
 * and a LinkedList wrapped by Collections.synchronizedList.
 */
package app.download;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DownloadRegistry {
    public static final ConcurrentHashMap<String, DownloadTaskInfo> taskMap = new ConcurrentHashMap<>();
    public static final List<DownloadTaskInfo> taskList = Collections.synchronizedList(new LinkedList<>());

}
