/*
 * Stands in for the main MessageQueue's idle-handler list. Every IdleHandler added is stored as an
 * IdleHandlerWrapper, and a map from each original handler to its wrapper lets removal by the
 * original find the stored wrapper.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.MessageQueue;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class IdleSubTracer$IdleHandleArrayList<T> extends ArrayList {
    Map<MessageQueue.IdleHandler, IdleHandlerWrapper> map = new HashMap<>();

    public IdleSubTracer$IdleHandleArrayList() {
    }

    @Override
    public boolean add(Object o) {
        if (o instanceof MessageQueue.IdleHandler) {
            IdleHandlerWrapper idleHandlerWrapper = new IdleHandlerWrapper((MessageQueue.IdleHandler) o);
            // Adding the same handler twice replaces its map entry, so a later removal by that
            // handler removes only the newest wrapper.
            map.put((MessageQueue.IdleHandler) o, idleHandlerWrapper);
            return super.add(idleHandlerWrapper);
        } else {
            return super.add(o);
        }

    }

    @Override
    public boolean remove(@Nullable Object o) {
        if (o instanceof IdleHandlerWrapper) {
            MessageQueue.IdleHandler key = ((IdleHandlerWrapper) o).idleHandler;
            map.remove(key);
        } else {
            IdleHandlerWrapper idleHandlerWrapper = map.remove(o);
            if (idleHandlerWrapper != null) {
                return super.remove(idleHandlerWrapper);
            }
        }
        return super.remove(o);
    }
}
