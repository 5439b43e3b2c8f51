/*
 * Subclassing TypeToken records ServerConfigBean as the type argument, so Gson gets its runtime
 * type.
 */
package com.mi.selletec.ui.config.remote;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

class ServerConfigTypeToken extends TypeToken<ServerConfigBean> {

    public ServerConfigTypeToken() {
    }
}
