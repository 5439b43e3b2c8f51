/*
 * Mutable configuration record that ties an app id and a task id to a type, a dgt string and a
 * deadline, with a flag for whether its upload has happened.
 */
package com.xiaomi.onetrack.bean;

public class LogConfigBean {
    private String appId;
    private int taskId;
    private String type;
    private String dgt;
    private long deadline;
    /**
     * Starts false, so the five-argument constructor yields a record not yet uploaded until
     * setAlreadyUpload(true) is called.
     */
    private boolean alreadyUpload = false;

    /**
     * The pkg argument is stored as appId; alreadyUpload keeps its default of false.
     */
    public LogConfigBean(String pkg, int task, String type, String dgt, long deadline) {
        this.appId = pkg;
        this.taskId = task;
        this.type = type;
        this.dgt = dgt;
        this.deadline = deadline;
    }

    public String getAppId() {
        return appId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDgt(String dgt) {
        this.dgt = dgt;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    /**
     * Same as the five-argument constructor but also sets the upload flag, so a stored record can
     * be rebuilt with its flag intact.
     */
    public LogConfigBean(String pkg, int taskId, String type, String dgt, long deadline, boolean alreadyUpload) {
        this.appId = pkg;
        this.taskId = taskId;
        this.type = type;
        this.dgt = dgt;
        this.deadline = deadline;
        this.alreadyUpload = alreadyUpload;
    }

    public String getDgt() {
        return dgt;
    }

    public long getDeadline() {
        return deadline;
    }

    public boolean isAlreadyUpload() {
        return alreadyUpload;
    }

    /**
     * Prints all six fields; taskId is wrapped in quotes like the strings even though it is an
     * int, so task 7 prints as taskId='7'.
     */
    @Override
    public String toString() {
        return "OTLogConfigBean{" +
                "appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", type='" + type + '\'' +
                ", dgt='" + dgt + '\'' +
                ", deadline=" + deadline +
                ", alreadyUpload=" + alreadyUpload +
                '}';
    }
}
