/*
 * Declares an interface with no members, so implementers need not provide any methods.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

interface OnItemClickListener
