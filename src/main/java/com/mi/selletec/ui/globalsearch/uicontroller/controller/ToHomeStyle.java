/*
 * Empty marker annotation that declares no elements and no retention policy.
 */
package com.mi.selletec.ui.globalsearch.uicontroller.controller;

public @interface ToHomeStyle {
}
