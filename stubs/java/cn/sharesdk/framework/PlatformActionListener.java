// Stand-in for ShareSDK (not on Maven Central): the result callback of a platform action.
// The stand-in platforms call it on the main looper.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
