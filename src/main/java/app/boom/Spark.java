package app.boom;

import app.ads.Strings;

/**
 * Mutable state of one particle. BoomAnimator keeps these in a static pool and overwrites them for
 * each burst.
 */
public final class Spark {

    public float x;
    public float alpha;
    public float followRate;
    public float initialAlpha;

    public float y;
    public float alpha2;
    public float progress;

    public float delay;
    public float duration;
    public float initialSize;

    public int color;

    public double cosAngle;
    public double sinAngle;

    /** Read or stamped only by the draw (CellLayout.dispatchDraw); nothing sets spread or phase, so both stay 0. */
    public float time;
    public float spread;
    public float phase;

    /** The draw's point size: alpha, which shrinks from initialSize (a share of sparkRadius). */
    public float getRadius() {
        return alpha;
    }

    /** The draw's vertical position: y, which the burst's Folme animation moves. */
    public float getBaseY() {
        return y;
    }

    public final SparkProperty xProperty;  // 粒子在x轴的动画属性，用于属性动画
    public final SparkProperty yProperty;  // 粒子在y轴的动画属性，用于属性动画
    public final SparkProperty visPerProperty; // 粒子的alpha属性，用于属性动画

    /**
     * All three properties drive this spark and are named from its id plus the field.
     */
    public Spark(int id) {
        xProperty = new SparkProperty(this, Strings.appendLong(id, "x"), 0);
        yProperty = new SparkProperty(this, Strings.appendLong(id, "y"), 1);
        visPerProperty = new SparkProperty(this, Strings.appendLong(id, "visPer"), 2);
    }
}
