/*
 * Gives Gson the ServerConfigBean type through a TypeToken subclass.
 */
package com.mi.selletec.ui.config.remote;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;

class ServerConfigFetcher$2 extends TypeToken<ServerConfigBean> {
  public ServerConfigFetcher$2() {}
}
