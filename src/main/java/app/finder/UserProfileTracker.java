/*
 * Keeps a map from each user profile handle visible to this app's UserManager to that profile's
 * serial number, rebuilt on demand by refreshUserSerials. A shared lazyLoader creates a tracker
 * from a Context.
 */
package app.finder;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.ArrayMap;

import app.assistant.CallbackRegistry;
import app.filefilter.FinderConsumer;

import com.mi.selletec.main.nativemodel.utils.SimpleBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserProfileTracker {
    public static final CallbackRegistry lazyLoader;

    /**
     * Null until refreshUserSerials first runs; each refresh swaps in a new map rather than
     * editing the old one.
     */
    public ArrayMap userSerialNumbers;
    public final UserManager userManager;
    public final SimpleBroadcastReceiver userReceiver;
    public final Context context;

    static {
        lazyLoader = new CallbackRegistry(UserProfileTracker::new);
    }

    public final ArrayList listeners = new ArrayList();

    public UserProfileTracker(Context context) {
        userReceiver = new SimpleBroadcastReceiver(new FinderConsumer(this,17));
        this.context = context;
        userManager = context.getSystemService(UserManager.class);
    }

    /**
     * Holds this object's lock while rebuilding; if getUserProfiles returns null, the new map
     * stays empty.
     */
    public final void refreshUserSerials() {
        synchronized (this) {
            userSerialNumbers = new ArrayMap();
            List<UserHandle> userProfiles = userManager.getUserProfiles();
            if (userProfiles != null) {
                Iterator it = userProfiles.iterator();
                while (it.hasNext()) {
                    UserHandle userHandle = (UserHandle) it.next();
                    long serialNumberForUser = userManager.getSerialNumberForUser(userHandle);
                    userSerialNumbers.put(userHandle, serialNumberForUser);
                }
            }
        }
    }
}
