package com.mi.globalminusscreen.service.videos;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The videos cards (4x2 and 4x4): offline with no videos stored, the 4x2 (zero style) draws the no-network card, the 4x4 shows its no-network message. */
@RunWith(AppTestRunner.class)
public class VideosWidgetProviderTest {

    @Test
    public void offlineWithoutVideosDrawsNoNetwork() throws Exception {
        String noNetwork = RuntimeEnvironment.getApplication().getString(R.string.videos_no_network);
        int cardId = WidgetTestHost.place(VideosWidgetProvider.class);
        WidgetTestHost.update(VideosWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(noNetwork, ((TextView) card.findViewById(R.id.name)).getText().toString());
        int card4x4Id = WidgetTestHost.place(VideosWidgetProvider4x4.class);
        WidgetTestHost.update(VideosWidgetProvider4x4.class, card4x4Id);
        View card4x4 = WidgetTestHost.await(card4x4Id, v -> true);
        assertEquals(View.VISIBLE, card4x4.findViewById(R.id.tv_no_network).getVisibility());
    }
}
