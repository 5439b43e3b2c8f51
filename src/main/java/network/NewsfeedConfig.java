/*
 * Holds the newsfeed base URL, fixed at class load: the sandbox host when info logging is enabled,
 * otherwise the regional host.
 */
package network;

import com.mi.globalminusscreen.request.HostHelper;

import app.util4.Logger2;

public abstract class NewsfeedConfig {

    public static String newsfeedBaseUrl = Logger2.isInfoEnabled() ? "https://sandbox-newsfeed.api.vendor.example" : HostHelper.INSTANCE.getHostOfNewsfeedByRegion(true);

}
