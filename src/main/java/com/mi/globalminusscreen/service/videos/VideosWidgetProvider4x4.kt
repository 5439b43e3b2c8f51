/*
 * Declares the 4x4 video widget provider, which inherits all behavior from VideosWidgetProvider.
 */
package com.mi.globalminusscreen.service.videos

class VideosWidgetProvider4x4 : VideosWidgetProvider()
