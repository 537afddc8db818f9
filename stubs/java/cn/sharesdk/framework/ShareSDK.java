// Stand-in for ShareSDK (not on Maven Central): hands out the stand-in platforms by name and
// keeps every share made through them (getShared(), oldest first) for whoever wants to read it.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static final List<Shared> shared = new ArrayList<Shared>();

    /** The platform of that name, or null for a name no platform has. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    public static synchronized List<Shared> getShared() {
        return new ArrayList<Shared>(shared);
    }

    static synchronized void record(String platform, Platform.ShareParams params) {
        shared.add(new Shared(platform, params));
    }

    /** One share: the platform's name and what was sent to it. */
    public static class Shared {
        public final String platform;
        public final Platform.ShareParams params;

        Shared(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }
}
