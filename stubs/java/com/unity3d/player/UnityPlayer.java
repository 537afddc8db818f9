// Stand-in for Unity's player (not on Maven Central): the engine is not here. The view shows an
// empty black frame, and UnitySendMessage keeps each message sent to the engine (getSent(),
// oldest first) instead of delivering it to a scene.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<Sent> sent = new ArrayList<Sent>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String arg) {
        sent.add(new Sent(gameObject, method, arg));
    }

    public static synchronized List<Sent> getSent() {
        return new ArrayList<Sent>(sent);
    }

    /** One message: the scene object, its method and the argument. */
    public static class Sent {
        public final String gameObject;
        public final String method;
        public final String arg;

        Sent(String gameObject, String method, String arg) {
            this.gameObject = gameObject;
            this.method = method;
            this.arg = arg;
        }
    }
}
