/*
 * Single-method contract that returns ConfigOptions for a b_2 and an AdFormatConfig.
 */
package config;

import miuix.appcompat.app.b_2;

public interface ConfigProvider {

    /**
     * 读取对应配置
     */
    ConfigOptions config(b_2 activity, AdFormatConfig format);

}
