package androidx.core.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.mi.globalminusscreen.AppTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's main file provider, which hands MaML files (files/maml, cache/maml) to the launcher as content URIs. */
@RunWith(AppTestRunner.class)
public class FileProviderTest {

    private static final String AUTHORITY = "com.mi.globalminusscreen.fileprovider";

    @Test
    public void mamlFileIsServedThroughItsUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "maml/res/clock.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<Widget/>".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        assertEquals("content://" + AUTHORITY + "/maml/res/clock.xml", uri.toString());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("clock.xml", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(9, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void fileOutsideTheMamlRootsIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            FileProvider.getUriForFile(context, AUTHORITY, new File(context.getFilesDir(), "secret/token.txt"));
            fail("only the MaML folders are shared");
        } catch (IllegalArgumentException expected) {
        }
    }
}
