package usecase

import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory.CaptureType
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.camera.core.streamsharing.StreamSharing

/**
 * Preview and ImageCapture are matched by type. Video capture is detected through
 * CameraUseCaseAdapter.isVideoCapture, then StreamSharing maps to stream sharing. Any other use case becomes UNDEFINED.
 */
fun UseCase.toUseCaseType(): UseCaseType {
    return when (this) {
        is Preview -> UseCaseType.PREVIEW
        is ImageCapture -> UseCaseType.IMAGE_CAPTURE
        else -> if (CameraUseCaseAdapter.isVideoCapture(this)) UseCaseType.VIDEO_CAPTURE
        else if (this is StreamSharing) UseCaseType.STREAM_SHARING
        else UseCaseType.UNDEFINED
    }
}

/**
 * Capture types with no case below map to UNDEFINED instead of throwing.
 */
fun UseCaseConfig<*>.fromCaptureType(): UseCaseType {
    return when (captureType) {
        CaptureType.IMAGE_CAPTURE -> UseCaseType.IMAGE_CAPTURE
        CaptureType.PREVIEW -> UseCaseType.PREVIEW
        CaptureType.VIDEO_CAPTURE -> UseCaseType.VIDEO_CAPTURE
        CaptureType.STREAM_SHARING -> UseCaseType.STREAM_SHARING
        else -> UseCaseType.UNDEFINED
    }
}
