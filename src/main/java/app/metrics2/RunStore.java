/*
 * Exposes stored run data as a LinkedHashMap, together with a count and an ImageReference sink.
 */
package app.metrics2;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface RunStore {
    @NotNull
    LinkedHashMap<String, Object> getData();

    int getCount();

    @NotNull
    ImageReference getSink();
}
