/*
 * Receives lifecycle events for both a SurfaceHolder surface and a SurfaceTexture;
 * onTextureDestroyed returns a boolean to its caller.
 */
package surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceListener {

   void onSurfaceCreated(SurfaceHolder holder);

   void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

   void onSurfaceDestroyed(SurfaceHolder holder);

   void onTextureSizeChanged(SurfaceTexture texture, int width, int height);

   boolean onTextureDestroyed(SurfaceTexture texture);
}
