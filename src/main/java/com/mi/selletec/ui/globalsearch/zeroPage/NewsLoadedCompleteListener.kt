/*
 * Declares an interface with no members, so implementing it adds nothing to call.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

interface NewsLoadedCompleteListener {
}
