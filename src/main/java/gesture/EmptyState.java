/*
 * Marker state type with no fields of its own, extending CommonUtils.
 */
package gesture;

import app.utils.CommonUtils;

public final class EmptyState extends CommonUtils{
}
