/*
 * A callback for activity results routed to an overlay window.
 */
package app.overlay2;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
