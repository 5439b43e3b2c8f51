package com.dalrero.repository.loader.base;

/**
 * 数据解密 接口
 */
public interface Decoder {
    /**
     * @param encryptData 加密数据
     * @param time        时间戳
     */
    String decryptData(String encryptData, String time);

    /**
     * @return signKey
     */
    String getSignKey();

    /**
     * @return secretKey
     */
    String getSecretKey();
}
