/*
 * Abstracts a surface-backed view: fixed sizing, visibility, its SurfaceHolder and View, and an
 * mzz listener.
 */
package surface;

import android.view.SurfaceHolder;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.exu.ud.mzz;

public interface SurfaceContainer {
   void setFixedSize(int width, int height);

   void setVisibility(int visibility);

   SurfaceHolder getHolder();

   View getView();

   void setSurfaceListener(mzz listener);
}
