/*
 * Declares an empty interface, named for item click listeners, with no members.
 */
package com.mi.ai.search.business.answers

interface OnItemClickListener
