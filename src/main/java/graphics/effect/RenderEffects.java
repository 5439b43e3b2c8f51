/*
 * Wraps platform RenderEffect calls as statics. One builds a blur with x radius f and y radius f2
 * that mirrors pixels past the edges, and one sets an effect on a RenderNode.
 */
package graphics.effect;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

public abstract class RenderEffects {
    public static RenderEffect createBlurEffect(float f, float f2) {
        return RenderEffect.createBlurEffect(f, f2, Shader.TileMode.MIRROR);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }
}
