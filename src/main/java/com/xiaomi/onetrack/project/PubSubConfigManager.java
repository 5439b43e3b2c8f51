/*
 * Keeps project settings and access tokens in a process-wide singleton backed by two in-memory
 * maps and one SQLite table. Lookups read the memory cache first and fall back to the table, while
 * saveProject writes the cache and the table together. getToken tries memory, then the database,
 * then a network request through fetchNewToken, registering a default project when the table has
 * none; forceRefreshToken always goes to the network. Every table access locks on dbHelper, so
 * reads and writes from different threads run one at a time.
 */
package com.xiaomi.onetrack.project;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.http.HttpUploader;
import com.xiaomi.onetrack.token.TokenBean;
import com.xiaomi.onetrack.token.TokenChecker;
import com.xiaomi.onetrack.util.AppInfoProvider;
import app.util4.Logger2;
import com.xiaomi.onetrack.util.ObjectSerializer;
import org.apache.commons.lang3.StringUtils;
import com.xiaomi.onetrack.util.FeatureSwitch;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PubSubConfigManager {
    private static final String TAG = "PubSubConfigManager";
    private static final String MIUI_PROJECT_ID = "miui-analytics";
    private static final String MIUI_PRIVATE_KEY_ID = "YOUR_PRIVATE_KEY_ID";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile PubSubConfigManager instance;
    /**
     * Keyed by projectId; entries are the same objects that callers receive, so changing a
     * returned bean changes the cached one.
     */
    private ConcurrentHashMap<String, ProjectBean> projectCache = new ConcurrentHashMap<>();
    /**
     * Filled only by saveProject, so a project read straight from the table has no appId mapping
     * until it is saved again.
     */
    private ConcurrentHashMap<String, String> appIdToProjectId = new ConcurrentHashMap<>();
    /**
     * Also serves as the lock object for every table read and write in this class.
     */
    private ProjectDbHelper dbHelper;

    public static PubSubConfigManager getInstance() {
        if (instance == null) {
            synchronized (PubSubConfigManager.class) {
                if (instance == null) {
                    instance = new PubSubConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * AppContext must already hold a context before the first getInstance call, because the
     * database helper is built from it here.
     */
    private PubSubConfigManager() {
        Context context = AppContext.getContext();
        dbHelper = new ProjectDbHelper(context);
    }

    /**
     * 根据appID获取对应的ProjectBean
     *
     * @param appId 应用ID。
     * @return 对应的ProjectBean对象，如果没有找到则返回null。
     */
    public ProjectBean getProjectByAppId(String appId) {
        // A mapped appId goes through getProject, which checks the cache and then the table by
        // projectId; an unmapped one is looked up by the appId column.
        String projectId = appIdToProjectId.get(appId);
        if (StringUtils.isNotEmpty(projectId)) {
            return getProject(projectId);
        }
        // The row found here is not added to either map.
        return queryProject("appId", appId);
    }

    /**
     * 根据projectId删除对应的项目信息。
     *
     * @param projectId 项目ID。此参数用于指定需要删除的项目。
     */
    public void deleteProject(String projectId) {
        synchronized (this.dbHelper) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // 根据projectId删除对应的项目信息
                db.delete(ProjectDbHelper.TABLE_NAME, ProjectDbHelper.COLUMN_PROJECT_ID + "=?", new String[]{projectId});
            } catch (Exception e) {
                // 记录删除项目信息时的异常
                Logger2.warn(TAG, "delete project id info failed with " + e);
            }
        }
    }

    /**
     * Returns the token for the default project, or null when memory, the table and the network
     * all fail to give a valid one.
     */
    public TokenBean getToken() {
        ProjectBean project;
        TokenBean tokenBean = null;
        //内存
        if (projectCache.get(MIUI_PROJECT_ID) != null) {
            tokenBean = projectCache.get(MIUI_PROJECT_ID).getToken();
            if (isTokenValid(tokenBean)) {
                Logger2.debug(TAG,"getTokenBean memory cache is valid");
                return tokenBean;
            }
        }
        //db
        project = queryProject("projectId", MIUI_PROJECT_ID);
        if (project == null){
            // 数据库中没有时注册默认项目
            project = registerDefaultProject();
        }
        // tokenBean is still null only when memory held no entry; if the memory entry had a token
        // that failed the check, the table copy is skipped and the code goes straight to the
        // network.
        if (tokenBean == null){
            tokenBean = project.getToken();
            if (isTokenValid(tokenBean)) {
                // The table copy is cached only once its token has passed the check.
                projectCache.put(MIUI_PROJECT_ID, project);
                Logger2.debug(TAG,"getTokenBean db cache is valid");
                return tokenBean;
            }
        }
        //post
        tokenBean = fetchNewToken(MIUI_PROJECT_ID, MIUI_PRIVATE_KEY_ID);
        if (isTokenValid(tokenBean)) {
            // setToken updates both token forms, and saveProject then writes the bean to the cache
            // and the table.
            project.setToken(tokenBean);
            saveProject(project);
            return tokenBean;
        }
        return null;
    }

    /**
     * 根据项目ID获取项目信息。
     *
     * @param projectId 项目的唯一标识符。
     * @return 返回项目的详细信息，如果项目不存在，则返回null.
     */
    public ProjectBean getProject(String projectId) {
        // 检查项目ID是否为空
        if (TextUtils.isEmpty(projectId)) {
            return null;
        }
        ProjectBean project = projectCache.get(projectId);
        // 若内存缓存中未找到对应项目，则尝试从数据库查询
        if (project == null) {
            // A project found only in the table is returned without being cached.
            project = queryProject(ProjectDbHelper.COLUMN_PROJECT_ID, projectId);
            return project;
        }
        return project;
    }

    /**
     * Always asks the network for a new token, and returns it even when invalid, so callers get
     * whatever fetchNewToken produced or null.
     */
    public TokenBean forceRefreshToken() {
        try {
            ProjectBean project = queryProject("projectId", MIUI_PROJECT_ID);
            if (project == null){
                // 数据库中没有时注册默认项目
                project = registerDefaultProject();
            }
            TokenBean tokenBean = fetchNewToken(MIUI_PROJECT_ID, project.privateKeyId);
            if (isTokenValid(tokenBean)) {
                project.setToken(tokenBean);
                saveProject(project);
            } else {
                // token 无效时清除缓存和数据库中的 token
                project.clear();
                // After a -10 response fetchNewToken has already removed the project from memory
                // and the table, so the cleared copy only replaces an entry that is still cached.
                projectCache.replace(MIUI_PROJECT_ID, project);
                // Only the token and timestamp columns change, and nothing is written when the row
                // is gone, so a project removed after a -10 response is not re-created.
                updateTokenInDb(MIUI_PROJECT_ID, project);
            }
            return tokenBean;
        } catch (Exception e) {
            // Any exception, including a null project when default registration fails, ends with
            // null.
            LogAndPrefShortcuts.A(e, new StringBuilder("forceRefreshToken Exception："), TAG);
        }
        return null;
    }

    /**
     * Empty projectId, topic or privateKeyId makes this a no-op; appId may be empty.
     */
    public void addTopic(String projectId, String topic, String privateKeyId, String appId) {
        if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(topic) || TextUtils.isEmpty(privateKeyId)) return;
        ProjectBean projectBean = getProject(projectId);
        // 为空则新增
        if (projectBean == null) {
            projectBean = new ProjectBean();
            projectBean.projectId = projectId;
            projectBean.privateKeyId = privateKeyId;
            projectBean.topics.add(topic);
            projectBean.appId = appId;
            projectBean.timestamp = System.currentTimeMillis();
            saveProject(projectBean);
        } else {
            // An existing project with a different private key id is left unchanged, and an
            // already present topic is not added twice, so the topic list has no duplicates from
            // this path.
            if (!projectId.equals(projectBean.projectId) ||
                    !privateKeyId.equals(projectBean.privateKeyId) ||
                    projectBean.topics.contains(topic)) {
                return;
            }
            projectBean.topics.add(topic);
            projectBean.timestamp = System.currentTimeMillis();
            saveProject(projectBean);
        }
    }

    /**
     * key is a column name placed directly into the selection, and only value is bound as an
     * argument; the first matching row becomes a new bean, and no row or any error gives null.
     */
    private ProjectBean queryProject(String key, String value) {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                String selection = key + "=?";
                cursor = this.dbHelper.getWritableDatabase().query(ProjectDbHelper.TABLE_NAME, null, selection, new String[]{value}, null, null, null);
                int projectId = cursor.getColumnIndex(ProjectDbHelper.COLUMN_PROJECT_ID);
                int aceId = cursor.getColumnIndex(ProjectDbHelper.COLUMN_APP_ID);
                int privateKeyId = cursor.getColumnIndex(ProjectDbHelper.COLUMN_PRIVATE_KEY_ID);
                int topics = cursor.getColumnIndex(ProjectDbHelper.COLUMN_TOPICS);
                int tokenBean = cursor.getColumnIndex(ProjectDbHelper.COLUMN_TOKEN_BEAN);
                int timestamp = cursor.getColumnIndex(ProjectDbHelper.COLUMN_TIMESTAMP);
                if (cursor.moveToNext()) {
                    ProjectBean projectBean = new ProjectBean();
                    projectBean.projectId = cursor.getString(projectId);
                    projectBean.appId = cursor.getString(aceId);
                    projectBean.privateKeyId = cursor.getString(privateKeyId);
                    // A topics blob that is not a non-empty list leaves the bean's own empty
                    // ArrayList in place, so topics is never null after a read.
                    Object topicList = ObjectSerializer.deserialize(cursor.getBlob(topics));
                    if (topicList instanceof List && !((List) topicList).isEmpty()) {
                        projectBean.topics = (List) topicList;
                    }
                    String token = cursor.getString(tokenBean);
                    // An empty token column leaves tokenJson null, so getToken on this bean
                    // returns null.
                    if (StringUtils.isNotEmpty(token)) {
                        projectBean.tokenJson = token;
                    }
                    projectBean.timestamp = cursor.getLong(timestamp);
                    return projectBean;
                }
                return null;
            } catch (Exception e) {
                Logger2.debugWithThrowable(TAG, "exception while getConfig", e);
                return null;
            }
            finally {
                if (cursor != null) {
                    // 关闭数据库游标
                    try {
                        cursor.close();
                    } catch (Throwable throwable) {
                        Logger2.error(TAG, "closeSafely e: " + throwable.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Requires a non-empty projectId; the bean is stored by reference in the cache before the
     * table write, so the cache holds it even if the write fails.
     */
    public void saveProject(ProjectBean projectBean) {
        if (projectBean == null) return;
        if (TextUtils.isEmpty(projectBean.projectId)) return;
        //project写入缓存和db
        appIdToProjectId.put(projectBean.appId, projectBean.projectId);
        projectCache.put(projectBean.projectId, projectBean);
        writeProjectToDb(projectBean.projectId, projectBean);
    }

    /**
     * Yields a token only when the response parses with code 0. It yields null when the feature
     * switch is off, an argument is empty, TokenChecker refuses the update, or the response has
     * any other code. Code -10 also drops the project from the cache and the table.
     */
    public TokenBean fetchNewToken(String projectId, String privateKeyId) {
        TokenBean tokenBean = null;
        String response = null;
        try {
            // The switch is looked up by this class's tag.
            if(FeatureSwitch.isDisabled(TAG) || TextUtils.isEmpty(projectId) || TextUtils.isEmpty(privateKeyId)){
                return null;
            }
            TokenChecker tokenCheck = TokenChecker.getInstance();
            if (!tokenCheck.checkAllowUpdate()) {
                return null;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // The current time is sent as the timestamp parameter, so each request carries its own
            // time.
            response = HttpUploader.requestToken(privateKeyId, AppInfoProvider.getInstance().getAppInfo(), params);
            tokenBean = TokenBean.parse(response);
            // Every outcome is reported to TokenChecker, whose checkAllowUpdate gates later requests.
            if (tokenBean != null && tokenBean.code == 0) {
                Logger2.debug(TAG, "getToken success");
                TokenChecker.getInstance().resetFailedCount();
            } else if (tokenBean != null && tokenBean.code == -10) {
                TokenChecker.getInstance().addFailedCount();
                Logger2.debug(TAG, "postGetToken invalid ,response:"+response);
                //将缓存中失效键删除。
                projectCache.remove(projectId);
                //从数据库删除失效的项目。
                deleteProject(projectId);
                return null;
            } else {
                TokenChecker.getInstance().addFailedCount();
                Logger2.debug(TAG, "postGetToken responseData response:"+response);
                return null;
            }
        } catch (Exception e) {
            TokenChecker.getInstance().addFailedCount();
            Logger2.debug(TAG, "getNewToken e:" + e.getMessage());
        }
        // After an exception this is whatever was parsed before the failure, or null if parsing
        // had not finished.
        return tokenBean;
    }

    /**
     * Upserts one row per projectId by counting matches and then updating or inserting, all inside
     * one transaction and under the dbHelper lock, so two threads cannot both see zero and both
     * insert.
     */
    private void writeProjectToDb(String projectId, ProjectBean project){
        if (TextUtils.isEmpty(projectId)) return;
        if (project == null) return;
        if (TextUtils.isEmpty(project.projectId)) return;

        synchronized (this.dbHelper) {
            try {
                SQLiteDatabase database = null;
                try {
                    //开启事务
                    database = this.dbHelper.getWritableDatabase();
                    database.beginTransaction();

                    ContentValues values = new ContentValues();
                    values.put(ProjectDbHelper.COLUMN_APP_ID, project.appId);
                    values.put(ProjectDbHelper.COLUMN_PROJECT_ID, project.projectId);
                    values.put(ProjectDbHelper.COLUMN_PRIVATE_KEY_ID, project.privateKeyId);
                    values.put(ProjectDbHelper.COLUMN_TIMESTAMP, project.timestamp);

                    List<String> topics = project.topics;
                    // A null list or token leaves that column out, so an update keeps its old
                    // value and an insert leaves it NULL.
                    if (topics != null) {
                        values.put(ProjectDbHelper.COLUMN_TOPICS, ObjectSerializer.serialize(topics));
                    }
                    String tokenBeanStr = project.tokenJson;
                    if (tokenBeanStr != null) {
                        values.put(ProjectDbHelper.COLUMN_TOKEN_BEAN, tokenBeanStr);
                    }
                    long count = DatabaseUtils.queryNumEntries(database, ProjectDbHelper.TABLE_NAME,
                            ProjectDbHelper.COLUMN_PROJECT_ID + "=?", new String[]{project.projectId});
                    if (count > 0) {
                        database.update(ProjectDbHelper.TABLE_NAME, values,
                                ProjectDbHelper.COLUMN_PROJECT_ID + "=?", new String[]{project.projectId});
                    } else {
                        database.insert(ProjectDbHelper.TABLE_NAME, null, values);
                    }
                    // Without this call endTransaction rolls back, so any exception above discards
                    // the whole write.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.error(TAG, "updateToDb error: ", e);
                } finally {
                    if (database != null) {
                        try {
                            database.endTransaction();
                        } catch (Exception e) {
                            Logger2.error(TAG, "addProjectBeanToDB Exception while endTransaction:" + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.debug(TAG, "addProjectBeanToDB Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Writes only the timestamp and token columns, and only when a row for the project already
     * exists; it never inserts.
     */
    private void updateTokenInDb(String projectId, ProjectBean project) {
        if (TextUtils.isEmpty(projectId)) return;
        if (project == null) return;
        if (TextUtils.isEmpty(project.projectId)) return;

        synchronized (this.dbHelper) {
            try {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put(ProjectDbHelper.COLUMN_TIMESTAMP, project.timestamp);
                    // An empty tokenJson is written as is, which clears the stored token.
                    values.put(ProjectDbHelper.COLUMN_TOKEN_BEAN, project.tokenJson);
                    long count = DatabaseUtils.queryNumEntries(db, ProjectDbHelper.TABLE_NAME,
                            ProjectDbHelper.COLUMN_PROJECT_ID + "=?", new String[]{project.projectId});
                    if (count > 0) {
                        db.update(ProjectDbHelper.TABLE_NAME, values,
                                ProjectDbHelper.COLUMN_PROJECT_ID + "=?", new String[]{project.projectId});
                    }
                    if (Logger2.debugEnabled) {
                        Logger2.debug(TAG, "forceRefreshTokenToDB: " + values.toString()+ "tid:" + Process.myTid());
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.error(TAG, "updateToDb error: ", e);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Throwable e) {
                            Logger2.error(TAG, "forceRefreshTokenToDB endTransactionSafely e: " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.debug(TAG, "addProjectBeanToDB Exception:" + e.getMessage());
            }
        }
    }

    /**
     * A token is valid when it has an access token, a positive lifetime in seconds, and its age
     * plus a 180-second margin is below a slightly shortened lifetime.
     */
    public boolean isTokenValid(TokenBean tokenBean) {
        if (tokenBean == null) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(tokenBean.accessToken) && tokenBean.expiresIn > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                // 有效期减去一个随机量
                int i = tokenBean.expiresIn;
                // The lifetime is cut by a random amount below one fourteenth of itself, so expiry
                // is spread out. For example, expiresIn 7000 gives a bound of 500 and an
                // expiredTime between 6501 and 7000.
                int expiredTime = i - new Random().nextInt(i / 14);
                // 距本地获取时间的秒数，另加 180 秒余量
                long timeDifference = (currentTimeMillis - tokenBean.localTime) / 1000 + 180;
                Logger2.debug(TAG, "interval:" + timeDifference + "_currentTimeMillis:" + currentTimeMillis + "_token.local_time:" + tokenBean.localTime);
                if (timeDifference >= expiredTime) {
                    Logger2.debug(TAG, "interval:" + timeDifference + "_localExpiresTime:" + expiredTime + "_isValid:false");
                    return false;
                }
                Logger2.debug(TAG, "interval:" + timeDifference + "_localExpiresTime:" + expiredTime + "_isValid:true");
                return true;
            }
            // An empty access token or a lifetime of zero or less counts as invalid.
            return false;
        } catch (Exception e) {
            LogAndPrefShortcuts.A(e, new StringBuilder("isLocalTokenValid Exception:"), TAG);
        }
        // An exception during the check is logged and the token is treated as valid.
        return true;
    }

    /**
     * Registers the default project through addTopic and then reads it back from the table, so the
     * result is null if that write did not reach the table.
     */
    private ProjectBean registerDefaultProject() {
        getInstance().addTopic(MIUI_PROJECT_ID, "onetrack_active", MIUI_PRIVATE_KEY_ID, "001");
        return queryProject("projectId", MIUI_PROJECT_ID);
    }

    public static class ProjectDbHelper extends SQLiteOpenHelper {
        public static final String DB_NAME = "ot_ps_project_info";
        public static final String TABLE_NAME = "project_info";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_APP_ID = "appId";
        public static final String COLUMN_PROJECT_ID = "projectId";
        public static final String COLUMN_PRIVATE_KEY_ID = "privateKeyId";
        public static final String COLUMN_TOPICS = "topics";
        public static final String COLUMN_TOKEN_BEAN = "tokenBean";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        private static final int DB_VERSION = 1;
        /**
         * projectId has no unique constraint; one row per project is kept only by the
         * count-then-update check in writeProjectToDb.
         */
        private static final String CREATE_TABLE_SQL = "CREATE TABLE project_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,appId TEXT,projectId TEXT,privateKeyId TEXT,topics BLOB,tokenBean TEXT,timestamp INTEGER)";

        public ProjectDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(CREATE_TABLE_SQL);
        }

        /**
         * Does nothing, so raising DB_VERSION would leave the existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
    }
}
