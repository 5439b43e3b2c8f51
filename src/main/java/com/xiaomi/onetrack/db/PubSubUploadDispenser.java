/*
 * Sends stored pub/sub events to a publish endpoint and removes the rows the server accepted.
 * dispatch splits the reporter's events by project ID and then by topic, and passes each non-empty
 * topic group to uploadGroup. uploadGroup packs the group with compressAndEncrypt, and publish
 * posts it, built by buildPayload, to a URL whose host comes from getBaseUrl and is cached in a
 * static field. The returned PublishResult decides whether rows are deleted from EventTracker or
 * PubSubEventManager, chosen by isFromCache, and whether dispatch records success counts per event
 * name.
 */
package com.xiaomi.onetrack.db;

import android.text.TextUtils;

import com.xiaomi.onetrack.project.PubSubConfigManager;
import com.xiaomi.onetrack.core.BaseEvent;
import com.xiaomi.onetrack.crypto.BytesEncoder;
import com.xiaomi.onetrack.crypto.SecurityConfig;
import com.xiaomi.onetrack.monitor2.MonitorExecutor;
import com.xiaomi.onetrack.net.HttpResponse;
import com.xiaomi.onetrack.net.HttpUploader;
import com.xiaomi.onetrack.token.TokenBean;
import com.xiaomi.onetrack.token.TokenChecker;
import com.xiaomi.onetrack.util.AppInfoProvider;
import app.utils.CommonUtils;
import app.util4.Logger2;
import com.xiaomi.onetrack.util.QualityEventFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传调度器：负责调度 topic 上传，对接口和上传工具类进行二次封装
 *
 */
public class PubSubUploadDispenser {

    private static final String TAG = "PSUploadDispense";

    /**
     * Byte table decoded once by getBaseUrl through AppInfoProvider; the resulting text fills the
     * first placeholder of PUBLISH_URL_FORMAT.
     */
    private static final byte[] HOST_BYTES = {
            104, 116, 116, 112, 115, 58, 47, 47, 112, 117, 98, 115, 117, 98, 46, 103, 111, 111, 103, 108, 101, 97, 112,
            105, 115, 46, 99, 111, 109
    };
    /**
     * An empty value means the host has not been decoded yet, so getBaseUrl decodes it on first
     * use and keeps the result for later calls.
     */
    private static String cachedBaseUrl = "";

    /**
     * 上传格式："%s/v1/projects/%s/topics/%s:publish"
     * 各字段含义：第一个字段为服务host，第二个字段为projectID，第三个字段为topicID
     */
    private static final String PUBLISH_URL_FORMAT = "%s/v1/projects/%s/topics/%s:publish";

    /**
     * A failed publish only skips its own topic group. Any exception thrown outside publish and
     * compressAndEncrypt, such as during a delete, is swallowed here and ends the rest of the
     * pass.
     */
    public static void dispatch(TrackReporter reporter, TokenBean tokenBean, boolean isFromCache) {
        try {
            Map<String, List<ErrorLogger>> events = groupByProjectId(reporter.events);
            for (Map.Entry<String, List<ErrorLogger>> entry : events.entrySet()) {
                String projectId = entry.getKey();
                List<ErrorLogger> projectList = entry.getValue();
                if (projectList == null || projectList.size() == 0) {
                    continue;
                }
                Map<String, List<ErrorLogger>> topicMap = groupByTopic(projectList);
                for (Map.Entry<String, List<ErrorLogger>> topicEntry : topicMap.entrySet()) {
                    String topic = topicEntry.getKey();
                    List<ErrorLogger> topicList = topicEntry.getValue();
                    if (topicList == null || topicList.size() == 0) {
                        continue;
                    }
                    // isFromCache is passed through unchanged so that uploadGroup deletes from the
                    // same store the events were read from.
                    boolean uploadResult = uploadGroup(projectId, topic, topicList, tokenBean, isFromCache);
                    if (uploadResult) {
                        // Counts are recorded only after the server accepted the group. Failed
                        // groups leave no stats behind.
                        recordUploadSuccessStats(topicList);
                    }
                }
            }
        } catch (Throwable ignore) {

        }
    }


