/*
 * View animation that rotates its target about the Y axis around a pivot point, using an
 * android.graphics.Camera created in initialize. Each frame, applyTransformation gets the angle
 * from AppUtils.mapValue with both end angles and the progress. The camera writes that rotation
 * into the transformation's matrix, which is then shifted so the turn is centred on the pivot.
 */
package ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;

public final class CameraFlipAnimation extends Animation {
    public final float fromDegrees;
    public final float pivotX;
    public final float pivotY;
    public final float toDegrees;
    public Camera camera;

    public CameraFlipAnimation(float f, float f2, float f3, float f4) {
        this.fromDegrees = f;
        this.toDegrees = f2;
        this.pivotX = f3;
        this.pivotY = f4;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        MethodRecorder.i(11131);
        // The camera is null until initialize runs; the animation framework calls initialize
        // before applying any transformation.
        Camera camera = this.camera;
        float mapValue = AppUtils.mapValue(this.toDegrees, this.fromDegrees, f, this.fromDegrees);
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's rotation from carrying into the next frame.
        camera.save();
        camera.translate(0.0f, 0.0f, (1.0f - f) * 0.0f);
        camera.rotateY(mapValue);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
        // it back afterwards. With a pivot of (100, 50), that point stays fixed while the rest of
        // the view turns around it.
        matrix.preTranslate(-this.pivotX, -this.pivotY);
        matrix.postTranslate(this.pivotX, this.pivotY);
        MethodRecorder.o(11131);
    }

    @Override // android.view.animation.Animation
    public final void initialize(int i, int i2, int i3, int i4) {
        MethodRecorder.i(11130);
        super.initialize(i, i2, i3, i4);
        this.camera = new Camera();
        MethodRecorder.o(11130);
    }
}
