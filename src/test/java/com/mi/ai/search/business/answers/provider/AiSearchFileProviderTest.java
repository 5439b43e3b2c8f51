package com.mi.ai.search.business.answers.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI search's camera photo, handed to the camera as a content URI of the app's own file provider. */
@RunWith(AppTestRunner.class)
public class AiSearchFileProviderTest {

    @Test
    public void photoInThePicturesFolderGetsAUriOfTheTakePhotoAuthority() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // where AiFileRequest.createImageFile puts the photo
        File photo = File.createTempFile("JPEG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        String authority = context.getPackageName() + ".aisearch.takePhoto.fileprovider";

        Uri uri = FileProvider.getUriForFile(context, authority, photo);
        assertEquals(authority, uri.getAuthority());
        assertEquals("/pictures/" + photo.getName(), uri.getPath());
    }
}
