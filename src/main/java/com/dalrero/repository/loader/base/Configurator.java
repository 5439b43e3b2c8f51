package com.dalrero.repository.loader.base;

public interface Configurator {

    /**
     * @return url
     */
    String getUrl();

    /**
     * @return 本地数据文件的路径
     */
    String getLocalDataPath();

}
