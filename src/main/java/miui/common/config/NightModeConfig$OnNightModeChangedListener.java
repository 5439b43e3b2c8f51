/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package miui.common.config;

public interface NightModeConfig$OnNightModeChangedListener {
}
