// Stand-in for Prebid Mobile's BaseNetworkTask (its request task, looked up by type only).
package org.prebid.mobile.rendering.networking;

public class BaseNetworkTask {
}
