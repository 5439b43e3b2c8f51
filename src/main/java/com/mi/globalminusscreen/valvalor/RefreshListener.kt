/*
 * Callback that receives a TaskHolder whenever a download changes.
 */
package com.mi.globalminusscreen.valvalor

import app.dispatch.TaskHolder

interface RefreshListener {
    fun onDownloadChanged(holder: TaskHolder)
}
