package com.mi.globalminusscreen.service.top.dynamiczone.ui

/**
 * The type that the dynamic zone's card cell, DynamicZoneItemContainer, declares. The tree calls
 * no member of it.
 */
interface AppWidgetDelegate
