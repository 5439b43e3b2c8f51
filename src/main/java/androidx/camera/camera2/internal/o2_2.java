package androidx.camera.camera2.internal;

/**
 * The arguments of a MaML image download under the numbered name its callers use (an R8 merge, no
 * camera code): MaMlCloudDataSource.prepareImages sets f (the data source), a (the cloud info),
 * b (the request callback), c (the data source tag), d (the request) and e (the local content),
 * and MaMlImgDownload reads them when the last image is done.
 */
public class o2_2 {

    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public o2_2(int kind) {
        this.kind = kind;
    }
}
