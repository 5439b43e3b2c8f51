package com.mi.selletec.ui.config.apihost;

import app.util4.Logger2;
import android.text.TextUtils;

import app.util.AppUtils;

import com.google.gson.Gson;


import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public abstract class HostResolver {
  public static String resolveHost(String hostConfig) {
    String region = AppUtils.getRegion();
    String defaultHost = "api.brs.intl.example";
    String defaultHostConfig =
        "[{\"regions\":\"AT|BE|BG|HR|CY|CZ|DK|EE|FI|FR|DE|EL|HU|IS|IE|IT|LV|LI|LT|LU|MT|NL|NO|PL|RO|SK|SI|ES|SE|UK|GB|EL|GR|PT|CH\",\"host\":\"eu-b1screen.api.intl.example\"},{\"regions\":\"IN\",\"host\":\"in-b1screen.api.intl.example\"},{\"regions\":\"RU\",\"host\":\"ru-b1screen.api.intl.example\"},{\"regions\":\"OTHERS\",\"host\":\"sgp-b1screen.api.intl.example\"}]";
    Type listType = new ApiHost$1().getType();
    Gson gson = new Gson();

    List<ApiHost.HostConfig> hostConfigs;
    try {
      // TextUtils.isEmpty treats null and "" alike, so both select the built-in list.
      if (TextUtils.isEmpty(hostConfig)) {
          hostConfigs = gson.fromJson(defaultHostConfig, listType);
      } else {
          hostConfigs = gson.fromJson(hostConfig, listType);
      }
    } catch (Exception e) {
      Logger2.e("Error parsing host config: ", "", e);

      try {
        hostConfigs = gson.fromJson(defaultHostConfig, listType);
      } catch (Exception ex) {
        Logger2.e("Error parsing default host config: ", "", e);

        hostConfigs = Collections.emptyList();
      }
    }

    String selectedHost = null;
    // an exact region match ends the search; OTHERS is only a fallback
    boolean matched = false;

    try {
      if ((hostConfigs != null) && !hostConfigs.isEmpty()) {
        // An exact match takes the host and stops the scan. An entry whose whole regions string is
        // "OTHERS" only records its host and scanning goes on. With the built-in list, "IN"
        // matches the second entry, while "US" matches nothing and ends with the OTHERS host. A
        // null region matches no pattern, so only an OTHERS entry can apply.
        for (ApiHost.HostConfig config : hostConfigs) {
          if (config.regions == null) {
            continue;
          }

          String[] regionsPattern = config.regions.split("\\|");
          for (String pattern : regionsPattern) {
            if (pattern.equals(region)) {
              selectedHost = config.host;
              matched = true;
              break;
            }
          }

          if (matched) {
            break;
          }

          if ("OTHERS".equals(config.regions)) {
            selectedHost = config.host;
          }
        }
      }
    } catch (Exception e) {
      Logger2.e("Error finding host for region: ", "", e);
    }

    // This covers an empty list, no match with no OTHERS entry, and a matched entry whose host is
    // null.
    if (selectedHost == null) {
      selectedHost = "api.brs.intl.example";
    }

    if (TextUtils.isEmpty(selectedHost)) {
      selectedHost = defaultHost;
    }

    String normalizedHost = selectedHost.replaceFirst("(?i)^https?://", "");
    return normalizedHost;
  }
}