    /**
     * Parses each event's data as JSON and reads its "H" object. Events with no "H" object, a
     * filtered app ID or an invalid timestamp are skipped. The rest are counted per event name,
     * and each count goes to MonitorExecutor with "up". For example, names a, a and b give
     * recordEvent("a", …, 2) and recordEvent("b", …, 1). The try surrounds the whole loop, so one
     * unparsable event drops the counts for the entire batch.
     */
    private static void recordUploadSuccessStats(List<ErrorLogger> events) {
        try {
            Map<String, Integer> eventCountMap = new HashMap<>();
            for (ErrorLogger errorLogger : events) {
                JSONObject jsonObject = new JSONObject(errorLogger.getData());
                JSONObject event = jsonObject.optJSONObject("H");
                if (event == null) {
                    continue;
                }
                String appId = event.optString(BaseEvent.Keys.APP_ID);
                if (QualityEventFilter.isFiltered(appId)) {
                    continue;
                }
                // A missing timestamp becomes 0 and goes through the same isValidTime check as any
                // other value.
                long timestamp = event.optLong(BaseEvent.Keys.TIMESTAMP, 0);
                if (!CommonUtils.isValidTime(timestamp)) {
                    //跳过时间无效的事件
                    continue;
                }
                String eventName = event.optString(BaseEvent.Keys.EVENT_NAME);
                // optString returns an empty string for a missing name, so nameless events are
                // counted together under the empty key.
                int count = eventCountMap.get(eventName) == null ? 0 : eventCountMap.get(eventName);
                count++;
                eventCountMap.put(eventName, count);
            }
            if (eventCountMap.size() == 0) {
                return;
            }
            for (String key : eventCountMap.keySet()) {
                MonitorExecutor.recordEvent(key, "", "up", "", eventCountMap.get(key));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "recordUploadSuccessStatsToDb exception ", e);
        }
    }

