/*
 * Holds the server file URI that UploadObserver parses from the upload response.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class UploadData(var fileUri: String?)
