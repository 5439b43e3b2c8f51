/*
 * Folme float property that reads and writes one Spark field chosen by type: 0 is x, 1 is y, and
 * any other value is the fade progress.
 */
package app.boom;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.property.FloatProperty;

public final class SparkProperty extends FloatProperty {

    public final int type;
    public final Spark spark;

    public SparkProperty(Spark spark, String name, int type) {
        super(name);
        this.type = type;
        this.spark = spark;
    }

    @Override
    public final float getValue(Object object) {
        switch (type) {
            case 0:
                MethodRecorder.i(17876);
                float x = spark.x;
                MethodRecorder.o(17876);
                return x;
            case 1:
                MethodRecorder.i(17869);
                float y = spark.y;
                MethodRecorder.o(17869);
                return y;
            default:
                MethodRecorder.i(17904);
                float progress = spark.progress;
                MethodRecorder.o(17904);
                return progress;
        }
    }

    @Override
    public final void setValue(Object object, float value) {
        switch (type) {
            case 0:
                MethodRecorder.i(17877);
                // Moves x toward the animated value by followRate; with x 100, value 120 and rate
                // 0.5 it becomes 110, and at BoomAnimator's rate of 1 it takes the value exactly.
                spark.x += (value - spark.x) * spark.followRate;
                MethodRecorder.o(17877);
                return;
            case 1:
                MethodRecorder.i(17870);
                spark.y += (value - spark.y) * spark.followRate;
                MethodRecorder.o(17870);
                return;
            default:
                MethodRecorder.i(17905);
                // Progress p scales the radius to (1-p) times initialSize and lowers alpha2 by p;
                // at p = 1 the size is 0 and alpha2 is initialAlpha-1, which is below 0 for
                // BoomAnimator's starting range.
                spark.progress = value;
                spark.alpha = (1f - value) * spark.initialSize;
                spark.alpha2 = spark.initialAlpha - value;
                MethodRecorder.o(17905);
                return;
        }
    }
}
