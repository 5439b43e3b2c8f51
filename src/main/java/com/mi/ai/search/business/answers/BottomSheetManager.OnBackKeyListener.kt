/*
 * Declares an internal interface with no members, visible only within this module.
 */
package com.mi.ai.search.business.answers

internal interface OnBackKeyListener
