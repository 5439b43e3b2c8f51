/*
 * Plain holder for one image entry of the cloud imgList.
 */
package com.mi.globalminusscreen.maml.expand.cloud.bean;

public class MaMlCloudImgBean {
    public String name;
    public String url;
    public String filePath;
    public String fileUri;
    public String tempFilePath;
}
