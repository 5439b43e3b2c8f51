/*
 * Declares an empty public interface; implementers supply no methods.
 */
package com.mi.ai.search.business.answers

interface OnItemExposureListener {
}
