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
import android.util.Size;
import android.view.TextureView;

import androidx.camera.core.CameraSelector;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The image search camera, opened by the AI answers' camera button: with a back camera on the device its preview shows. */
@RunWith(AppTestRunner.class)
public class ImageSearchCameraActivityTest {

    @Test
    public void cameraButtonOpensThePreviewOfTheBackCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // output sizes by the HAL's own formats: implementation-defined (the preview's), YUV and blob (JPEG)
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22, new Size(320, 240)).addOutputSize(0x23, new Size(320, 240))
                .addOutputSize(0x21, new Size(320, 240)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        AlteFenActivity answers = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        answers.findViewById(R.id.ai_answers_image_search_btn).performClick();
        Intent started = shadowOf(answers).getNextStartedActivity();
        assertEquals(ImageSearchCameraActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<ImageSearchCameraActivity> screen = Robolectric.buildActivity(ImageSearchCameraActivity.class, started).setup().visible();
        PreviewView preview = screen.get().findViewById(R.id.image_search_camera_preview);
        // the preview's surface is asked for once the camera takes the screen's use cases
        for (int i = 0; i < 100 && preview.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(preview.getChildAt(0) instanceof TextureView);
        assertEquals(CameraSelector.LENS_FACING_BACK, (int) screen.get().cameraController.getCameraInfo().getLensFacing());
        screen.pause().stop().destroy();
    }
}
