package com.mi.globalminusscreen.service.newsfeed.newsflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import newsfeed.request.NewsFeedRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The news content center: the privacy notice until it is agreed, then the headline bar over the news, whose rows
 * (a video's among them) stand as list rows. The feed comes through the callback that the layout's request hands the
 * network layer.
 */
@RunWith(AppTestRunner.class)
public class ContentCenterActivityTest {

    @Test
    public void showsThePrivacyNoticeUntilAgreedThenTheNews() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 0);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        Activity before = Robolectric.buildActivity(ContentCenterActivity.class).setup().get();
        assertNotNull(before.findViewById(R.id.privacy_layout));
        assertNotNull(before.findViewById(R.id.content_center_news));

        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        Activity after = Robolectric.buildActivity(ContentCenterActivity.class).setup().get();
        assertNull(after.findViewById(R.id.privacy_layout));
        assertTrue(after.findViewById(R.id.content_center_headline).hasOnClickListeners());

        AssistNewsTabLayout news = after.findViewById(R.id.content_center_news);
        new NewsFeedRequestCallback(news, "pull").x(GsonUtil.jsonToBean(NewsFeedItem.class, "{\"source\":\"msn\","
                + "\"traceId\":\"t1\",\"docs\":[{\"docid\":\"d1\",\"type\":\"news\",\"style\":1,\"title\":\"Rivers rise\"},"
                + "{\"docid\":\"d2\",\"type\":\"video\",\"style\":4,\"title\":\"Storm in motion\",\"duration\":12},"
                + "{\"docid\":\"d3\",\"type\":\"news\",\"style\":12,\"title\":\"Roads reopen\"},"
                + "{\"docid\":\"d4\",\"type\":\"news\",\"style\":1,\"title\":\"Schools close\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = news.findViewById(R.id.news_list);
        View video = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Storm in motion", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("00:12", ((TextView) video.findViewById(R.id.content_center_video_duration)).getText().toString());
        // a video row stands as a list row: the row after it shows on the screen too
        assertTrue(video.getHeight() < 3 * list.findViewHolderForAdapterPosition(0).itemView.getHeight());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.getTop() < list.getHeight());
    }
}
