package androidx.core.view;

/**
 * The MaML image download's state under the numbered name its callers use (an R8 merge, no
 * androidx code): MaMlCloudDataSource.prepareImages fills it with kind 2, and MaMlImgDownload reads
 * it and counts each image's result.
 */
public class MaMlImgDownloadInfo {

    public final int kind;
    /** The request key. */
    public Object key;
    /** The images to download (MaMlCloudImgBean). */
    public Object images;
    /** The product id, the name of the cloud folder. */
    public Object productId;
    /** Images downloaded. */
    public int successCount;
    /** Images failed. */
    public int failCount;

    public MaMlImgDownloadInfo(int kind) {
        this.kind = kind;
    }
}
