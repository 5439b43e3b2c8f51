/*
 * Builds, once at class load, the shared EncryptingInterceptor in config from an AiFileRequest
 * constructed with 11, with friendList "r" and a payload list filled with
 * ServerHosts.privacyHosts.
 */
package app.config3;

import app.ai.AiFileRequest;
import app.network.crypto.EncryptingInterceptor;
import com.miui.ixnefen.upload.constants.ServerHosts;

import java.util.ArrayList;

public abstract class AppConfig {
    public static final EncryptingInterceptor config;

    static {
        AiFileRequest request = new AiFileRequest(11);
        ArrayList values = new ArrayList<>();
        request.setPayload(values);
        request.friendList = new String[]{"r"};
        values.addAll(ServerHosts.privacyHosts);
        config = new EncryptingInterceptor(request);
    }
}
