/*
 * Lets a caller receive the result of finished MaMl resource work.
 */
package com.mi.globalminusscreen.maml.update.delegate

import com.mi.globalminusscreen.maml.update.entity.UpdateResult

interface OnMaMlResourceUpdateCallback {

    fun onUpdateMaMlResource(result: UpdateResult?)
}
