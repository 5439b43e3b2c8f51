package com.mi.globalminusscreen.utiltools.util;

/**
 * Three states keep an unknown result distinct from a negative one.
 */
enum GlobalUtils$SupportRst {
        NONE, //NA
        SUPPORT, //yes
        NOT_SUPPORT //no
}
