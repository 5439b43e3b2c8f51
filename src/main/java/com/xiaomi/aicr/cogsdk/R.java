package com.xiaomi.aicr.cogsdk;

public final class R {

    /**
     * 私有构造器
     */
    private R() {}

}