    /**
     * 上传指定project下指定topic的一组事件
     *
     * @param events        事件列表
     * @return 上传成功返回 true
     */
    private static boolean uploadGroup(String projectID, String topic, List<ErrorLogger> events,
                                       TokenBean tokenBean, boolean isFromCache) {
        // A null or empty list returns false before any encryption or network call.
        if (events != null && events.size() > 0) {
            // May return null when keys are missing or packing fails. publish then returns a
            // result with both flags false, so no rows are deleted.
            List<ErrorLogger> encryptGroup = compressAndEncrypt(events);
            // A token already marked expired is replaced from PubSubConfigManager before the first
            // attempt. publish can still refresh it again on a 401.
            if (tokenBean.expired) {
                Logger2.info(TAG, "token is inValid,need get new");
                tokenBean = PubSubConfigManager.getInstance().getToken();
            }
            PublishResult response = publish(tokenBean, projectID, topic, encryptGroup);
            Logger2.info(TAG, "uploadGzipEncryptData success:" + response.success);
            if (response.success) {
                // Deletion uses the IDs of the original rows, because the packed messages all
                // carry ID -1.
                List<Long> ids = new ArrayList<>();
                for (ErrorLogger errorLogger : events) {
                    ids.add(errorLogger.getId());
                }
                int deleted;
                if (isFromCache) {
                    deleted = EventTracker.getInstance().deleteEvents(ids);
                } else {
                    deleted = PubSubEventManager.getInstance().deleteEventsByIds(ids);
                }
                Logger2.info(TAG, "uploadGzipEncryptData deleted:" + deleted);
                return true;
            } else {
                // Rows whose project or topic the server reports as unknown are also dropped, so
                // they are not retried forever. Every other failure keeps the rows for a later
                // dispatch.
                if (response.projectOrTopicInvalid) {
                    int deleted;
                    if (isFromCache) {
                        List<Long> ids = new ArrayList<>();
                        for (ErrorLogger errorLogger : events) {
                            ids.add(errorLogger.getId());
                        }
                        deleted = EventTracker.getInstance().deleteEvents(ids);
                    } else {
                        deleted = PubSubEventManager.getInstance().deleteEvents(events);
                    }
                    Logger2.info(TAG, "projectID:" + projectID + ",topic:" + topic + "projectOrTopicInvalid, deleted:" + deleted);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * success is true only after a 200 response, either on the first post or on the retry after a
     * 401. projectOrTopicInvalid is true only for a 404 NOT_FOUND whose message names the project
     * or topic. In every other case both flags are false.
     */
    public static class PublishResult {

        public boolean success;
        public boolean projectOrTopicInvalid;

        public PublishResult(boolean success, boolean projectOrTopicInvalid) {
            this.success = success;
            this.projectOrTopicInvalid = projectOrTopicInvalid;
        }
    }

    private static PublishResult publish(TokenBean tokenBean, String projectID, String topic, List<ErrorLogger> events) {
        try {
            // A missing token, project, topic or payload ends the call with a plain failure and
            // sends no request.
            if (tokenBean == null || TextUtils.isEmpty(tokenBean.accessToken) || TextUtils.isEmpty(projectID) || TextUtils.isEmpty(topic) || events == null || events.size() == 0) {
                Logger2.info(TAG, "token or data is null,return false");
                return new PublishResult(false, false);
            }

            //服务器域名 / 版本号 / projects/ 项目ID / 主题ID:publish
            String uploadUrl = String.format(PUBLISH_URL_FORMAT, getBaseUrl(), projectID, topic);
            // Example: for project p1 and topic t1, the URL above is the decoded host followed by
            // /v1/projects/p1/topics/t1:publish.
            String dataStr = buildPayload(events);
            HttpResponse response = HttpUploader.post(uploadUrl, dataStr, tokenBean.accessToken);
            if (response != null) {
                // Marks the token expired, counts the failure, and retries once with a forcibly
                // refreshed token when that token is non-empty.
                if (response.statusCode == 401) {
                    tokenBean.expired = true;
                    TokenChecker.getInstance().addInvalidCount();
                    tokenBean = PubSubConfigManager.getInstance().forceRefreshToken();
                    if (tokenBean != null && !TextUtils.isEmpty(tokenBean.accessToken)) {
                        // If the refreshed token is empty or the retry is not a 200, control falls
                        // through to the final plain-failure result.
                        response = HttpUploader.post(uploadUrl, dataStr, tokenBean.accessToken);
                        if (response != null && response.statusCode == 200) {
                            TokenChecker.getInstance().reset();
                            return new PublishResult(true, false);
                        }
                    }
                } else if (response.statusCode == 404) {
                    // Other 404 bodies count as an ordinary failure, so those rows are kept.
                    if ("NOT_FOUND".equals(response.status)) {
                        if (!TextUtils.isEmpty(response.message) && (response.message.contains(projectID) || response.message.contains(topic))) {
                            return new PublishResult(false, true);
                        }
                    }
                } else if (response.statusCode == 200) {
                    // A successful post resets TokenChecker, which clears the invalid count built
                    // up by earlier 401 responses.
                    TokenChecker.getInstance().reset();
                    return new PublishResult(true, false);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Exception while uploading ", e);
        }

        return new PublishResult(false, false);
    }

    /**
     * Decodes HOST_BYTES on first use and returns the cached string after that.
     */
    private static String getBaseUrl() {
        if (TextUtils.isEmpty(cachedBaseUrl)) {
            cachedBaseUrl = AppInfoProvider.getInstance().decodeToString(HOST_BYTES);
        }
        return cachedBaseUrl;
    }

    /**
     * Builds {"messages":[{"attributes":{…},"data":"…"}]}. Attribute entries with empty keys are
     * dropped, null attributes leave out the "attributes" field, and a null list or any JSON error
     * yields an empty string.
     */
    private static String buildPayload(List<ErrorLogger> data) {
        if (data == null) {
            return "";
        }
        try {
            JSONObject payload = new JSONObject();
            JSONArray messages = new JSONArray();
            for (ErrorLogger errorLogger : data) {
                JSONObject message = new JSONObject();

                Map<String, String> attributes = errorLogger.getAttributes();
                if (attributes != null) {
                    JSONObject attrJson = new JSONObject();
                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        attrJson.put(entry.getKey(), entry.getValue());
                    }
                    message.put("attributes", attrJson);
                }

                // For packed messages this is the encoded ciphertext produced by
                // compressAndEncrypt.
                message.put("data", errorLogger.getData());

                messages.put(message);
            }
            payload.put("messages", messages);

            return payload.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Groups data strings by equal attribute maps, then compresses, encrypts with key 0 and
     * encodes each group into one message. Returns null for an empty list, missing keys or an error.
     */
    private static List<ErrorLogger> compressAndEncrypt(List<ErrorLogger> messages) {
        if (messages == null || messages.size() == 0) {
            Logger2.info(TAG, "messages is empty, return null");
            return null;
        }
        // Keyed by map equality, so events whose attribute maps are equal share one JSONArray. For
        // example, attributes {a=1}, {a=1} and null give two messages: one holding two data
        // strings and one holding one.
        Map<Map<String, String>, JSONArray> attributeGroupedData = new HashMap<>();
        List<ErrorLogger> encryptedMessages = new ArrayList<>();
        // keys[1] is sent to the server as pub_sid, and keys[0] is the encryption key. Both must
        // be non-empty, or nothing is packed.
        int keyIndex = 1;
        String id = SecurityConfig.getInstance().getKeys()[keyIndex];
        String key1 = SecurityConfig.getInstance().getKeys()[0];
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key1)) {
            return null;
        }
        try {
            for (ErrorLogger errorLogger : messages) {
                Map<String, String> attributes = errorLogger.getAttributes();
                // Events without attributes are grouped under an empty attribute map.
                if (attributes == null) {
                    attributes = new HashMap<>();
                }

                if (attributeGroupedData.get(attributes) == null) {
                    attributeGroupedData.put(attributes, new JSONArray());
                }

                attributeGroupedData.get(attributes).put(errorLogger.getData());

            }
            for (Map.Entry<Map<String, String>, JSONArray> entry : attributeGroupedData.entrySet()) {
                Map<String, String> attr = entry.getKey();
                // Each group's attribute map gets the pub_gzipencrypt flag and the key ID, so
                // these entries travel with the message.
                attr.put("pub_gzipencrypt", "true");
                attr.put("pub_sid", id);
                JSONArray value = entry.getValue();
                if (value == null || value.length() == 0) {
                    Logger2.warn(TAG, "value is null, continue!");
                    continue;
                }
                // The JSON text of the whole array is compressed as one unit. A group whose
                // compression or encryption yields nothing is skipped, and the other groups still
                // go out.
                byte[] zipData = AdInfoReporter.compress(value.toString());
                if (zipData == null || zipData.length == 0) {
                    Logger2.warn(TAG, "zipData is null, continue!");
                    continue;
                }
                Logger2.info(TAG, "zip before : " + value.toString().length() + ", zip after : " + zipData.length);
                byte[] encryptData = AdInfoReporter.encrypt(zipData, key1);
                if (encryptData == null || encryptData.length == 0) {
                    Logger2.warn(TAG, "encryptData is null, continue!");
                    continue;
                }
                String base64EncryptData = BytesEncoder.encode(encryptData);
                // Only the data and attributes are read later by buildPayload, so the ID and the
                // other fields hold placeholders.
                encryptedMessages.add(new ErrorLogger(-1, null, null, base64EncryptData, attr, -1));
            }

        } catch (Exception e) {
            // Nothing is returned, so no group is sent and no row is deleted.
            Logger2.info(TAG, "sortByAttribute error: " + e.getMessage());
            return null;
        }
        return encryptedMessages;
    }


    /**
     * 对事件按 projectID 进行分组
     */
    private static Map<String, List<ErrorLogger>> groupByProjectId(List<ErrorLogger> events) {
        // A HashMap groups the events, so the order of groups is unspecified, while events within
        // a group keep their list order. A null project ID forms its own group.
        Map<String, List<ErrorLogger>> groups = new HashMap<>();
        for (int i = 0; i < events.size(); i++) {
            ErrorLogger logger = events.get(i);
            String projectId = logger.getProjectId();
            if (groups.get(projectId) == null) {
                groups.put(projectId, new ArrayList<ErrorLogger>());
            }
            groups.get(projectId).add(logger);
        }
        return groups;
    }

    /**
     * 对事件按 topic 进行分组
     */
    private static Map<String, List<ErrorLogger>> groupByTopic(List<ErrorLogger> events) {
        // Same grouping as by project ID, applied within one project's events. A null topic also
        // forms its own group.
        Map<String, List<ErrorLogger>> groups = new HashMap<>();
        for (int i = 0; i < events.size(); i++) {
            ErrorLogger logger = events.get(i);
            String topic = logger.getTopic();
            if (groups.get(topic) == null) {
                groups.put(topic, new ArrayList<ErrorLogger>());
            }
            groups.get(topic).add(logger);
        }
        return groups;
    }
}
