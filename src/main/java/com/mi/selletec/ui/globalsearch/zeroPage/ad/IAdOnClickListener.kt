/*
 * Declares no members, so implementing it adds no methods to override.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

interface IAdOnClickListener
