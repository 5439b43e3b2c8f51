package com.mi.selletec.ui.ApiClients.bean;

import java.util.List;

/**
 * Holder for the config response: a head with status fields and a data block listing named config
 * values.
 */
public class ServerConfigBean {
    public Head head;
    public Data data;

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
