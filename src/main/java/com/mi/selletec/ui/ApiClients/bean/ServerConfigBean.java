package com.mi.selletec.ui.ApiClients.bean;

import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import java.util.List;
import java.util.Map;

/**
 * Holder for the config response: a head with status fields and a data block listing named config
 * values.
 */
public class ServerConfigBean {
    public Head head;
    public Data data;
    public PreInstallAppBean pre_install_app;
    public IconConfigBean icon_config;
    public HintBean background_words;
    /** The server config key/value pairs of the search and drawer modules, stored in the config prefs. */
    public Map<String, String> search;
    public Map<String, String> drawer;

    /** The search box hint words; HintConfigStore stores them (expId of the first one). */
    public static class HintBean {
        public List<HintServerConfig> words;
    }

    /** data holds the package name of the app to pre-download. */
    public static class PreInstallAppBean {
        public String data;
    }

    public static class IconConfigBean {
        public List<IconItem> items;
    }

    /** One pre-install icon of the search page; position is its slot. */
    public static class IconItem {
        public String iconUrl;
        public String packageName;
        public String name;
        public String deeplink;
        public String url;
        public int position;
    }

    public static class Head {
        public int code;
        public long time;
        public String version;
        public int status;
        public String msg;
        public String server;
    }

    public static class Data {
        public String app_id;
        public int count ;
        public List<Config> configs;

        public static class Config {
            public String name;
            public String value;
            public int type;
        }
    }

}
