// Stand-in for the decrawso library (not on Maven Central), which unpacked compressed native
// libraries and then told the caller's handler it was done. Nothing is unpacked here:
// NewInstance(...) reports done at once by sending HDL_MSGDECEND (54322, what NativeLibManager
// waits for) to the handler.
package com.library.decrawso;

import android.content.Context;
import android.os.Handler;

public class DecRawso {
    public static final int HDL_MSGDECEND = 54322;

    /** force: unpack again even when done before (nothing to unpack here). */
    public static void NewInstance(Context context, Handler handler, boolean force) {
        if (handler != null) {
            handler.sendEmptyMessage(HDL_MSGDECEND);
        }
    }
}
