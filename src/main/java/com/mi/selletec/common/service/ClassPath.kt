/*
 * Names two entry points, GlobalSearch and Drawer, with no extra data.
 */
package com.mi.selletec.common.service

enum class ClassPath {
    GlobalSearch,
    Drawer
}
