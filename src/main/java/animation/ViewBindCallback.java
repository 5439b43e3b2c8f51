/*
 * Callback that binds a model object onto a given view.
 */
package animation;

import android.view.View;

public interface ViewBindCallback {
    void bind(View view, Object modelView);
}
