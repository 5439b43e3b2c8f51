/*
 * Reports a fixed type name string and returns the public tag field unchanged as its tag.
 */
package app.wrapper;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DownloadItem {
    public String tag;

    public final String getTypeName() {
        MethodRecorder.i(15967);
        MethodRecorder.o(15967);
        return "maml_download";
    }

    public final Object getTag() {
        MethodRecorder.i(15969);
        MethodRecorder.o(15969);
        return this.tag;
    }
}
