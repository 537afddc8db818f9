// Stand-in for the push SDK's IOUtils (not on Maven Central), as ThridPartUtils calls it.
package com.sohu.android.plugin.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /** Closes c unless it is null; a failure to close is ignored. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
