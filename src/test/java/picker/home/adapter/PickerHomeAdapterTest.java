package picker.home.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity;
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import picker.viewholder.AppGroupViewHolder;

/** The widget center's list rows, as the home page's own adapter creates them. */
@RunWith(AppTestRunner.class)
public class PickerHomeAdapterTest {

    /** An app group row (view type 3) takes its fallback title and its cells' description from the strings that the ids in the code name. */
    @Test
    public void appGroupRowTakesItsFallbackTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerHomeActivity.class).putExtra("openSource", 1);
        PickerHomeActivity activity = Robolectric.buildActivity(PickerHomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PickerHomeAdapter adapter = ((PickerHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("picker_home")).adapter;

        AppGroupViewHolder row = (AppGroupViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 3);

        assertEquals(activity.getString(R.string.picker_android_widgets), row.defaultTitle);
        assertEquals(activity.getString(R.string.picker_app_group_hint), row.defaultDescription);
    }
}
