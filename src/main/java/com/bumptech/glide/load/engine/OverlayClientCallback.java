package com.bumptech.glide.load.engine;

import android.os.Bundle;
import android.os.Handler;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A main-looper Handler's message callback that also takes a launcher overlay client's calls: a
 * call with an answer, a dump and an invoke. This base answers nothing and ignores
 * them; the overlay's window handler overrides them.
 */
public abstract class OverlayClientCallback implements Handler.Callback {

    public Bundle call(String method, String arg, Bundle bundle) {
        return null;
    }

    public void dump(FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
    }

    public void invoke(String method, String arg, Bundle bundle) {
    }
}
