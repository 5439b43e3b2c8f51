package com.mi.ai.search.business.imageSearch

import android.view.ScaleGestureDetector
import androidx.camera.core.j2_2
import androidx.camera.view.c_2
import com.bumptech.glide.f_2

class CameraZoomListener (private val cameraController: c_2) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor

        f_2.f()
        // A missing zoom state gives 1 for the current, minimum and maximum ratios, which pins the
        // result at 1.
        val currentZoomRatio = (cameraController.u.d() as j2_2?)?.d() ?: 1f

        // 计算新的缩放值（限制在相机允许的范围内）
        f_2.f()
        val minZoom: Float = (cameraController.u.d() as j2_2?)?.c() ?: 1f
        f_2.f()
        val maxZoom = (cameraController.u.d() as j2_2?)?.a() ?: 1f
        // For example, a current ratio of 2.0 and a scale factor of 1.5 give 3.0, which is then
        // clamped to the range from minZoom to maxZoom.
        val newZoomRatio = (currentZoomRatio * scaleFactor)
            .coerceAtLeast(minZoom)
            .coerceAtMost(maxZoom)

        // 应用新的缩放值
        cameraController.m(newZoomRatio)

        return true
    }
}
