/*
 * Declares no methods, so it can serve only as a type for crop listeners.
 */
package com.mi.ai.search.business.imageSearch.crop;

public interface AutoCropListener {
}
