// Stand-in for the OMID SDK's ad session state (ad measurement is not rebuilt): the session data's impression owner and
// whether the session was started and finished, the fields the native impression checks read.
package omid;

import com.iab.omid.library.xiaomi.adsession.Owner;

public class AdSessionState {
    public final SessionData sessionData = new SessionData();
    public boolean isActive;
    public boolean isFinished;

    public static class SessionData {
        public Owner owner;
    }
}
