/*
 * Abstract NewsfeedConfig subtype that the two holder classes extend.
 */
package app.holder;

import network.NewsfeedConfig;

public abstract class BaseHolder extends NewsfeedConfig {
}
