/*
 * Picks the API host for the device region. It first fixes the region, reusing the stored last
 * locale region or else taking the current region and storing it. It then parses a JSON list of
 * host entries, from the remote value or the built-in list. It returns the first entry whose
 * pipe-separated regions contain that region exactly, else the OTHERS entry, else a default host,
 * with any http or https prefix removed.
 */
package com.mi.selletec.ui.config.apihost;

import app.util4.Logger2;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import app.common3.CommonUtils;
import finder.config.SearchConfig;

public abstract class ApiHostResolver {
    public static String resolveHost(String remoteApiHost) {
        String lastLocaleRegion = SearchConfig.getLastLocaleRegion();
        if (TextUtils.isEmpty(lastLocaleRegion)) {
            lastLocaleRegion = CommonUtils.getRegion();
            // Persisting the region keeps later calls on the same region even if the current
            // region changes.
            SearchConfig.getPrefs().putString("last_locale_region", lastLocaleRegion);
        }
        Type type = new TypeToken<List<ApiHost.HostConfig>>() {
        }.getType();
        Gson gson = new Gson();
        String str = "[{\"regions\":\"AT|BE|BG|HR|CY|CZ|DK|EE|FI|FR|DE|EL|HU|IS|IE|IT|LV|LI|LT|LU|MT|NL|NO|PL|RO|SK|SI|ES|SE|UK|GB|EL|GR|PT|CH\",\"host\":\"eu.host.example\"},{\"regions\":\"IN\",\"host\":\"in.host.example\"},{\"regions\":\"RU\",\"host\":\"ru.host.example\"},{\"regions\":\"OTHERS\",\"host\":\"sgp.host.example\"}]";
        List<ApiHost.HostConfig> hostConfigs = null;
        try {
            // An empty remote value uses the built-in list. A remote value that fails to parse
            // falls back to the built-in list, and if that also fails the list is empty, which
            // leads to the default host.
            hostConfigs = TextUtils.isEmpty(remoteApiHost) ? gson.fromJson(str, type) : gson.fromJson(remoteApiHost, type);
        } catch (Exception e) {
            Logger2.e("Error parsing host config: ", "", e);
            try {
                hostConfigs = gson.fromJson(str, type);
            } catch (Exception e2) {
                Logger2.e("Error parsing default host config: ", "", e);
                hostConfigs = Collections.emptyList();
            }
        }

        String host = null;
        if (hostConfigs != null) {
            try {
                // 优先精确匹配地区，否则使用 OTHERS 对应的 host
                for (ApiHost.HostConfig hostConfig : hostConfigs) {
                    String regions = hostConfig.regions;
                    if (regions == null) {
                        continue;
                    }
                    // Matching is exact and case-sensitive. For region IN the first entry's codes
                    // all differ, and the second entry "IN" matches, giving in.host.example. For
                    // US nothing matches, so the OTHERS entry gives sgp.host.example.
                    String[] regionArray = regions.split("\\|");
                    boolean found = false;
                    for (String region : regionArray) {
                        if (region.equals(lastLocaleRegion)) {
                            host = hostConfig.host;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    // OTHERS is only a fallback: the loop keeps going, so a later exact match
                    // still replaces it.
                    if ("OTHERS".equals(hostConfig.regions)) {
                        host = hostConfig.host;
                    }
                }
            } catch (Exception e) {
                Logger2.e("Error finding host for region: ", "", e);
            }
        }

        String str1 = "default.host.example";
        // A null host, from no match or a matched entry with no host, and an empty host both end
        // as default.host.example.
        if (host == null) {
            host = "default.host.example";
        }
        if (!TextUtils.isEmpty(host)) {
            str1 = host;
        }
        return str1.replaceFirst("(?i)^https?://", "");
    }

}
