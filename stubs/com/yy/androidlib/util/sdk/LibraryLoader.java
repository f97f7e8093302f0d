// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.sdk;

import android.content.Context;
import android.util.Log;

/** Loads a native library by name; a library that is not there is logged, not thrown. */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Log.e("LibraryLoader", "cannot load native library " + name + ": " + e.getMessage());
        }
    }
}
