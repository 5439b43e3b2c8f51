// Stand-in for a request to the device's private compute engine (a system service): its kind, the input bytes and,
// once the engine has run it, the output.
package pcc;

public class PccRequest {
    public final int type;
    public final boolean async;
    public byte[] input;
    public Object output;

    public PccRequest(int type, boolean async) {
        this.type = type;
        this.async = async;
    }
}
