// Stand-in for ShareSDK (not on Maven Central): a third-party platform (WeChat, Moments, Weibo,
// QQ) as the app calls it. There is no platform client and no server:
// - showUser authorises with a local identity (user id, unionid, nickname, a fresh token valid
//   for 7200 s) kept in getDb(), then completes with that user's info;
// - share keeps what was shared (ShareSDK.getShared()) and completes;
// - the listener is called later on the main looper, as the platform client would answer.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /**
     * Whether the platform's client counts as installed. True here; a test may clear it to take
     * the app's "client missing" branches.
     */
    public static boolean clientValid = true;

    private static final long TOKEN_SECONDS = 7200;

    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public boolean isClientValid() {
        return clientValid;
    }

    public boolean isAuthValid() {
        return db.isValid(System.currentTimeMillis());
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: authorise in the web page rather than through the client (both are local here). */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Authorises when needed, then completes with the user's info (account null: oneself). */
    public void showUser(String account) {
        if (!isAuthValid()) {
            String userId = getName().toLowerCase() + "_local_user";
            db.put("userID", userId);
            db.put("unionid", "union_" + userId);
            db.put("nickname", getName() + " user");
            db.put("icon", "");
            db.put("token", UUID.randomUUID().toString());
            db.setExpiresIn(TOKEN_SECONDS, System.currentTimeMillis());
        }
        final HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("openid", db.getUserId());
        info.put("unionid", db.get("unionid"));
        info.put("nickname", db.getUserName());
        info.put("headimgurl", db.getUserIcon());
        complete(ACTION_USER_INFOR, info);
    }

    public void share(ShareParams params) {
        ShareSDK.record(getName(), params);
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What is shared: the app sets these; the stand-in keeps them as they were set. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
