package androidx.camera.camera2.internal;

/**
 * The arguments of a MaML image download under the numbered name its callers use (an R8 merge, no
 * camera code): MaMlCloudDataSource.prepareImages sets source (the data source), cloudInfo,
 * callback (the request callback), dataSource (the data source tag), requestInfo and localContent,
 * and MaMlImgDownload reads them when the last image is done.
 */
public class MaMlImgRequest {

    public final int kind;
    public Object cloudInfo;
    public Object callback;
    public Object dataSource;
    public Object requestInfo;
    public Object localContent;
    public Object source;

    public MaMlImgRequest(int kind) {
        this.kind = kind;
    }
}
