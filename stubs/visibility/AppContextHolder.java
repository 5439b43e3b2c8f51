// Stand-in for the OMID SDK's application context holder (ad measurement is not rebuilt): keeps the
// context that the SDK's setup hands it.
package visibility;

import android.content.Context;

public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;

    private AppContextHolder() {
    }
}
