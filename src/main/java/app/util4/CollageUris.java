/*
 * Holds one Uri, built once at class load by appending a fixed path segment to a base address.
 */
package app.util4;

import android.net.Uri;

public final class CollageUris {

    public static CollageUris instance;

    public static final Uri collageUri;

    static {
        collageUri = Uri.parse("https://photos.example")
                                  .buildUpon()
                                  .appendPath("collage_from_picker").build();
    }

}
