/*
 * Final subtype of NewsfeedConfig that adds no fields or methods.
 */
package ui.base;

import network.NewsfeedConfig;

public final class BaseSpecState extends NewsfeedConfig {
}
