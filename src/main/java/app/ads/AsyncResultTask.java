/*
 * Turns d into a string in doInBackground, then in onPostExecute sends it as a
 * setNativeViewHierarchy call to the WebView of each registered r4_2 session whose g is in set c
 * and whose state d does not exceed e. With mode 0 a session is messaged only while its state is
 * not 3, and is then moved to 3. With any other mode, d is first stored on the session object and
 * the run is skipped when l32.c matches; a non-empty string then sets state 2 and is sent.
 */
package app.ads;

import dramerex.l32;
import dramerex.o43;
import dramerex.p22;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class AsyncResultTask extends dramerex.h_2 {

  /**
   * 0 selects the send-once path, and any other value selects the compare-and-store path.
   */
  public final int mode;

  public AsyncResultTask(
      o43 adSession,
      HashSet viewSet,
      JSONObject parsedData,
      long timestamp,
      int mode) {
    super(adSession, viewSet, parsedData, timestamp);
    this.mode = mode;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    switch (mode) {
        case 0:
            return this.d.toString();
        default:
            // A match returns null, and the empty check in onPostExecute then sends nothing.
            if (l32.c(this.d, ((o43) this.b).a)) {
      return null;
    }
    // Storing d here makes it the value that the next check in this mode compares against.
    StateProvider agent = this.b;
    ((o43) agent).a = this.d;
    return this.d.toString();
    }
  }

    @Override
    public final void onPostExecute(String result) {
        switch (mode) {
            case 0:
                {
                    dramerex.s4 registry = dramerex.s4.c;
                    if (registry != null) {
                        for (Object item : Collections.unmodifiableCollection(registry.a)) {
                            dramerex.r4_2 adSession = (dramerex.r4_2) item;
                            if (this.c.contains(adSession.g)) {
                                dramerex.t4 sessionState = adSession.d;
                                // Sessions whose state d is greater than e are skipped.
                                if (e >= sessionState.d) {
                                    // This guard messages each session at most once in mode 0,
                                    // because state 3 stays set.
                                    if (sessionState.c != 3) {
                                        sessionState.c = 3;
                                        WebView webView = (WebView) sessionState.b_4.get();
                                        String str = sessionState.a;
                                        p22.a.a(webView, "setNativeViewHierarchy", result, str);
                                    }
                                }
                            }
                        }
                    }
                    super.onPostExecute(result);
                    return;
                }
            default:
                if (!TextUtils.isEmpty(result)) {
                    dramerex.s4 registry = dramerex.s4.c;
                    if (registry != null) {
                        for (Object item : Collections.unmodifiableCollection(registry.a)) {
                            dramerex.r4_2 adSession = (dramerex.r4_2) item;
                            if (this.c.contains(adSession.g)) {
                                dramerex.t4 sessionState = adSession.d;
                                if (e >= sessionState.d) {
                                    // State 2 is written and the message is sent again on every
                                    // qualifying call.
                                    sessionState.c = 2;
                                    WebView webView = (WebView) sessionState.b_4.get();
                                    String str = sessionState.a;
                                    p22.a.a(webView, "setNativeViewHierarchy", result, str);
                                }
                            }
                        }
                    }
                }
            super.onPostExecute(result);
            return;
        }
    }

}
