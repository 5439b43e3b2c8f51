/*
 * Declares a marker interface with no members for implementers to carry.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.history

interface OnItemSelectedListener
