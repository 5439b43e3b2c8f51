/*
 * Static helpers around Android's RuntimeShader, which needs API 33 or later. They build a
 * vertical fade shader or a shader from caller SkSL, write named uniforms and convert a shader to
 * a RenderEffect. They also register back callbacks and read a typed user-handle extra. Each
 * setter's uniform name must match one declared in the shader it is given: RuntimeShader throws
 * IllegalArgumentException for an undeclared name. The float-array setters must also supply as
 * many values as the uniform has components.
 */
package app.search.ui2;

import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.os.UserHandle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class ShaderUtils {
    public static void setTrackProgress(RuntimeShader shader, float progress) {
        shader.setFloatUniform("uTrackProgress", progress);
    }

    public static void setHeadSize(RuntimeShader shader, float[] headSize) {
        shader.setFloatUniform("uHeadSize", headSize);
    }

    public static void setHeadGlowAlpha(RuntimeShader shader, float headGlowAlpha) {
        shader.setFloatUniform("uHeadGlowAlpha", headGlowAlpha);
    }

    public static void setTrackPosition(RuntimeShader shader, float[] trackPosition) {
        shader.setFloatUniform("uTrackPosition", trackPosition);
    }

    public static RenderEffect toRenderEffect(RuntimeShader shader) {
        // The input name "view" matches the uniform shader declared by createFadeShader, so the
        // rendered view becomes that shader's input.
        return RenderEffect.createRuntimeShaderEffect(shader, "view");
    }

    public static RuntimeShader createFadeShader() {
        // Each pixel's view colour is multiplied by a bottom factor clamp((bottomCutOffY - y) /
        // bottomFadeHeight, 0, 1) and a top factor clamp((y - topCutOffY) / topFadeHeight, 0, 1).
        // A fade height of 0 or less skips its factor, so no division by zero occurs. With
        // bottomCutOffY 1000 and bottomFadeHeight 100, y 950 gives 0.5, y 900 or less keeps full
        // colour, and y 1000 or more is fully transparent.
        return new RuntimeShader("uniform shader view;\nuniform float bottomCutOffY;\nuniform float bottomFadeHeight;\nuniform float topCutOffY;\nuniform float topFadeHeight;\n\nvec4 main(vec2 coord) {\n    vec4 c = view.eval(coord);\n    \n    // 底部透明度：防止 bottomFadeHeight 为 0 时除以 0 导致崩溃\n    float bottomAlpha = 1.0;\n    if (bottomFadeHeight > 0.0) {\n        bottomAlpha = clamp((bottomCutOffY - coord.y) / bottomFadeHeight, 0.0, 1.0);\n    }\n    \n    // 顶部透明度\n    float topAlpha = 1.0;\n    if (topFadeHeight > 0.0) {\n        topAlpha = clamp((coord.y - topCutOffY) / topFadeHeight, 0.0, 1.0);\n    }\n    \n    return c * bottomAlpha * topAlpha;\n}");
    }

    public static RuntimeShader createShader(String sksl) {
        // Compiles caller-supplied SkSL. The track, head, resolution, RTL and texture setters here
        // target uniforms that such a shader must declare, because the fade shader declares none
        // of them.
        return new RuntimeShader(sksl);
    }

    public static Object getUserExtra(Intent intent) {
        // Uses the class-typed getParcelableExtra overload, which returns null when the extra is
        // absent.
        return intent.getParcelableExtra("android.intent.extra.USER", UserHandle.class);
    }

    public static void reset() {
    }

    public static void setBottomCutOffY(RuntimeShader shader, float bottomCutOffY) {
        shader.setFloatUniform("bottomCutOffY", bottomCutOffY);
    }

    public static void setTopCutOffZero(RuntimeShader shader) {
        // Fixes the top cutoff at y = 0, so with a positive topFadeHeight the top factor ramps
        // from 0 at the top edge up to 1 at y = topFadeHeight.
        shader.setFloatUniform("topCutOffY", 0.0f);
    }

    public static void setRtlFlag(RuntimeShader shader, int isRtl) {
        // Set as an int uniform, so the target shader must declare uIsRtl with an int type.
        shader.setIntUniform("uIsRtl", isRtl);
    }

    public static void setInputTexture(RuntimeShader shader, BitmapShader inputShader) {
        // Binds the bitmap shader as the child shader named uTex.
        shader.setInputShader("uTex", inputShader);
    }

    public static void setTrackCanvasSize(RuntimeShader shader, float[] trackCanvasSize) {
        shader.setFloatUniform("uTrackCanvasSize", trackCanvasSize);
    }

    public static void setTopFadeHeight(RuntimeShader shader, float topFadeHeight) {
        shader.setFloatUniform("topFadeHeight", topFadeHeight);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Both this method and registerMiuixBackCallback register with the same priority value.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static void registerMiuixBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static void setBottomFadeHeight(RuntimeShader shader, float bottomFadeHeight) {
        shader.setFloatUniform("bottomFadeHeight", bottomFadeHeight);
    }

    public static void setResolution(RuntimeShader shader, float[] resolution) {
        shader.setFloatUniform("uResolution", resolution);
    }

    public static void setTrackSize(RuntimeShader shader, float[] trackSize) {
        shader.setFloatUniform("uTrackSize", trackSize);
    }
}
