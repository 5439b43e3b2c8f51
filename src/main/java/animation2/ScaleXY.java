/*
 * Holds mutable horizontal and vertical scale factors, each 1 by default, and prints them as, for
 * example, "2.0x0.5".
 */
package animation2;

public final class ScaleXY {
    public float scaleX;
    public float scaleY;

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public ScaleXY() {
        this(1.0f, 1.0f);
    }

    @Override
    public final String toString() {
        float x = this.scaleX;
        float y = this.scaleY;
        return x + "x" + y;
    }
}
