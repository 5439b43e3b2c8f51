package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.capability.NLPManager;
import app.search2.BranchSearchPageAdapter;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.globalsearch.SearchActivity;
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment;
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The search results' permission card: its allow button is the card's click (type 0). */
@RunWith(AppTestRunner.class)
public class ItemClickHandlerTest {

    @Test
    public void theContactsCardsAllowOpensTheSearchContentSettingsOnItsSwitch() {
        NLPManager.INSTANCE.init(RuntimeEnvironment.getApplication()); // as the search's startup task does
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("global_search://com.mi.selletec/search"))).setup().get();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A typed query checks the contacts permission, which the host does not grant: the card is added.
        activity.controller.searchContainer.requestSuggestions("android.permission.READ_CONTACTS");
        ShadowLooper.idleMainLooper();
        BranchSearchPageAdapter adapter = activity.controller.searchContainer.getSearchResultView().adapter;
        int position = 0;
        while (adapter.getItemViewType(position) != 12) position++;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 12);
        adapter.onBindViewHolder(holder, position);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what the start opened

        ((PermissionCardViewHolder) holder).getAllowText().performClick();

        // The host has no background blur, so the settings open on the search content page at the contacts switch.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(activity, SettingsActivity.class), opened.getComponent());
        assertEquals(SettingsActivity.class.getName(), activity.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals(SettingSearchContentFragment.class.getCanonicalName(), opened.getStringExtra("preference_show_fragment"));
        assertEquals("home_contact_switch", opened.getStringExtra("highlight_item_key"));
    }
}
