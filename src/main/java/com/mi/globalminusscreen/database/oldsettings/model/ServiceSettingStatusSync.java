/*
 * Mutable holder pairing a row id with its status and sync values, the same three fields
 * EntityServiceSetting carries, without the rest.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

public class ServiceSettingStatusSync {
    public int id;

    /**
     * 服务的开启状态：
     * Table - ServiceStatus
     */
    public int status;

    public int sync;

    public ServiceSettingStatusSync(int id, int status, int sync) {
        this.id = id;
        this.status = status;
        this.sync = sync;
    }
}
