/*
 * Decides, per app id, whether monitoring statistics and failed-event reports should be recorded,
 * based on a monitor config JSON and the app's MonitorConfig permissions. An app must first be
 * registered through loadMonitorConfig or putMonitorConfig. The JSON comes either from a
 * CacheStore copy refreshed by a content provider query or from EventFactory.
 * updateCachedMonitorConfig turns its flags and optional deadline into two per-app enabled maps,
 * which shouldRecordStats and shouldRecordEventFailed read. Failed-event reports are further
 * limited by a per-day ticket in CacheStore, which updateReportOTFailedTicket decrements, and a
 * per-day counter limits remote config fetches.
 */
package com.xiaomi.onetrack.monitor;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.project.EventFactory;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.CacheStore;
import app.utils.CommonUtils;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;
import com.xiaomi.onetrack.util.QualityEventFilter;
import com.xiaomi.onetrack.util.MonitorConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class MonitorConfigManager {

    private static final String TAG = "OTMonitorConfigManager";
    // default number of failed events that may be reported per day
    private static final int MAX_TOTAL = 1000;

    // the daily counter is stored as day * DAY_COUNT + count
    private static final int DAY_COUNT = 100;
    // highest daily count that still allows a remote config check
    private static final int DEFAULT_SAMPLE = 10;

    private static final String CONFIG_NAME = "monitorConfig";
    private static final String PKG_NAME = "pkg";
    private static final String APP_ID = "appId";
    private static final String SIGN = "sign";
    private static final String MONITOR_CONFIG_URI = "content://com.miui.analytics.OneTrackProvider/monitorConfig";
    private static final String MONITOR_DEADLINE = "dl";
    private static final String MONITOR_TIME = "monitor";
    private static final String FAILED_TIME = "failed";
    private static final String LAST_UPDATE_TIME = "last_update_time";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile MonitorConfigManager sInstance;

    /**
     * Keyed by app id and filled at registration. The first map chooses between the cached remote
     * JSON and EventFactory, and the second holds the permission object checked before any
     * recording.
     */
    private HashMap<String, Boolean> useRemoteConfig = new HashMap<>();
    private HashMap<String, MonitorConfig> monitorConfigs = new HashMap<>();

    /**
     * Written only by updateCachedMonitorConfig. A missing entry reads as disabled in both
     * should-record checks.
     */
    private HashMap<String, Boolean> appStatsEnabled = new HashMap<>();
    private HashMap<String, Boolean> eventFailedEnabled = new HashMap<>();

    public static MonitorConfigManager getInstance(){
        if(sInstance == null){
            synchronized(MonitorConfigManager.class){
                if(sInstance == null){
                    sInstance = new MonitorConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queries the content provider, passing the app id, this process's package name and a digest
     * of the config name, package and app id as query parameters. It returns the first column of
     * the first row. The result is null if the cursor is null or empty or if the query throws. The
     * method is synchronized, so overlapping fetches run one after another.
     */
    private synchronized String getRemoteMonitorConfig(String appId){
        Cursor cursor=null;
        String content = null;
        try{
            String pkg = AppContext.getPackageName();
            String signature = DigestUtils.digest(CONFIG_NAME
                    + pkg + appId);
            Uri.Builder builder = Uri.parse(MONITOR_CONFIG_URI).buildUpon();
            builder.appendQueryParameter(APP_ID, appId);
            builder.appendQueryParameter(PKG_NAME, pkg);
            builder.appendQueryParameter(SIGN, signature);
            Uri uri = builder.build();
            cursor = AppContext.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                content = cursor.getString(0);
            }
        }catch(Exception e){
            Logger2.error(TAG,"getRemoteMonitorConfig error",e);
        }finally{
            IoUtils.closeQuietly(cursor);
        }
        return content;
    }

    /**
     * Records one remote fetch for today. With DAY_COUNT 100, a stored 2000003 on day 20000
     * becomes 2000004. If the stored day differs, the counter resets to day times 100, which is
     * count 0, and this fetch is not counted. It runs only after isSampled has passed, so the
     * count stays at 11 or below and never spills into the day part.
     */
    private void updateDailySample(String appId){
        long dailySample = CacheStore.getDailySampleCount(appId);
        // same day: increase the counter
        if(CommonUtils.getCurrentDay() == dailySample / DAY_COUNT){
            CacheStore.setDailySampleCount(appId,dailySample + 1);
        }else{
            // init new day
            CacheStore.setDailySampleCount(appId,CommonUtils.getCurrentDay() * DAY_COUNT);
        }
    }

    /**
     * Registers the app and then immediately runs checkUpdateMonitorConfig, which may query the
     * content provider.
     */
    public void putMonitorConfig(String appId,MonitorConfig monitorConfig,boolean useRemoteConfig){
        this.useRemoteConfig.put(appId,useRemoteConfig);
        this.monitorConfigs.put(appId, monitorConfig);
        checkUpdateMonitorConfig(appId);
    }

    /**
     * Allows a fetch while today's count is between 0 and 10. Because updateDailySample adds one
     * per fetch, that allows at most 11 fetches a day. On a new day it resets the counter to count
     * 0 and allows the fetch.
     */
    private boolean isSampled(String appId){
        long dailySample = CacheStore.getDailySampleCount(appId);
        // same day: allowed while the counter is within the limit
        if(CommonUtils.getCurrentDay() == dailySample / DAY_COUNT){
            return (int) (dailySample % DAY_COUNT) <= DEFAULT_SAMPLE;
        }else{
            // init new day
            CacheStore.setDailySampleCount(appId,CommonUtils.getCurrentDay() * DAY_COUNT);
            return true;
        }
    }

    /**
     * The ticket holds reportTime (a day), total (the reports left today) and events (the reports
     * left per event). A missing ticket, or one from another day, is replaced by a fresh default
     * and the method returns true. Today's ticket allows the report only while total is positive
     * and the event's count is positive; an event with no entry yet counts as 100. Parse errors,
     * including a missing events object, return false.
     */
    private boolean hasReportOTFailedTicket(String appId,String eventName){
        String ticketStr = CacheStore.getReportTicket(appId);
        if(TextUtils.isEmpty(ticketStr)){
            setDefaultReportOTFailedTicket(appId);
            return true;
        }
        try {
            JSONObject ticket = new JSONObject(ticketStr);
            long day = ticket.optLong("reportTime");
            if (CommonUtils.getCurrentDay() == day) {
                if(ticket.optInt("total") <= 0){
                    return false;
                }
                int dayCount = ticket.optJSONObject("events").optInt(eventName,DAY_COUNT);
                return dayCount > 0;
            } else {
                // init default ticket
                setDefaultReportOTFailedTicket(appId);
                return true;
            }

        }catch(Exception e){
            Logger2.error(TAG,"hasReportOTFailedTicket error: ",e);
        }
        return false;
    }

    /**
     * Registers the app and applies only the JSON already available locally, with no sample check
     * and no provider query. A missing or empty JSON leaves the enabled maps as they were.
     */
    public void loadMonitorConfig(String appId, MonitorConfig monitorConfig, boolean useRemoteConfig){
        this.useRemoteConfig.put(appId,useRemoteConfig);
        this.monitorConfigs.put(appId, monitorConfig);

        try{
            JSONObject cachedConfig = null;
            // The flag was just stored as a primitive boolean, so unboxing it here cannot meet
            // null.
            if (this.useRemoteConfig.get(appId)) {
                String cacheMonitorConfig = CacheStore.getMonitorConfig(appId);
                if (!TextUtils.isEmpty(cacheMonitorConfig)) {
                    cachedConfig = new JSONObject(cacheMonitorConfig);
                }
            } else {
                cachedConfig = EventFactory.getInstance().getMonitorConfig(appId);
            }
            if (cachedConfig != null && cachedConfig.length() > 0) {
                updateCachedMonitorConfig(appId, cachedConfig);
            }
        }catch(Exception e){
            Logger2.error(TAG,"loadLocalMonitorConfig error: "+e);
        }
    }

    /**
     * Checks, in order, that the event is not a quality event, that the app's MonitorConfig exists
     * and permits ot_failed, that the config JSON enabled failed-event recording, and that today's
     * ticket has room. The ticket check may write a fresh default ticket but never consumes one;
     * consumption happens separately in updateReportOTFailedTicket.
     */
    public boolean shouldRecordEventFailed(String appId,String event){
        if(QualityEventFilter.isQualityEvent(event)){
            Logger2.debug(TAG,"shouldRecordEventFailed, not record ot_quality event");
            return false;
        }
        if(monitorConfigs.get(appId) != null && monitorConfigs.get(appId).isPermitted("ot_failed")) {
            if(eventFailedEnabled.get(appId) == null || !eventFailedEnabled.get(appId)){
                Logger2.debug(TAG,"shouldRecordEventFailed, quality config not permitted");
                return false;
            }
            if(!hasReportOTFailedTicket(appId,event)) {
                Logger2.debug(TAG,"shouldRecordEventFailed, no ticket");
                return false;
            }
            return true;
        }else{
            Logger2.debug(TAG,"shouldRecordEventFailed, privacy not permitted");
            return false;
        }
    }

    /**
     * Uses up one report on today's ticket. Total drops by one, floored at 0. The event's count
     * starts at 99 on first use (100 minus this report) and otherwise drops by one, also floored
     * at 0. A missing ticket or one from another day is left untouched, so nothing is counted
     * until hasReportOTFailedTicket has created today's ticket.
     */
    public void updateReportOTFailedTicket(String appId,String eventName){
        try {
            String ticketStr = CacheStore.getReportTicket(appId);
            if (!TextUtils.isEmpty(ticketStr)) {
                JSONObject ticket = new JSONObject(ticketStr);
                long day = ticket.optLong("reportTime");
                if (CommonUtils.getCurrentDay() == day) {
                    int total = ticket.optInt("total");
                    ticket.put("total", total > 0 ? total - 1 : 0);

                    int dayCount = ticket.optJSONObject("events").optInt(eventName, -1);
                    if (dayCount == -1) {
                        ticket.getJSONObject("events").put(eventName, DAY_COUNT - 1);
                    } else {
                        ticket.getJSONObject("events").put(eventName, dayCount > 0 ? dayCount - 1 : 0);
                    }
                    CacheStore.setReportTicket(appId,ticket.toString());
                }
            }
        }catch(Exception e){
            Logger2.error(TAG,"updateReportOTFailedTicket error: ",e);
        }
    }

    /**
     * The app must be registered first; otherwise unboxing its missing flag throws, the exception
     * is only logged, and nothing is applied.
     */
    public void checkUpdateMonitorConfig(String appId){
        try{
            JSONObject cachedConfig = null;
            if (this.useRemoteConfig.get(appId)) {
                String cacheMonitorConfig = CacheStore.getMonitorConfig(appId);
                if (!TextUtils.isEmpty(cacheMonitorConfig)) {
                    cachedConfig = new JSONObject(cacheMonitorConfig);
                }
                // if pass sample testing and need update monitor config, then update cached monitor config
                if(isSampled(appId) && shouldGetRemoteMonitorConfig(cachedConfig)){
                    String remoteConfig = getRemoteMonitorConfig(appId);
                    Logger2.debug(TAG, "checkUpdateMonitorConfig, remoteConfig: " + remoteConfig
                            + ", cachedConfig: " + cacheMonitorConfig);
                    // try to update cached monitor config
                    if(!TextUtils.isEmpty(remoteConfig) && !remoteConfig.equals(cacheMonitorConfig)){
                        cachedConfig = new JSONObject(remoteConfig);
                        cachedConfig.put(LAST_UPDATE_TIME, System.currentTimeMillis());
                        CacheStore.setMonitorConfig(appId,cachedConfig.toString());
                    }
                    updateDailySample(appId);

                }
            } else {
                cachedConfig = EventFactory.getInstance().getMonitorConfig(appId);
            }
            if (cachedConfig != null && cachedConfig.length() > 0) {
                updateCachedMonitorConfig(appId, cachedConfig);
            }
        }catch(Exception e){
            Logger2.error(TAG,"checkUpdateMonitorConfig error: "+e);
        }
    }

    /**
     * A fetch is needed when there is no cached JSON, when last_update_time cannot be read (the
     * exception falls through to true), or when the stamp is at least 1,800,000 ms old. For
     * example, a stamp from 10 minutes ago returns false.
     */
    private boolean shouldGetRemoteMonitorConfig(JSONObject remoteConfig){
        if(null == remoteConfig || remoteConfig.length() == 0){
            return true;
        }
        try{

            long updateTime = remoteConfig.getLong(MonitorConfigManager.LAST_UPDATE_TIME);
            // update when over 30 min
            if (System.currentTimeMillis() - updateTime < 1800000L){
                return false;
            }
        }catch (Exception e){
            Logger2.error(TAG,"shouldGetRemoteMonitorConfig error: "+e);
        }
        return true;
    }

    /**
     * Both flags need their key (monitor or failed) to equal 1. When dl parses to a date rather
     * than -1, that deadline in milliseconds must also be at or after now. For example, failed set
     * to 1 with a past dl disables failed-event recording.
     */
    public void updateCachedMonitorConfig(String appId, JSONObject configJson){
        try{
            boolean shouldRecordAppStats;
            boolean shouldRecordEventFailed;
            long deadline = CommonUtils.parseDate(configJson.optString(MONITOR_DEADLINE));
            if (deadline == -1) {
                shouldRecordAppStats = configJson.optInt(MONITOR_TIME,0) == 1;
                shouldRecordEventFailed = configJson.optInt(FAILED_TIME,0) == 1;
            } else {
                shouldRecordAppStats = deadline >= System.currentTimeMillis() &&
                        configJson.optInt(MONITOR_TIME,0) == 1;
                shouldRecordEventFailed = deadline >= System.currentTimeMillis() &&
                        configJson.optInt(FAILED_TIME,0) == 1;
            }
            appStatsEnabled.put(appId,shouldRecordAppStats);
            eventFailedEnabled.put(appId,shouldRecordEventFailed);
            Logger2.debug(TAG,"updateCachedMonitorConfig, " +
                    "shouldRecordAppStats: " + shouldRecordAppStats + ", shouldRecordEventFailed: " + shouldRecordEventFailed);

            // Deleting the ticket when failed-event recording is off means a later re-enable
            // starts from a fresh default ticket.
            if(!shouldRecordEventFailed){
                CacheStore.removeReportTicket(appId);
            }
        }catch(Exception e){
            LogAndPrefShortcuts.A(e, new StringBuilder("checkUpdateMonitorConfig error"), TAG);
        }

    }

    /**
     * Uses the same order of checks as shouldRecordEventFailed but with the ot_monitor permission
     * and the stats flag, and with no ticket. An app that has never been through
     * updateCachedMonitorConfig reads as false.
     */
    public boolean shouldRecordStats(String appId,String event){
        if(QualityEventFilter.isQualityEvent(event)){
            Logger2.debug(TAG,"shouldRecordStats, not record ot_quality event");
            return false;
        }
        if(monitorConfigs.get(appId) != null && monitorConfigs.get(appId).isPermitted("ot_monitor")){
            return appStatsEnabled.get(appId) != null && appStatsEnabled.get(appId);
        }else{
            Logger2.debug(TAG,"shouldRecordStats, privacy not permitted");
            return false;
        }
    }

    /**
     * Writes a ticket dated today with 1000 total reports and an empty events object, so each
     * event begins with 100 when it is first checked.
     */
    private void setDefaultReportOTFailedTicket(String appId) {
        try{
            JSONObject ticket = new JSONObject();
            ticket.put("reportTime", CommonUtils.getCurrentDay());
            ticket.put("total",MAX_TOTAL);
            ticket.put("events", new JSONObject());
            CacheStore.setReportTicket(appId,ticket.toString());
        }catch(Exception e){
            Logger2.error(TAG,"setDefaultReportOTFailedTicket error: ",e);
        }
    }
}
