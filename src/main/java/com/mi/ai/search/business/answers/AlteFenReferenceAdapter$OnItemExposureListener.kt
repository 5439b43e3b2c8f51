/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.mi.ai.search.business.answers

interface `AlteFenReferenceAdapter$OnItemExposureListener` {

}
