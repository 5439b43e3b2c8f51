package app.keys;

import android.content.ComponentName;
import android.os.UserHandle;

/**
 * A {@link ComponentUserKey} built from a package name and a class name.
 */
public final class PackageUserKey extends ComponentUserKey {

    /**
     * componentType becomes the class name of the ComponentName; neither name may be null.
     */
    public PackageUserKey(String packageName, UserHandle user, String componentType) {
        super(new ComponentName(packageName, componentType), user);
    }
}
