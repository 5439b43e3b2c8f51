package androidx.core.view;

/**
 * The MaML image download's state under the numbered name its callers use (an R8 merge, no
 * androidx code): MaMlCloudDataSource.prepareImages fills it with kind 2, and MaMlImgDownload reads
 * it and counts each image's result.
 */
public class e_2 {

    public final int kind;
    /** The request key. */
    public Object h;
    /** The images to download (MaMlCloudImgBean). */
    public Object k;
    /** The product id, the name of the cloud folder. */
    public Object l;
    /** Images downloaded. */
    public int i;
    /** Images failed. */
    public int j;

    public e_2(int kind) {
        this.kind = kind;
    }
}
