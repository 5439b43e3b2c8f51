package androidx.work.impl.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ai.PushUtils;
import app.support2.MultiHolder;
import app.task.PushManager;

import api.tracking.ApiRequestCounter;

import com.mi.selletec.common.bean.FinderContainer;
import com.miui.global.module_push.PushRouteActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One finder search request: the results of each result type (a for type 1, b for 2, c for 3)
 * as they come back, and d, the request's ApiRequestCounter (named by the query, so an empty
 * query is a simple, one-source request). e is the latest tertiary (auto-suggest) container,
 * shared by the suggestion rows. In the push display's form, d is the job service and w posts
 * the push.
 */
public final class i {
    public static FinderContainer e;

    public Object a;
    public Object b;
    public Object c;
    public final Object d;

    public i(String query) {
        this.d = new ApiRequestCounter(query);
    }

    /** The push notification display's form (PushUtils, app.helper.TaskRunnable kind 2): d is the job service. */
    public i(Object notificationService) {
        this.d = notificationService;
    }

    /**
     * Posts a push: its title and summary on the push module's channel and small icon (as
     * NotificationUtil stores them), with the fetched large icon (types 2 and 3) and picture
     * (imgUrl, or type 7's first of imgUrls). A tap opens PushRouteActivity with the push's fields,
     * its notification id, its actionType and its actionUrl as the data.
     */
    public final void w(PersistableBundle bundle, HashMap images) {
        Context context = (Context) d;
        SharedPreferences prefs = MultiHolder.getInstance(context).prefs;
        String channelId = prefs.getString("channelId", "recent updates");
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId,
                NotificationManagerCompat.IMPORTANCE_HIGH).setName(channelId).build());
        int id = Math.abs(String.valueOf(bundle.getString("push_id")).hashCode());
        String actionType = bundle.getString("actionType");
        Intent intent = new Intent(context, PushRouteActivity.class).putExtras(new Bundle(bundle))
                .putExtra("notification_id", id).putExtra("fromMiPush", true)
                .putExtra("actionType", actionType != null && actionType.matches("\\d+") ? Integer.parseInt(actionType) : 1);
        if (!TextUtils.isEmpty(bundle.getString("actionUrl"))) {
            intent.setData(Uri.parse(bundle.getString("actionUrl")));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(prefs.getInt("notificationSmallIcons", PushManager.instance.smallIcon))
                .setContentTitle(bundle.getString("title")).setContentText(bundle.getString("summary"))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        if (images != null) {
            ArrayList urls = "7".equals(bundle.getString("messageType")) ? PushUtils.parseStringArray(bundle.getString("imgUrls")) : null;
            Bitmap picture = (Bitmap) images.get(urls != null ? urls.get(0) : bundle.getString("imgUrl"));
            builder.setLargeIcon((Bitmap) images.get(bundle.getString("largeIconUrl")));
            if (picture != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
            }
        }
        manager.notify(id, builder.build());
        if ("1".equals(bundle.getString("sampling_hit"))) {
            PushUtils.reportTrace(context, "5", bundle.getString("push_id"), bundle.getString("cluster_id"), bundle.getString("report_type"));
        }
    }

    /** True while no result type has come back yet, so there is nothing to merge. */
    public final boolean p() {
        return a == null && b == null && c == null;
    }
}
