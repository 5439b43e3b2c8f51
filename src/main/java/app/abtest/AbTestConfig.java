/*
 * Holds one shared, reassignable ABTest instance and a two-hour TTL, 7200 seconds.
 */
package app.abtest;

import com.xiaomi.abtest.ABTest;

import java.util.concurrent.TimeUnit;

public abstract class AbTestConfig {
    public static ABTest abTest;
    public static final long TTL_SECONDS = TimeUnit.HOURS.toSeconds(2L);
}
