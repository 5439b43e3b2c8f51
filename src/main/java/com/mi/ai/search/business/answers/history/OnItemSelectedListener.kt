/*
 * Declares a memberless interface, so implementers need to override no methods.
 */
package com.mi.ai.search.business.answers.history

interface OnItemSelectedListener
