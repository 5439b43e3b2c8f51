/*
 * Serializable holder for an image string and a click string, whose toString wraps its formatting
 * in paired MethodRecorder entry and exit calls.
 */
package com.mi.globalminusscreen.service.cloudsync;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;

public class DalveLinUrlConfig implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -6659275012469680904L;
    public String image;
    public String click;

    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(12696);
        String result = "DalveLinUrlConfig {" +
                "click='" + click + '\'' +
                ", image='" + image + '\'' +
                '}';
        MethodRecorder.o(12696);
        return result;
    }
}
