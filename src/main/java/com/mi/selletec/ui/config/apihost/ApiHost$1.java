package com.mi.selletec.ui.config.apihost;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic type List<ApiHost.HostConfig> so Gson can build the list.
 */
class ApiHost$1 extends TypeToken<List<ApiHost.HostConfig>> {
  public ApiHost$1() {}
}
