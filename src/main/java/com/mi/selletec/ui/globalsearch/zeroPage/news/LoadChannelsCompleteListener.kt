/*
 * Declares an empty listener interface that has no callbacks to implement.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

interface LoadChannelsCompleteListener {
}
