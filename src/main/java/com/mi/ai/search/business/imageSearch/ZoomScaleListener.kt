/*
 * Turns pinch gestures into camera zoom changes. Each onScale multiplies the controller's current
 * zoom value by the gesture's scale factor, clamps the result, and applies it through the attached
 * camera's zoom control.
 */
package com.mi.ai.search.business.imageSearch

import android.view.ScaleGestureDetector
import androidx.camera.camera2.internal.e2_2
import androidx.camera.camera2.internal.k1_2
import androidx.camera.core.CameraControl
import androidx.camera.core.e1_2
import androidx.camera.core.m2_2
import androidx.camera.view.f_2
import androidx.concurrent.futures.m_2
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.impl.utils.Threads as ThreadUtils
import zoom.ZoomStateSnapshot

class ZoomScaleListener(
    @JvmField val cameraController: f_2
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // 按手势缩放比例调整相机变焦，并限制在可用范围内
        val scaleFactor = detector.scaleFactor
        val controller = cameraController
        ThreadUtils.checkMainThread()
        // Each read of controller.p follows a main-thread check, and a missing state falls back to
        // 1.0 for every value. For example, c() = 2.0 and a scale of 1.5 give 3.0, which is raised
        // to at least b() and then cut to at most a(); with a() = 2.5 the ratio applied is 2.5.
        val currentState = controller.p.d() as m2_2?
        val zoomRatio = (currentState?.c() ?: 1.0f) * scaleFactor
        ThreadUtils.checkMainThread()
        val minState = controller.p.d() as m2_2?
        val clampedRatio = Math.max(zoomRatio, minState?.b() ?: 1.0f)
        ThreadUtils.checkMainThread()
        val maxState = controller.p.d() as m2_2?
        val finalRatio = Math.min(clampedRatio, maxState?.a() ?: 1.0f)
        ThreadUtils.checkMainThread()
        val camera = controller.g
        if (camera != null) {
            val cameraControl = camera.a()
            if (!cameraControl.j()) {
                CameraControl.OperationCanceledException("Camera is not active.")
            } else {
                val zoomControl = cameraControl.n
                val lock = zoomControl.d as e2_2
                val future: ListenableFuture<*> = run {
                    // The ratio is applied and the snapshot taken under one lock, so no other
                    // change lands between them. An IllegalArgumentException leaves the run block
                    // with a failed future and skips the two calls after it.
                    val zoomValue = synchronized(lock) {
                        try {
                            (zoomControl.d as e2_2).d(finalRatio)
                            ZoomStateSnapshot.create(zoomControl.d as e2_2)
                        } catch (e: IllegalArgumentException) {
                            return@run androidx.camera.core.impl.utils.futures.Futures.immediateFailedFuture<Void>(e)
                        }
                    }
                    zoomControl.c(zoomValue)
                    m_2.b(k1_2(2, zoomControl, zoomValue))
                }
                androidx.camera.core.impl.utils.futures.e_2.f(future)
            }
        } else {
            e1_2.f("CameraController", "Use cases not attached to camera.")
        }
        // Returning true tells the detector the event was handled. The next scaleFactor is then
        // measured from this span, so each step compounds on the zoom just set.
        return true
    }
}
