/*
 * Common Serializable parent for track beans, each of which must implement isValid.
 */
package com.mi.globalminusscreen.maml.expand.external.bean.track.base

import java.io.Serializable

abstract class ExternalTrackBaseBean : Serializable {
    abstract fun isValid(): Boolean
}
