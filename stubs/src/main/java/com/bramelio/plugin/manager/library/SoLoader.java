// Stand-in for the Bramelio pay plugin's native library loader. The stand-in ships no native
// library, so loading never succeeds.
package com.bramelio.plugin.manager.library;

public class SoLoader {

    public static void prepare() {
    }

    public static boolean loadLibraries() {
        return false;
    }
}
