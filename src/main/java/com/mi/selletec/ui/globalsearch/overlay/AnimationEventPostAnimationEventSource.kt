/*
 * Declares a marker annotation kept only in source, not in compiled classes.
 */
package com.mi.selletec.ui.globalsearch.overlay

@Retention(AnnotationRetention.SOURCE)
annotation class `AnimationEvent$PostAnimationEventSource`
