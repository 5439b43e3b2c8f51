/*
 * Holds a required name with an optional displayTitle and titleMap that subclasses pass up.
 */
package com.miui.maml.widget.edit

open class BaseConfig(val name:String,val displayTitle: String?=null,val titleMap : Map<String,String?>?=null) {}
