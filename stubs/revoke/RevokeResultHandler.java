// Stand-in for the APM SDK's handler of its privacy revoke request: it logs the outcome, as the SDK keeps no state
// that the app reads.
package revoke;

import android.util.Log;

public final class RevokeResultHandler {
    public void onResult(boolean success, String body) {
        Log.i("PrivacyHelper", "IXNEFEN revoke " + (success ? "succeeded: " : "failed: ") + body);
    }
}
