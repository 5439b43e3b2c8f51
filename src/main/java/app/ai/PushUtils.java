/*
 * Static helpers for push notifications: rounding an image's corners, parsing JSON payload
 * strings, reporting delivery events and pre-loading images before a notification is shown.
 * reportTrace is the central reporting path, and reportShowFailure always funnels into it with a
 * fixed view-failure code. A report first passes several consent and configuration checks. It then
 * logs an analytics event and goes either upstream through Firebase Cloud Messaging or over HTTP.
 * loadImagesAndNotify picks image URLs by message type, using parseStringArray for multi-image
 * payloads, and either continues at once or hands the work to the shared PushManager executor.
 */
package app.ai;

import app.util4.Logger2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.model.i;

import app.ads.Strings;
import app.dependency.TaskRunnable2;
import app.helper.TaskRunnable;
import app.support2.MultiHolder;
import app.task.PushManager;

import com.bumptech.glide.SharedStatics;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.miui.global.module_push.jobservice.NotificationJobService;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.tiktok.appevents.SingleSlotBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import app.misc.UploadLogObserver;
import android.app.Application;

public abstract class PushUtils {

    // 工具方法：将位图裁剪为指定圆角半径的圆角位图
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // The output has the source's size and uses ARGB_8888, so the cut-off corners can hold
        // transparent pixels.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps everything outside the rounded rectangle
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // -1 is opaque white; only its alpha matters, because the rounded rectangle serves as the
        // mask for the SRC_IN draw.
        paint.setColor(-1);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN draws source pixels only where the destination is already opaque, so the mask has
        // to be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // 工具方法：解析 JSON 数组字符串为 List<String>，要求数量 >=3
    public static ArrayList parseStringArray(String s) {
        try {
            JSONArray arr = new JSONArray(s);
            // The count is checked on the raw array and again after empty entries are dropped. For
            // example, ["a","","b"] passes here with 3 but keeps 2 and returns null, while
            // ["a","","b","c"] returns three strings.
            if (arr.length() < 3) return null;
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                String v = arr.getString(i);
                if (!TextUtils.isEmpty(v)) {
                    list.add(v);
                }
            }
            // 数量仍需 >=3
            return list.size() >= 3 ? list : null;
        } catch (Throwable ignore) {
            // Malformed JSON or a failing element read also gives null, the same result as too few
            // entries.
            return null;
        }
    }

    // 工具方法：解析 JSON 数组字符串为 List<PackageLink>
    public static ArrayList parsePackageLinks(String s) {
        try {
            // Null comes back for unparseable input or an empty array, but an array whose items
            // are all invalid gives an empty list.
            JSONArray arr = new JSONArray(s);
            if (arr.length() < 1) return null;
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws for an element that is not an object, and the outer catch
                // then turns the whole result into null.
                JSONObject o = arr.getJSONObject(i);
                if (o == null) continue;
                // Missing keys read as empty strings, so a kept link may have one empty field.
                String androidPackage = o.optString("packageName", "");
                String baseUrl = o.optString("backupLink", "");
                // 两个字段中只要有一个不为空即可
                if (TextUtils.isEmpty(androidPackage) && TextUtils.isEmpty(baseUrl)) {
                    continue; // 两个都为空，视为无效项
                }
                list.add(new PackageLink(androidPackage, baseUrl));
            }
            return list;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Logs the reason. The finally block then reports trace code 6 (view_fail) whatever happened
     * in the try. The caller's type argument is passed as reportTrace's url.
     */
    public static void reportShowFailure(Context context, String pushId, String reason, String type, String reportType) {
        JSONObject o = new JSONObject();
        try {
            o.put("errorMsg", reason);
            Logger2.log("notifycation error : " + reason);
        } catch (Throwable t) {
            Log.e("Exception", "sendMessageByShowFail: " + t.getMessage());
        } finally {
            PushUtils.reportTrace(context, "6", pushId, type, reportType);
        }
    }

    /**
     * Each check returns early, in this order: report_type "0", a null context, the upload-log
     * setting off, then the stored AgreementPrivacy flag off. After the analytics event, the
     * upstream path needs Firebase Messaging to be available, report_type "2" and a stored
     * projectNumber; every other case takes the HTTP branch.
     */
    public static void reportTrace(Context context, String type, String pushId, String url, String report_type) {
        if ("0".equals(report_type)) {
            Logger2.log("push-server config report_type=0");
            return;
        }

        if (context == null) {
            Logger2.log("context is null");
            return;
        }
        if (!UploadLogObserver.isUploadLogEnabled((Application) context.getApplicationContext())) {
            Logger2.log("user experience program closed");
            return;
        }
        MultiHolder holder = MultiHolder.getInstance(context);
        if (!holder.getBoolean3("AgreementPrivacy")) {
            Logger2.log("user privacy closed");
            return;
        }

        if (PushAndAttestationHelpers.isPushDebugLogOn()) {
            Logger2.log("Firebase TraceReport " + type + " , " + pushId);
        }


        Bundle bundle = LogAndPrefShortcuts.bundleOf("push_id", pushId);
        bundle.putString("version_name", "101200000");
        String at = type;
        // Single-character codes 2 to 7 become event names, e.g. "3" becomes "click". Any other
        // code, such as "1" or "12", is logged under its own text.
        if (type.length() <= 1) {
            switch (type) {
                case "2":
                    at = "receipt";
                    break;
                case "3":
                    at = "click";
                    break;
                case "4":
                    at = "reject";
                    break;
                case "5":
                    at = "view_success";
                    break;
                case "6":
                    at = "view_fail";
                    break;
                case "7":
                    at = "transparent";
                    break;
            }
        }
        AnalyticsTracker.getInstance().logEvent(bundle, at);

        // If getting the instance fails, the error is swallowed, messaging stays null, and control
        // goes to the HTTP branch.
        FirebaseMessaging messaging = null;
        try {
            messaging = FirebaseMessaging.getInstance();
        } catch (Throwable t) {
            // ignore
        }

        if (messaging != null && TextUtils.equals(report_type, "2") && !TextUtils.isEmpty(holder.getString4("projectNumber"))) {
            Logger2.log("start upstream message!!!");
            // One timestamp is used both to encrypt the statistics body and as the message's
            // timestamp field, so the two always match.
            String ts = String.valueOf(System.currentTimeMillis());
            JSONObject params = RequestParamUtils.getParamByStatistics(context, pushId, type, url);
            String jobMsg = RequestParamUtils.encryptBody(ts, params.toString());
            // The id joins a random UUID, the push id and the code, e.g. "<uuid>:abc:3", so
            // repeated reports for one push stay distinct.
            String messageId = UUID.randomUUID().toString() + ":" + pushId + ":" + type;
            MultiHolder senderHolder = MultiHolder.getInstance(context);
            String fromKey = senderHolder.getStringOrEmpty("fcmToken");
            // The recipient is the stored project number plus the FCM upstream suffix; the sender
            // field is the stored token, or empty if none is stored.
            String toKey = Strings.concat(senderHolder.getString4("projectNumber"), "@fcm.googleapis.com");

            FirebaseMessaging rm = null;
            try {
                rm = FirebaseMessaging.getInstance();
            } catch (Throwable t) {
                // ignore
            }
            if (rm != null) {
                try {
                    rm.send(new RemoteMessage.Builder(toKey)
                            .setMessageId(messageId)
                            .addData("action", "job_message")
                            .addData("timestamp", ts)
                            .addData("job_message", jobMsg)
                            .addData("from", fromKey)
                            .setTtl(86400)
                            .build());
                } catch (Throwable t) {
                    // A send failure is only reported; the debug log, the step report and saving
                    // the upstream log below still run.
                    SharedStatics.reportPushStep("upstream_message_error_start_failure", "upstream_message_error",
                            pushId, "exception:" + t.getMessage());
                }
            }
            if (PushAndAttestationHelpers.isPushDebugLogOn()) {
                Logger2.log("from: " + fromKey + ", to: " + toKey + ", messageId: " + messageId + ", msg: " + jobMsg);
            }

            String paramStr = params.toString();

            // 打印上游调用埋点
            SharedStatics.reportPushStep(type, "upstream_message_start", pushId,
                    "message_id:"+messageId+"," + params.toString());

            try {
                // 传递参数副本到线程
                JSONObject paramsCopy = new JSONObject(paramStr);
                Logger2.log("save upstream report-log");
                // The log-saving task runs on the shared PushManager executor and gets the message
                // id and its own copy of the params.
                PushManager.instance.executor.execute(new TaskRunnable2(context, "UpStreamLog", messageId, paramsCopy));
            } catch (Throwable ex) {
                // 保存上行日志任务失败时上报
                Log.e("Exception", "sendMessageToService: " + ex.getMessage());
                String info = "messageId:" + messageId +
                        ", pushid: " + pushId +
                        ", type: " + type;
                // This failure report passes an empty push id argument and puts the message id,
                // push id and code into the info text instead.
                SharedStatics.reportPushStep("upstream_message_error_start_failure", "upstream_message_error",
                        "", info);
            }
        } else {
            SharedStatics.reportPushStep(type, "report_start_all", pushId, "start report");
            try {
                SharedPreferences messageSharedPreferences = MultiHolder.getInstance(context).preferences;
                // HTTP reporting stays on unless the stored eventReportHttp flag is explicitly
                // false; a missing key counts as on.
                boolean eventReporthttp = messageSharedPreferences.getBoolean("eventReportHttp", true);
                if (eventReporthttp) {
                    SharedStatics.reportPushStep(type, "report_start_http", pushId, "report http");
                    SingleSlotBase.reportPushHttp(context, pushId, type, url);
                }
            } catch (Throwable t) {
                // Any exception on the HTTP path is reported with the code and push id and then
                // logged, so it does not leave reportTrace.
                SharedStatics.reportPushStep(type, "report_exception", pushId, t.getMessage());
                Log.e("Exception", "sendMessageToService: " + t.getMessage());
            }
        }
    }

    public static void loadImagesAndNotify(PersistableBundle persistableBundle, NotificationJobService notificationService){
        Log.i("FcmPush","图片提前处理 start");
        ArrayList urlList = new ArrayList();
        String messageTypeStr = persistableBundle.getString("messageType");
        // A missing or non-numeric messageType falls back to 1, which matches none of the image
        // rules below.
        int messageType = 1;
        if(!TextUtils.isEmpty(messageTypeStr)){
            try {
                messageType = Integer.parseInt(messageTypeStr);
            }catch (Throwable e){
                Log.e("NotificationUtils", "showNotification: "+e.getMessage());
            }
        }
        // Each URL is wrapped with a flag that is true only for the large icon. Type 3 can add
        // both the large icon and imgUrl, giving two entries.
        if((messageType==2||messageType==3) && !TextUtils.isEmpty(persistableBundle.getString("largeIconUrl"))){
            urlList.add(new TextFlag(persistableBundle.getString("largeIconUrl"), true));
        }
        if((messageType==3||messageType==4||messageType==5||messageType==6)&&!TextUtils.isEmpty(persistableBundle.getString("imgUrl"))){
            urlList.add(new TextFlag(persistableBundle.getString("imgUrl"), false));
        }
        if(messageType==7&&!TextUtils.isEmpty(persistableBundle.getString("imgUrls"))){
            // imgUrls must be a JSON array with at least three non-empty strings; otherwise
            // parseStringArray returns null and nothing is added.
            ArrayList list = parseStringArray(persistableBundle.getString("imgUrls"));
            if(list!=null&&!list.isEmpty()){
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    urlList.add(new TextFlag((String) it.next(), false));
                }
            }
        }
        if(urlList.size()==0){//表示没有需要提前处理的图片，直接走通知展示流程
            // Without images, the bundle goes straight to a job object built from the service, on
            // the calling thread, with null as the second argument.
            i jobWork = new i(notificationService);
            jobWork.w(persistableBundle, null);
            Log.i("FcmPush","开始展示通知（无图片）");
        }else{
            // With images, the work moves to the shared executor, which gets the URL list, the
            // value 1, the service and the bundle.
            PushManager.instance.executor.execute(new TaskRunnable(urlList, 1, notificationService ,persistableBundle));
        }
    }
}
