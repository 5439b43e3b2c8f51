/*
 * Holds a mutable list of items and a timestamp that starts at -1, and reports the list's size,
 * counting a null list as zero.
 */
package app.batch;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public final class ItemBatch {
    public final ArrayList items;
    public long timestamp;

    {
        this.items = new ArrayList();
        this.timestamp = -1;
    }

    public final int size() {
        MethodRecorder.i(16287);
        ArrayList arrayList = this.items;
        int size = arrayList == null ? 0 : arrayList.size();
        MethodRecorder.o(16287);
        return size;
    }
}
