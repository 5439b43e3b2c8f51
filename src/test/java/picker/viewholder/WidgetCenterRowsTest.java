package picker.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.RemoteConfigManager;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainWidgetCenterActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The widget center's rows, on the page that an earlier load kept (as the picker stores it): the rows of two and three
 * widgets as the home screen opens the picker, and the banner row that the remote config turns on in the widget
 * center that the launcher's icon opens.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WidgetCenterRowsTest {

    private static final String WEATHER = "com.example.weather";
    private static final String WEEK = "Weather of the week\nwith the hourly rain";
    private static final String TODAY = "Weather of today\nwith the hourly rain";

    /** The notes and clock apps, and a weather app whose two 2x2 widgets have labels of two lines. */
    private static void installApps() {
        NotesAppDevice.install();
        NotesAppDevice.installClock();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = WEATHER;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = WEATHER;
        pkg.applicationInfo.nonLocalizedLabel = "Example Weather";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        for (String[] widget : new String[][] {{"WeekProvider", WEEK}, {"TodayProvider", TODAY}}) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(WEATHER, WEATHER + "." + widget[0]);
            info.providerInfo = new ActivityInfo();
            info.providerInfo.packageName = WEATHER;
            info.providerInfo.name = info.provider.getClassName();
            info.providerInfo.nonLocalizedLabel = widget[1];
            info.providerInfo.applicationInfo = pkg.applicationInfo;
            info.targetCellWidth = 2;
            info.targetCellHeight = 2;
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                    .addInstalledProvidersForProfile(Process.myUserHandle(), info);
        }
    }

    /** Keeps a page of the channel whose templates are home, as the picker stores the page that a load gave. */
    private static void keep(String channel, String home) {
        PrefHelpers.putString(PickerDataManager.buildLastDataKey(-1, channel),
                "{\"infos\":[{\"id\":\"notes\",\"appPackage\":\"" + NotesAppDevice.PACKAGE + "\",\"appName\":\"Example Notes\"}],"
                        + "\"home\":" + home + "}");
    }

    /** The list of a widget center screen, once it shows rows. */
    private static ViewGroup rows(Activity screen) throws InterruptedException {
        NotesAppDevice.await(() -> screen.findViewById(R.id.picker_home_list_content) != null
                && ((ViewGroup) screen.findViewById(R.id.picker_home_list_content)).getChildCount() > 0, 60);
        return screen.findViewById(R.id.picker_home_list_content);
    }

    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A row of three (type 42) and a row of two (type 40) android widgets: a widget's one-line title takes as many
     * lines as the two-line title in its row, so the row's cells line up.
     */
    @Test
    public void shortTitlesTakeTheLinesOfTheLongestInTheirRow() throws InterruptedException {
        installApps();
        keep("desk", "[{\"templateType\":42,\"group\":1,\"appGroupItems\":[\"" + WEATHER + "\",\"" + NotesAppDevice.PACKAGE
                + "\",\"" + NotesAppDevice.CLOCK_PACKAGE + "\"]},"
                + "{\"templateType\":40,\"group\":2,\"appGroupItems\":[\"" + WEATHER + "\",\"" + NotesAppDevice.PACKAGE + "\"]}]");
        ViewGroup list = rows(NotesAppDevice.openPickerHome(2));

        // a widget's title is its app's name and its label
        TextView week = shownText(list, "Example Weather\u00b7" + WEEK);
        TextView today = shownText(list, "Example Weather\u00b7" + TODAY);
        assertEquals(2, week.getLineCount());
        for (TextView title : new TextView[] {shownText(list, "Example Notes\u00b7Note list"), shownText(list, "Example Clock\u00b7Clock")}) {
            assertEquals(1, title.getLineCount());
            assertEquals(week.getHeight(), title.getHeight());
        }
        TextView quickNote = shownText(list, "Example Notes\u00b7Quick note");
        assertEquals(1, quickNote.getLineCount());
        assertEquals(today.getHeight(), quickNote.getHeight());
    }

    /** A row of widget cards (type 20) whose widget can be added: its add button shows the add background, not the greyed one. */
    @Test
    public void widgetCardThatCanBeAddedShowsTheAddButton() throws InterruptedException {
        NotesAppDevice.install();
        PrefHelpers.putString(PickerDataManager.buildLastDataKey(-1, "desk"),
                "{\"infos\":[{\"id\":\"notes\",\"appPackage\":\"" + NotesAppDevice.PACKAGE + "\",\"appName\":\"Example Notes\",\"mamls\":[],"
                        + "\"widgets\":[{\"implType\":1,\"implUniqueCode\":\"notes_list\",\"widgetImplInfo\":{\"widgetProviderName\":\""
                        + NotesAppDevice.PACKAGE + ".NoteListProvider\",\"desc\":\"Your notes\"}}]}],"
                        + "\"home\":[{\"templateType\":20,\"group\":1,\"generalItems\":[{\"implUniqueCode\":\"notes_list\"}]}]}");
        ViewGroup list = rows(NotesAppDevice.openPickerHome(2));
        NotesAppDevice.await(() -> list.findViewById(R.id.mini_add_btn) != null, 60);

        View add = list.findViewById(R.id.mini_add_btn);
        assertEquals(R.drawable.bg_picker_stream_card_add, shadowOf(add.getBackground()).getCreatedFromResId());
    }

    /** With the banner on and its image named (as the remote config's fetch keeps them), the banner row shows the image and its close button. */
    @Test
    public void bannerRowShowsItsImage() throws Exception {
        NotesAppDevice.install();
        NotesAppDevice.installClock();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "banner.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.custom_tabs_action_close);
             OutputStream out = new FileOutputStream(image)) {
            in.transferTo(out);
        }
        RemoteConfigManager.setLocalLong(1, "icon_widgetcenter_banner_switch");
        RemoteConfigManager.setLocalString("icon_widgetcenter_banner_url", "{\"image\":\"" + Uri.fromFile(image) + "\"}");
        keep("icon", "[{\"templateType\":40,\"group\":1,\"appGroupItems\":[\"" + NotesAppDevice.PACKAGE + "\",\""
                + NotesAppDevice.CLOCK_PACKAGE + "\"]}]");
        ViewGroup list = rows(NotesAppDevice.open(MainWidgetCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainWidgetCenterActivity.class).putExtra("picker_channel", "icon")));

        View close = list.findViewById(R.id.close);
        assertNotNull(close);
        ImageView banner = (ImageView) ((View) close.getParent()).findViewById(R.id.img);
        NotesAppDevice.await(() -> banner.getDrawable() != null, 100);
        assertNotNull(banner.getDrawable());
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
