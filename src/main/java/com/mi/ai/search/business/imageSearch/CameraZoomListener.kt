/*
 * Turns pinch gestures into camera zoom: each scale step multiplies the current zoom ratio by the
 * gesture's factor, then clamps the result to the camera's range.
 */
package com.mi.ai.search.business.imageSearch

import android.view.ScaleGestureDetector
import androidx.camera.view.CameraController

class CameraZoomListener (private val cameraController: CameraController) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor

        // For example, a ratio of 2.0 times a factor of 1.1 gives 2.2, which is kept if the
        // maximum is at least 2.2. When zoomState has no value yet, all three ratios default to 1,
        // so the result is pinned to 1.
        val currentZoomRatio = cameraController.zoomState.value?.zoomRatio ?: 1f

        // 计算新的缩放值（限制在相机允许的范围内）
        val minZoom: Float = cameraController.zoomState.value?.minZoomRatio ?: 1f
        val maxZoom = cameraController.zoomState.value?.maxZoomRatio ?: 1f
        val newZoomRatio = (currentZoomRatio * scaleFactor)
            .coerceAtLeast(minZoom)
            .coerceAtMost(maxZoom)

        // 应用新的缩放值
        cameraController.setZoomRatio(newZoomRatio)

        // Returning true marks the event as handled, so the detector measures the next factor from
        // this point instead of accumulating movement.
        return true
    }
}
