/*
 * Declares an empty interface with no members, so implementers gain only this type.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

public interface AdTag {}
