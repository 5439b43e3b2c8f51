package overlay2;

import android.os.Bundle;

/**
 * A view or source on the overlay window that answers the launcher's calls: onCall returns a
 * result bundle (null when the method is not its own), onInvoke returns whether it handled it.
 */
public interface CallInterface {

    Bundle onCall(String method, String arg, Bundle extras);

    boolean onInvoke(String method, String arg, Bundle extras);
}
