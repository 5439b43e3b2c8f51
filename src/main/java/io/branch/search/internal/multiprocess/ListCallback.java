package io.branch.search.internal.multiprocess;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A callback receiving a list.
 */
public interface ListCallback {

    /**
     * Content has been received.
     *
     * @param list the list.
     */
    void onListReceived(@NonNull List list);

}
