package com.mi.ai.search.business.imageSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Size;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.AlteFenActivity;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Ref;

/** The image search camera, opened by the AI answers' camera button: with a back camera on the device its preview shows, its switch
 * button turns it to the front camera, its flash button cycles the flash modes and a taken photo is searched. */
@RunWith(AppTestRunner.class)
public class ImageSearchCameraActivityTest {

    /** Puts a camera facing that way on the device. */
    private static void addCamera(Application app, String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // output sizes by the HAL's own formats: implementation-defined (the preview's), YUV and blob (JPEG)
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22, new Size(320, 240)).addOutputSize(0x23, new Size(320, 240))
                .addOutputSize(0x21, new Size(320, 240)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
    }

    /** Opens the camera screen from the AI answers' camera button, with a back and a front camera on the device. */
    private static ActivityController<ImageSearchCameraActivity> openScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        addCamera(app, "0", CameraMetadata.LENS_FACING_BACK);
        addCamera(app, "1", CameraMetadata.LENS_FACING_FRONT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        AlteFenActivity answers = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        answers.findViewById(R.id.ai_answers_image_search_btn).performClick();
        Intent started = shadowOf(answers).getNextStartedActivity();
        assertEquals(ImageSearchCameraActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<ImageSearchCameraActivity> screen = Robolectric.buildActivity(ImageSearchCameraActivity.class, started).setup().visible();
        PreviewView preview = screen.get().findViewById(R.id.image_search_camera_preview);
        // the preview's surface is asked for once the camera takes the screen's use cases
        for (int i = 0; i < 600 && preview.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void cameraButtonOpensThePreviewOfTheBackCamera() throws Exception {
        ActivityController<ImageSearchCameraActivity> screen = openScreen();
        PreviewView preview = screen.get().findViewById(R.id.image_search_camera_preview);
        assertTrue(preview.getChildAt(0) instanceof TextureView);
        assertEquals(CameraSelector.LENS_FACING_BACK, (int) screen.get().cameraController.getCameraInfo().getLensFacing());
        screen.pause().stop().destroy();
    }
    @Test
    public void switchButtonTurnsThePreviewToTheFrontCamera() throws Exception {
        ActivityController<ImageSearchCameraActivity> screen = openScreen();
        screen.get().findViewById(R.id.image_search_camera_camera_change).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CameraSelector.LENS_FACING_FRONT, (int) screen.get().cameraController.getCameraInfo().getLensFacing());
        screen.pause().stop().destroy();
    }

    @Test
    public void flashCyclesItsModesAndCaptureSearchesTheTakenPhoto() throws Exception {
        ImageSearchCameraActivity activity = openScreen().get();
        ImageView flash = activity.findViewById(R.id.image_search_camera_flash_change);
        TextView capture = activity.findViewById(R.id.image_search_camera_capture);
        assertEquals("Capture", capture.getText().toString());
        assertTrue(capture.getWidth() > 0 && capture.getHeight() > 0 && flash.getWidth() > 0 && flash.getHeight() > 0);
        int[][] modes = {{1, R.drawable.lib_ai_search_image_search_camera_flash_icon, R.string.talkback_icon_camera_flash_status_on},
                {0, R.drawable.lib_ai_search_image_search_camera_flash_auto, R.string.talkback_icon_camera_flash_status_auto},
                {2, R.drawable.lib_ai_search_image_search_camera_flash_off, R.string.talkback_icon_camera_flash_status_off}};
        for (int[] mode : modes) {
            flash.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(mode[0], activity.cameraController.getImageCaptureFlashMode());
            assertEquals(mode[1], shadowOf(flash.getDrawable()).getCreatedFromResId());
            assertEquals(activity.getString(mode[2]), flash.getContentDescription().toString());
        }

        // The tap asks the camera for a photo into the pictures folder; no device camera takes it here, so the test
        // gives the camera's answer: the photo saved into that file.
        capture.performClick();
        File[] taken = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, taken.length);
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Ref.ObjectRef<File> file = new Ref.ObjectRef<>();
        file.element = taken[0];
        PhotoCaptureCallback camera = new PhotoCaptureCallback(activity, file, 0);
        camera.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(taken[0])));
        TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.msg_loading);
        assertEquals("Analyzing the picture…", loading.getText().toString());
        // Offline, the search ends as the gallery's does. The camera's own request, which no frame answers here, fails as
        // the search unbinds the camera: that failure is told too.
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ai_imagesearch_net_error_toast)));
        assertEquals(activity.getString(R.string.ai_search_result_identify_failed_desc), ShadowToast.getTextOfLatestToast());
    }
}
