/*
 * Declares an interface with no members, usable only as a type marker.
 */
package com.mi.globalminusscreen.service.top.apprecommend.interfaces

interface IParentScrollListener
