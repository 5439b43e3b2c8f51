/*
 * Plain mutable holder for an enabled flag, extras, a title and a URL.
 */
package app.util4;

import android.os.Bundle;

public final class IntentPayload {
    public boolean enabled;

    public Bundle extras;

    public String title;

    public String url;

}
